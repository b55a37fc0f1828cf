/*
 * Holds a result, a message and a list of RowsBean lake records, with plain getters and setters.
 * Every getter returns the stored value unchanged, so any string or the list may be null, and
 * lakeId, the only int, reads 0 when never set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SupervisionLakeInformationBean {

    private String result;
    private String message;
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

    /**
     * Returns the same list instance that was stored, or null if none was set; changes made
     * through it affect this bean.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One lake record with eight String fields and an int lakeId. No getter substitutes a value
     * for null, so callers that display these fields must handle null themselves.
     */
    public static class RowsBean {

        private String foreigncompany;
        /**
         * lakeId is an int primitive, so a record without one cannot be told apart from a record
         * whose id is 0.
         */
        private int lakeId;
        private String duty;
        private String responsibilityUnit;
        private String lakeName;
        private String rule;
        /**
         * waterArea is kept as a String. Numeric use needs the caller to parse it, and nothing
         * here checks that the text is a number.
         */
        private String waterArea;
        private String waterQuality;
        private String mobile;

        public String getForeigncompany() {
            return foreigncompany;
        }

        public void setForeigncompany(String foreigncompany) {
            this.foreigncompany = foreigncompany;
        }

        public int getLakeId() {
            return lakeId;
        }

        public void setLakeId(int lakeId) {
            this.lakeId = lakeId;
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

        public String getLakeName() {
            return lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getWaterArea() {
            return waterArea;
        }

        public void setWaterArea(String waterArea) {
            this.waterArea = waterArea;
        }

        public String getWaterQuality() {
            return waterQuality;
        }

        public void setWaterQuality(String waterQuality) {
            this.waterQuality = waterQuality;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
