/*
 * Holds a scored assessment sheet as returned in one response: a result status and message, a
 * total count, one AssessmentScoreBean header with the overall scores and state, and a list of
 * RowsBean lines, one per rule detail. The class only stores values. Nothing ties total to the
 * number of rows, and nothing links a row to the header except the values they carry.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class AssessScoreListDetailBean {

    private String message;
    /**
     * total is an int, so it reads 0 when never set. It is stored apart from rows, so it can
     * differ from rows.size(), and rows itself may be null.
     */
    private int total;
    private String result;
    private AssessmentScoreBean assessmentScore;
    private List<RowsBean> rows;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public AssessmentScoreBean getAssessmentScore() {
        return assessmentScore;
    }

    public void setAssessmentScore(AssessmentScoreBean assessmentScore) {
        this.assessmentScore = assessmentScore;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Header record for the sheet. The own, leader and total scores are all text, so adding or
     * comparing them needs parsing by the caller.
     */
    public static class AssessmentScoreBean {

        /**
         * assessmentYear and assessmentMonth are separate strings next to the full assessmentDate,
         * and nothing keeps the three consistent.
         */
        private String assessmentMonth;
        private String state;
        private String leaderScore;
        /**
         * checkRule is a String here but an int in RowsBean. Matching rows to this header needs
         * one side converted, for example Integer.parseInt on this value, which throws for null or
         * non-numeric text.
         */
        private String checkRule;
        private String institution;
        private String assessmentYear;
        private String employee;
        private String type;
        private String assessmentDate;
        private String ownScore;
        private String totalScore;
        /**
         * The only numeric field of the header. It reads 0 when unset, so a real id of 0 cannot be
         * told apart from a missing one.
         */
        private int assessmentScoreId;
        private String checkEmployee;

        public String getAssessmentYear() {
            return assessmentYear;
        }

        public void setAssessmentYear(String assessmentYear) {
            this.assessmentYear = assessmentYear;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public String getOwnScore() {
            return ownScore;
        }

        public void setOwnScore(String ownScore) {
            this.ownScore = ownScore;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getAssessmentScoreId() {
            return assessmentScoreId;
        }

        public void setAssessmentScoreId(int assessmentScoreId) {
            this.assessmentScoreId = assessmentScoreId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCheckEmployee() {
            return checkEmployee;
        }

        public void setCheckEmployee(String checkEmployee) {
            this.checkEmployee = checkEmployee;
        }


        public String getAssessmentMonth() {
            return assessmentMonth;
        }

        public void setAssessmentMonth(String assessmentMonth) {
            this.assessmentMonth = assessmentMonth;
        }

        public String getAssessmentDate() {
            return assessmentDate;
        }

        public void setAssessmentDate(String assessmentDate) {
            this.assessmentDate = assessmentDate;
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

        public String getLeaderScore() {
            return leaderScore;
        }

        public void setLeaderScore(String leaderScore) {
            this.leaderScore = leaderScore;
        }


        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

    }

    /**
     * One line of the score sheet, tied to a rule detail through checkRuleDetailId and to its rule
     * through checkRule.
     */
    public static class RowsBean {

        /**
         * leaderFen and onwFen hold text while value is an int. Comparing a mark against value
         * means parsing the string first; for example, "5" parses to 5.
         */
        private String leaderFen;
        private String standard;
        private String program;
        private String onwFen;
        /**
         * value, checkRuleDetailId and checkRule are primitives, so each reads 0 when unset,
         * whereas the string fields read null.
         */
        private int value;
        private String checkContent;
        private int checkRuleDetailId;
        private int checkRule;


        public String getOnwFen() {
            return onwFen;
        }

        public void setOnwFen(String onwFen) {
            this.onwFen = onwFen;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getLeaderFen() {
            return leaderFen;
        }

        public void setLeaderFen(String leaderFen) {
            this.leaderFen = leaderFen;
        }

        public String getProgram() {
            return program;
        }

        public void setProgram(String program) {
            this.program = program;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getCheckContent() {
            return checkContent;
        }

        public void setCheckContent(String checkContent) {
            this.checkContent = checkContent;
        }

        public int getCheckRuleDetailId() {
            return checkRuleDetailId;
        }

        public void setCheckRuleDetailId(int checkRuleDetailId) {
            this.checkRuleDetailId = checkRuleDetailId;
        }

        public int getCheckRule() {
            return checkRule;
        }

        public void setCheckRule(int checkRule) {
            this.checkRule = checkRule;
        }

    }
}
