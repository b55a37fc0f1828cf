/*
 * Holds a result and msg envelope around one DataBean that carries two total strings, three string
 * lists and a list of RowsBean entries, each with an institution name, a total score and a ratio.
 * Any list is reached through getData() first, and each level is null until set. The methods only
 * store and return references, so a list handed out can be changed by the caller and the change
 * shows in this bean.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralStatisticsTotalPageBean {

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
         * currentAllPoints and lastAllPoints are strings, so they must be parsed before, for
         * example, subtracting one from the other.
         */
        private String currentAllPoints;
        private String lastAllPoints;
        /**
         * institutionNames, currentMonthDatas and lastMonthDatas are separate lists with no size
         * check. A loop over names that reads the other two at the same index throws
         * IndexOutOfBoundsException when either is shorter; three names against two values fails
         * at index 2.
         */
        private List<String> institutionNames;
        private List<String> currentMonthDatas;
        private List<String> lastMonthDatas;
        private List<RowsBean> rows;

        public String getCurrentAllPoints() {
            return currentAllPoints;
        }

        public void setCurrentAllPoints(String currentAllPoints) {
            this.currentAllPoints = currentAllPoints;
        }

        public String getLastAllPoints() {
            return lastAllPoints;
        }

        public void setLastAllPoints(String lastAllPoints) {
            this.lastAllPoints = lastAllPoints;
        }

        public List<String> getInstitutionNames() {
            return institutionNames;
        }

        public void setInstitutionNames(List<String> institutionNames) {
            this.institutionNames = institutionNames;
        }

        public List<String> getCurrentMonthDatas() {
            return currentMonthDatas;
        }

        public void setCurrentMonthDatas(List<String> currentMonthDatas) {
            this.currentMonthDatas = currentMonthDatas;
        }

        public List<String> getLastMonthDatas() {
            return lastMonthDatas;
        }

        public void setLastMonthDatas(List<String> lastMonthDatas) {
            this.lastMonthDatas = lastMonthDatas;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String institutionName;
            private String totalScore;
            /**
             * ratio is kept as text and is not computed here from totalScore or any other total.
             */
            private String ratio;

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

            public String getRatio() {
                return ratio;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }
        }
    }
}
