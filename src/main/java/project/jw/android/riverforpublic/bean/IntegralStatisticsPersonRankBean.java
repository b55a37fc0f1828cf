/*
 * Holds a result and msg envelope around a single DataBean whose only content is a list of
 * RowsBean entries. Each row has an employee name, an institution name and a total score string.
 * Reaching a row takes getData().getRows().get(i), and either level may be null if it was never
 * set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralStatisticsPersonRankBean {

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
         * rows is the only field of DataBean, and the list keeps the order it was supplied in,
         * since nothing here sorts it.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String employeeName;
            private String institutionName;
            /**
             * totalScore is a String, so comparing rows as text puts "10" before "9"; parse the
             * values before ranking by them.
             */
            private String totalScore;

            public String getEmployeeName() {
                return employeeName;
            }

            public void setEmployeeName(String employeeName) {
                this.employeeName = employeeName;
            }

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
        }
    }
}
