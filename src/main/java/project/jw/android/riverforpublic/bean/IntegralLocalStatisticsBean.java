/*
 * Holds a result and msg envelope over a list of Data rows, each with an institution name and
 * three values stored as text. The class only stores and returns references; it parses, computes
 * and validates nothing.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralLocalStatisticsBean {

    private String result;
    /**
     * data stays null until setData is called, because getData does not substitute an empty list.
     */
    private List<Data> data;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class Data {

        private String institutionName;
        private String totalScore;
        private String localScore;
        /**
         * percentage is stored as given; nothing here derives it from totalScore or localScore or
         * checks that it matches them.
         */
        private String percentage;

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public String getLocalScore() {
            return localScore;
        }

        public void setLocalScore(String localScore) {
            this.localScore = localScore;
        }

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }
    }
}
