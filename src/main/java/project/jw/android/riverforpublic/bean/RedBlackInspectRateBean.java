/*
 * Holds one response with result, message, update time and a list of per-institution rows. Each
 * row pairs a rate with two counts. Every value is a String kept exactly as set, with no
 * calculation in the class.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class RedBlackInspectRateBean {

    private String result;
    private String message;
    private String updateTime;
    /**
     * Null until setRowsRed is called. The getter returns this same reference without copying it,
     * so edits through it change what the bean holds.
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
     * Separate from the RowsRedBean of the other outer classes, with different fields, so the two
     * cannot be assigned to each other.
     */
    public static class RowsRedBean {

        /**
         * Not computed from workPlanDetailReach or workPlanDetailNoneReach. Any rate the caller
         * derives itself must parse both and guard against a zero total.
         */
        private String workPlanDetailRate;
        private String institutionName;
        private String workPlanDetailReach;
        private String workPlanDetailNoneReach;

        public String getWorkPlanDetailRate() {
            return workPlanDetailRate;
        }

        public void setWorkPlanDetailRate(String workPlanDetailRate) {
            this.workPlanDetailRate = workPlanDetailRate;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getWorkPlanDetailReach() {
            return workPlanDetailReach;
        }

        public void setWorkPlanDetailReach(String workPlanDetailReach) {
            this.workPlanDetailReach = workPlanDetailReach;
        }

        public String getWorkPlanDetailNoneReach() {
            return workPlanDetailNoneReach;
        }

        public void setWorkPlanDetailNoneReach(String workPlanDetailNoneReach) {
            this.workPlanDetailNoneReach = workPlanDetailNoneReach;
        }
    }
}
