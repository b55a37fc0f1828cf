/*
 * Holds a response made of a result string, a message string and a list of row records, each row
 * carrying a set of text fields about one reach such as its name, start and end names, reachleng,
 * duty, rule and mobile. The type has no logic: every getter hands back the stored reference and
 * every setter overwrites it, with no null substitution and no copying.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SupervisionReachInformationBean {

    private String result;
    private String message;
    /**
     * Stays null until setRows is called; getRows returns this same list, so callers must check
     * for null, and any change to the returned list changes the bean.
     */
    private List<RowsBean> rows;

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

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Every field is a String left null until set, including reachleng and waterQuality, so
     * numeric or graded values must be parsed by the caller, and parsing a null or empty value
     * throws.
     */
    public static class RowsBean {

        private String foreigncompany;
        private String reachId;
        private String duty;
        private String responsibilityUnit;
        private String rule;
        private String reachName;
        private String reachleng;
        private String endname;
        private String startname;
        private String waterQuality;
        private String mobile;

        public String getForeigncompany() {
            return foreigncompany;
        }

        public void setForeigncompany(String foreigncompany) {
            this.foreigncompany = foreigncompany;
        }

        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getResponsibilityUnit() {
            return responsibilityUnit;
        }

        public void setResponsibilityUnit(String responsibilityUnit) {
            this.responsibilityUnit = responsibilityUnit;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getReachleng() {
            return reachleng;
        }

        public void setReachleng(String reachleng) {
            this.reachleng = reachleng;
        }

        public String getEndname() {
            return endname;
        }

        public void setEndname(String endname) {
            this.endname = endname;
        }

        public String getStartname() {
            return startname;
        }

        public void setStartname(String startname) {
            this.startname = startname;
        }

        public String getWaterQuality() {
            return waterQuality;
        }

        public void setWaterQuality(String waterQuality) {
            this.waterQuality = waterQuality;
        }

        /**
         * Returned unchanged, so a mobile that was never set reaches display or dialing code as
         * null.
         */
        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
