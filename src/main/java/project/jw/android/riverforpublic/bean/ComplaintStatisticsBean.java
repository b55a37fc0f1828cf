/*
 * Holds a result string, a message string and a list of rows, each row naming an institution with
 * four task counts and a ratio. Every field is a string, stored as given with no conversion.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class ComplaintStatisticsBean {

    private String result;
    private List<RowsBean> rows;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The counts arrive and stay as strings, so sorting rows by taskAllCount in string order puts
     * "10" before "9". Parse with Integer.parseInt first for numeric order; it throws on null or
     * non-numeric text.
     */
    public static class RowsBean {

        private String institutionName;
        private String taskAllCount;
        private String taskUnCheckCount;
        private String taskCheckedCount;
        private String taskCheckedTimeOutCount;
        /**
         * Held as text in whatever format it was set with; this class doesn't compute it from the
         * counts, so it need not match taskCheckedCount / taskAllCount.
         */
        private String ratio;

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getTaskAllCount() {
            return taskAllCount;
        }

        public void setTaskAllCount(String taskAllCount) {
            this.taskAllCount = taskAllCount;
        }

        public String getTaskUnCheckCount() {
            return taskUnCheckCount;
        }

        public void setTaskUnCheckCount(String taskUnCheckCount) {
            this.taskUnCheckCount = taskUnCheckCount;
        }

        public String getTaskCheckedCount() {
            return taskCheckedCount;
        }

        public void setTaskCheckedCount(String taskCheckedCount) {
            this.taskCheckedCount = taskCheckedCount;
        }

        public String getTaskCheckedTimeOutCount() {
            return taskCheckedTimeOutCount;
        }

        public void setTaskCheckedTimeOutCount(String taskCheckedTimeOutCount) {
            this.taskCheckedTimeOutCount = taskCheckedTimeOutCount;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }
}
