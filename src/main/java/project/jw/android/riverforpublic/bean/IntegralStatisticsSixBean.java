/*
 * Holds a result and msg envelope around one DataBean of six strings: five totals and an
 * institution name. There is no list, so data is a single record rather than rows. Every value is
 * text, and the class never parses or sums any of them.
 */
package project.jw.android.riverforpublic.bean;

public class IntegralStatisticsSixBean {

    private String result;
    private DataBean data;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        /**
         * The five totals are stored independently, and none is derived from another here, so any
         * agreement between them depends on the values supplied.
         */
        private String totalScore;
        private String totalPublicScore;
        /**
         * Turning totalEmp into an int with Integer.parseInt throws NumberFormatException for null
         * or for text such as "12.0".
         */
        private String totalEmp;
        private String totalExchangeScore;
        private String totalBalance;
        private String institutionName;

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public String getTotalPublicScore() {
            return totalPublicScore;
        }

        public void setTotalPublicScore(String totalPublicScore) {
            this.totalPublicScore = totalPublicScore;
        }

        public String getTotalEmp() {
            return totalEmp;
        }

        public void setTotalEmp(String totalEmp) {
            this.totalEmp = totalEmp;
        }

        public String getTotalExchangeScore() {
            return totalExchangeScore;
        }

        public void setTotalExchangeScore(String totalExchangeScore) {
            this.totalExchangeScore = totalExchangeScore;
        }

        public String getTotalBalance() {
            return totalBalance;
        }

        public void setTotalBalance(String totalBalance) {
            this.totalBalance = totalBalance;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }
    }
}
