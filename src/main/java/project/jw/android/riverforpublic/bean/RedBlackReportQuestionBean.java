/*
 * Holds one response with result, message, update time and a list of per-institution rows of three
 * task counts. All values are Strings stored as given, with no logic.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class RedBlackReportQuestionBean {

    private String result;
    private String message;
    private String updateTime;
    /**
     * Null until setRowsRed is called. getRowsRed hands back this same list, not a copy.
     */
    private List<RowsRedBean> rowsRed;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RowsRedBean> getRowsRed() {
        return rowsRed;
    }

    public void setRowsRed(List<RowsRedBean> rowsRed) {
        this.rowsRed = rowsRed;
    }

    /**
     * Has the same count fields as the row type in RedBlackHandleQuestionRateBean but no rate
     * field. It is a separate type, so the two are not interchangeable.
     */
    public static class RowsRedBean {

        private String institutionName;
        private String taskCheckedCount;
        private String taskUnCheckCount;
        /**
         * Independent of the other two counts; the bean never sums or checks them against each
         * other.
         */
        private String taskAllCount;

        public String getTaskCheckedCount() {
            return taskCheckedCount;
        }

        public void setTaskCheckedCount(String taskCheckedCount) {
            this.taskCheckedCount = taskCheckedCount;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getTaskUnCheckCount() {
            return taskUnCheckCount;
        }

        public void setTaskUnCheckCount(String taskUnCheckCount) {
            this.taskUnCheckCount = taskUnCheckCount;
        }

        public String getTaskAllCount() {
            return taskAllCount;
        }

        public void setTaskAllCount(String taskAllCount) {
            this.taskAllCount = taskAllCount;
        }
    }
}
