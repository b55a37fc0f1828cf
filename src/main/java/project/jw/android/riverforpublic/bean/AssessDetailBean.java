/*
 * Holds one assessment result as plain fields: several rate and score values, a result status and
 * message, and one nested AppraisalBean record. Nothing is computed here. Each getter returns
 * exactly what its setter last stored, and every field is null until set.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;

/**
 * Only the nested AppraisalBean implements Serializable and this outer class does not, so Java
 * serialization can carry the nested record on its own but not the whole result object.
 */
public class AssessDetailBean {

    private AppraisalBean appraisal;
    /**
     * The rates and the score are kept as text, not numbers. A caller that compares or sums them
     * must parse them first and handle null or non-numeric text itself.
     */
    private String attendanceRate;
    private String processingRate;
    private String deliveryRate;
    /**
     * This sysScore is a separate value from the field of the same name inside AppraisalBean, and
     * setting one leaves the other unchanged.
     */
    private String sysScore;
    private String terminalFailureRate;
    private String result;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSysScore() {
        return sysScore;
    }

    public void setSysScore(String sysScore) {
        this.sysScore = sysScore;
    }



    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }


    public String getDeliveryRate() {
        return deliveryRate;
    }

    public void setDeliveryRate(String deliveryRate) {
        this.deliveryRate = deliveryRate;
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


    public AppraisalBean getAppraisal() {
        return appraisal;
    }

    public void setAppraisal(AppraisalBean appraisal) {
        this.appraisal = appraisal;
    }

    /**
     * Every field is a String, so the whole record meets the Serializable rule. Adding a field of
     * a type that is not serializable would make writing an instance fail at run time with
     * NotSerializableException.
     */
    public static class AppraisalBean implements Serializable{

        private String appraisalCode;
        private String appraisalId;
        private String appraisalItemName;
        /**
         * assessDate and the start and end of the scope are stored as strings with no parsing or
         * checking, so nothing here keeps the start before the end.
         */
        private String assessDate;
        private String assessmentObj;
        private String assessors;
        private String classification;
        private String endScopeDate;
        private String score;
        private String startScopeDate;

        public String getSysScore() {
            return sysScore;
        }

        public void setSysScore(String sysScore) {
            this.sysScore = sysScore;
        }

        /**
         * Declared among the methods rather than with the other fields. Its position has no effect
         * on behaviour.
         */
        private String sysScore;

        public String getEndScopeDate() {
            return endScopeDate;
        }

        public void setEndScopeDate(String endScopeDate) {
            this.endScopeDate = endScopeDate;
        }

        public String getAppraisalCode() {
            return appraisalCode;
        }

        public void setAppraisalCode(String appraisalCode) {
            this.appraisalCode = appraisalCode;
        }

        public String getAppraisalId() {
            return appraisalId;
        }

        public void setAppraisalId(String appraisalId) {
            this.appraisalId = appraisalId;
        }



        public String getStartScopeDate() {
            return startScopeDate;
        }

        public void setStartScopeDate(String startScopeDate) {
            this.startScopeDate = startScopeDate;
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

        public String getAssessmentObj() {
            return assessmentObj;
        }

        public void setAssessmentObj(String assessmentObj) {
            this.assessmentObj = assessmentObj;
        }

        public String getAssessors() {
            return assessors;
        }

        public void setAssessors(String assessors) {
            this.assessors = assessors;
        }

        public String getAssessDate() {
            return assessDate;
        }

        public void setAssessDate(String assessDate) {
            this.assessDate = assessDate;
        }

        public String getAppraisalItemName() {
            return appraisalItemName;
        }

        public void setAppraisalItemName(String appraisalItemName) {
            this.appraisalItemName = appraisalItemName;
        }


    }
}
