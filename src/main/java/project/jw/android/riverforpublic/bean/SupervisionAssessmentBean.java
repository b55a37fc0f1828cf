/*
 * Holds a result string, a message, an int total, an int notSelfCount and a list of RowsBean
 * entries, each describing one appraisal through an int id and nine strings. All members are plain
 * fields behind getter/setter pairs, so values come back exactly as set, null for unset strings
 * and lists and 0 for unset ints.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SupervisionAssessmentBean {

    private String result;
    /**
     * Null until set; getRows returns this same list, not a copy.
     */
    private List<RowsBean> rows;
    /**
     * Independent of rows: nothing checks it against rows.size(), so a page of 10 rows may arrive
     * with total 42.
     */
    private int total;
    private String message;
    /**
     * An int that reads 0 until set; it is never derived from the rows' selfScore values here, so
     * it can disagree with them.
     */
    private int notSelfCount;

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

    public int getNotSelfCount() {
        return notSelfCount;
    }

    public void setNotSelfCount(int notSelfCount) {
        this.notSelfCount = notSelfCount;
    }

    public static class RowsBean {

        /**
         * Reads 0 if never set, which a caller cannot tell apart from a real id of 0.
         */
        private int appraisalId;
        private String appraisalItemName;
        private String createTime;
        /**
         * Text, not a number: "85.5" needs Double.parseDouble, while Integer.parseInt would throw
         * NumberFormatException on it.
         */
        private String selfScore;
        private String classification;
        /**
         * Start and end are separate strings, and nothing checks that the start comes before the
         * end.
         */
        private String startScopeDate;
        private String endScopeDate;
        private String company;
        private String employeeName;
        /**
         * Free text; no fixed set of states is enforced.
         */
        private String state;

        public int getAppraisalId() {
            return appraisalId;
        }

        public void setAppraisalId(int appraisalId) {
            this.appraisalId = appraisalId;
        }

        public String getAppraisalItemName() {
            return appraisalItemName;
        }

        public void setAppraisalItemName(String appraisalItemName) {
            this.appraisalItemName = appraisalItemName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getSelfScore() {
            return selfScore;
        }

        public void setSelfScore(String selfScore) {
            this.selfScore = selfScore;
        }

        public String getClassification() {
            return classification;
        }

        public void setClassification(String classification) {
            this.classification = classification;
        }

        public String getStartScopeDate() {
            return startScopeDate;
        }

        public void setStartScopeDate(String startScopeDate) {
            this.startScopeDate = startScopeDate;
        }

        public String getEndScopeDate() {
            return endScopeDate;
        }

        public void setEndScopeDate(String endScopeDate) {
            this.endScopeDate = endScopeDate;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
