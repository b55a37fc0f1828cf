/*
 * Holds a list reply of assessment scores: result, message, an int total and rows. Each row has an
 * int id plus the check rule, the employee and a type, all strings.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class AssessScoreListBean {

    private String result;
    private List<RowsBean> rows;
    /**
     * An unset total reads as 0, which cannot be told apart from a real zero, and nothing here
     * ties it to rows.size().
     */
    private int total;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class RowsBean {

        /**
         * An int, so an unset id reads as 0 rather than null.
         */
        private int assessmentScoreId;
        private String checkRule;
        private String employee;
        private String type;

        public int getAssessmentScoreId() {
            return assessmentScoreId;
        }

        public void setAssessmentScoreId(int assessmentScoreId) {
            this.assessmentScoreId = assessmentScoreId;
        }

        public String getCheckRule() {
            return checkRule;
        }

        public void setCheckRule(String checkRule) {
            this.checkRule = checkRule;
        }

        public String getEmployee() {
            return employee;
        }

        public void setEmployee(String employee) {
            this.employee = employee;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
