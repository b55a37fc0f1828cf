/*
 * Holds a ranking result: a String result, a DataBean payload and a msg string. The payload pairs
 * a totalScore string with a list of RowsBean. Each row gives an institution name with its current
 * ranking, average, rise ranking and rise, all as text. Every class is a plain holder with no
 * logic, so ordering and arithmetic are left to callers.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class GreenCurrencyPointsRankingRiverOfficeHangZhouBean {

    private String result;
    private DataBean data;
    /**
     * Named msg here, where most other holders use message. Callers must use getMsg.
     */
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
         * A total held as text, so any sum or comparison needs a parse first.
         */
        private String totalScore;
        private List<RowsBean> rows;

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * Five String fields per institution, each starting as null.
         */
        public static class RowsBean {

            private String institutionName;
            /**
             * Rankings are Strings, so sorting on them compares text. For example, "10" sorts
             * before "9" unless the caller parses them to numbers first.
             */
            private String thisRanking;
            private String thisAverage;
            private String riseRanking;
            private String rise;

            public String getInstitutionName() {
                return institutionName;
            }

            public void setInstitutionName(String institutionName) {
                this.institutionName = institutionName;
            }

            public String getThisRanking() {
                return thisRanking;
            }

            public void setThisRanking(String thisRanking) {
                this.thisRanking = thisRanking;
            }

            public String getThisAverage() {
                return thisAverage;
            }

            public void setThisAverage(String thisAverage) {
                this.thisAverage = thisAverage;
            }

            public String getRiseRanking() {
                return riseRanking;
            }

            public void setRiseRanking(String riseRanking) {
                this.riseRanking = riseRanking;
            }

            public String getRise() {
                return rise;
            }

            public void setRise(String rise) {
                this.rise = rise;
            }
        }
    }
}
