/*
 * Plain mutable holder for per-institution inspection statistics: result and message strings sit
 * beside rows, a list of RowsBean entries that each name an institution with reach, non-reach and
 * rate values. All values are Strings, and nothing is computed here.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class InspectRiverStatisticsListBean {

    private String result;
    /**
     * This holder uses rows and message instead of the data and msg names of the other response
     * holders, so code reading it cannot share their accessors.
     */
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

        private String institutionName;
        private String workPlanDetailReach;
        private String workPlanDetailNoneReach;
        /**
         * Stored as given; the rate is not derived from the reach and non-reach values, so nothing
         * here keeps the three consistent.
         */
        private String workPlanDetailRate;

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

        public String getWorkPlanDetailRate() {
            return workPlanDetailRate;
        }

        public void setWorkPlanDetailRate(String workPlanDetailRate) {
            this.workPlanDetailRate = workPlanDetailRate;
        }
    }
}
