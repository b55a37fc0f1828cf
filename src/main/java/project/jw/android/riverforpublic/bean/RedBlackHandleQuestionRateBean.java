/*
 * Holds one response made of an update time, result, message and a list of per-institution rows.
 * Each row carries task counts and a rate. All values are Strings set from outside, and the class
 * computes nothing itself.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class RedBlackHandleQuestionRateBean {

    private String updateTime;
    private String result;
    private String message;
    /**
     * Null until setRowsRed runs. getRowsRed returns this same list reference, so changes made
     * through it are seen by later readers.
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
     * Each outer class here declares its own RowsRedBean. They are distinct types, so code that
     * also imports another one must write RedBlackHandleQuestionRateBean.RowsRedBean.
     */
    public static class RowsRedBean {

        private String institutionName;
        private String taskCheckedCount;
        private String taskUnCheckCount;
        private String taskAllCount;
        /**
         * Stored as given, not derived from the counts. Nothing checks that taskCheckedCount plus
         * taskUnCheckCount equals taskAllCount, so counts of 3, 2 and 10 would be held unchanged.
         */
        private String taskCheckedRate;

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

        public String getTaskCheckedRate() {
            return taskCheckedRate;
        }

        public void setTaskCheckedRate(String taskCheckedRate) {
            this.taskCheckedRate = taskCheckedRate;
        }
    }
}
