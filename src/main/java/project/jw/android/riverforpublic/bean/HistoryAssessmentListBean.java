/*
 * Holds a String result, a list of RowsBean and a message. Each row pairs a time and an
 * institution name with two rate values, all as text, through plain getters and setters.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class HistoryAssessmentListBean {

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

    public static class RowsBean {

        /**
         * A time kept as text. Ordering rows by it compares strings unless the caller parses the
         * values.
         */
        private String time;
        private String institutionName;
        /**
         * Both rates are Strings, so any numeric comparison or average needs a parse that fails on
         * null or non-numeric text.
         */
        private String taskCheckedRate;
        private String workPlanDetailRate;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getTaskCheckedRate() {
            return taskCheckedRate;
        }

        public void setTaskCheckedRate(String taskCheckedRate) {
            this.taskCheckedRate = taskCheckedRate;
        }

        public String getWorkPlanDetailRate() {
            return workPlanDetailRate;
        }

        public void setWorkPlanDetailRate(String workPlanDetailRate) {
            this.workPlanDetailRate = workPlanDetailRate;
        }
    }
}
