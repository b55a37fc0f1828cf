/*
 * Holds a result string, a message, four rate strings and one RowsBean with sixteen fields
 * describing an appraisal: who was assessed, the period, scores, assessors, self-written text,
 * state and a memo. Only sysScore is an int; every other value is a string that reads null until
 * set. All members are plain fields behind getter/setter pairs with no validation, so scores and
 * rates must be parsed by the caller before any comparison or arithmetic.
 */
package project.jw.android.riverforpublic.bean;

public class SupervisionAssessmentDetailBean {

    private String result;
    private String message;
    /**
     * The four rate fields are text: Double.parseDouble("12.5") gives 12.5, but any extra
     * character makes it throw NumberFormatException.
     */
    private String attendanceRate;
    private String processingRate;
    private String terminalFailureRate;
    private String deliveryRate;
    /**
     * One RowsBean, not a List as in SupervisionAssessmentBean; null until set, so getRows() needs
     * a null check before any field is read.
     */
    private RowsBean rows;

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

    public String getAttendanceRate() {
        return attendanceRate;
    }

    public void setAttendanceRate(String attendanceRate) {
        this.attendanceRate = attendanceRate;
    }

    public String getProcessingRate() {
        return processingRate;
    }

    public void setProcessingRate(String processingRate) {
        this.processingRate = processingRate;
    }

    public String getTerminalFailureRate() {
        return terminalFailureRate;
    }

    public void setTerminalFailureRate(String terminalFailureRate) {
        this.terminalFailureRate = terminalFailureRate;
    }

    public String getDeliveryRate() {
        return deliveryRate;
    }

    public void setDeliveryRate(String deliveryRate) {
        this.deliveryRate = deliveryRate;
    }

    public RowsBean getRows() {
        return rows;
    }

    public void setRows(RowsBean rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String company;
        private String employeeName;
        private String department;
        private String peopleNature;
        /**
         * A count kept as text; the caller must parse it, and null comes back if it was never set.
         */
        private String terminalCount;
        /**
         * Start and end of the period are separate strings; nothing orders or checks them.
         */
        private String startScopeDate;
        private String endScopeDate;
        /**
         * The one int score: it reads 0 when unset while selfScore and score read null, and
         * comparing sysScore 60 with score "60" needs Integer.parseInt(score), since an int never
         * equals a String.
         */
        private int sysScore;
        private String selfScore;
        private String classification;
        private String score;
        private String assessDate;
        /**
         * A single string even if several assessors are named; splitting it is left to the caller.
         */
        private String assessors;
        private String selfContext;
        private String state;
        /**
         * Free text, null until set; no length limit or trimming is applied here.
         */
        private String memo;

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

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getPeopleNature() {
            return peopleNature;
        }

        public void setPeopleNature(String peopleNature) {
            this.peopleNature = peopleNature;
        }

        public String getTerminalCount() {
            return terminalCount;
        }

        public void setTerminalCount(String terminalCount) {
            this.terminalCount = terminalCount;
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

        public int getSysScore() {
            return sysScore;
        }

        public void setSysScore(int sysScore) {
            this.sysScore = sysScore;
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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getAssessDate() {
            return assessDate;
        }

        public void setAssessDate(String assessDate) {
            this.assessDate = assessDate;
        }

        public String getAssessors() {
            return assessors;
        }

        public void setAssessors(String assessors) {
            this.assessors = assessors;
        }

        public String getSelfContext() {
            return selfContext;
        }

        public void setSelfContext(String selfContext) {
            this.selfContext = selfContext;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
