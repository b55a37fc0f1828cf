/*
 * Holds a monitoring-point query response. total, message and result wrap a List of RowsBean, one
 * entry per record, each carrying reach, monitor and reading fields. All members are plain fields
 * with pass-through getters and setters, so a list that was set is returned as the same object,
 * and a list never set stays null. Callers check the envelope and then iterate getRows.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

/**
 * 功能描述：水质监测点查询实体类
 */

public class WaterQualityMonitorPointQueryBean {

    /**
     * total is an int kept apart from rows, and nothing ties it to rows.size(). A total of 40 can
     * arrive with a list of any length.
     */
    private int total;
    private String message;
    private String result;
    /**
     * getRows returns this field as stored, so it is null when unset and callers need a null check
     * before iterating. An empty list and a missing one are different states.
     */
    private List<RowsBean> rows;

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

    /**
     * One point record. Every field is a String, reachId included, so ids and numeric readings
     * alike need parsing by the caller, and a non-numeric value is not caught here.
     */
    public static class RowsBean {

        private String riverHeadName;
        private String monitorTime;
        private String waterQualityMonitorName;
        private String cod;
        private String waterQualityMonitorId;
        private String institutionName;
        private String category;
        private String doValue;
        private String totalPhosphorus;
        /**
         * reachId is a String here but an int in WaterQualityMonitorBean.RowsBean, so passing it
         * from one to the other needs Integer.parseInt, or String.valueOf the other way.
         */
        private String reachId;
        private String reachImage;
        private String source;
        private String waterQualityRecordId;
        private String ammoniaNitrogen;
        private String reachName;
        private String phValue;
        private String transparency;
        /**
         * grade and category are kept apart with no link between them, so setting one leaves the
         * other unchanged.
         */
        private String grade;
        private String createTime;

        /**
         * Returns null when grade was never set, since no default is substituted, unlike the
         * getters in the report bean.
         */
        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getRiverHeadName() {
            return riverHeadName;
        }

        public void setRiverHeadName(String riverHeadName) {
            this.riverHeadName = riverHeadName;
        }

        public String getMonitorTime() {
            return monitorTime;
        }

        public void setMonitorTime(String monitorTime) {
            this.monitorTime = monitorTime;
        }

        public String getWaterQualityMonitorName() {
            return waterQualityMonitorName;
        }

        public void setWaterQualityMonitorName(String waterQualityMonitorName) {
            this.waterQualityMonitorName = waterQualityMonitorName;
        }

        public String getCod() {
            return cod;
        }

        public void setCod(String cod) {
            this.cod = cod;
        }

        public String getWaterQualityMonitorId() {
            return waterQualityMonitorId;
        }

        public void setWaterQualityMonitorId(String waterQualityMonitorId) {
            this.waterQualityMonitorId = waterQualityMonitorId;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getDoValue() {
            return doValue;
        }

        public void setDoValue(String doValue) {
            this.doValue = doValue;
        }

        public String getTotalPhosphorus() {
            return totalPhosphorus;
        }

        public void setTotalPhosphorus(String totalPhosphorus) {
            this.totalPhosphorus = totalPhosphorus;
        }

        /**
         * reachImage is held as a plain String and is not checked or resolved here.
         */
        public String getReachImage() {
            return reachImage;
        }

        public void setReachImage(String reachImage) {
            this.reachImage = reachImage;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getWaterQualityRecordId() {
            return waterQualityRecordId;
        }

        public void setWaterQualityRecordId(String waterQualityRecordId) {
            this.waterQualityRecordId = waterQualityRecordId;
        }

        public String getAmmoniaNitrogen() {
            return ammoniaNitrogen;
        }

        public void setAmmoniaNitrogen(String ammoniaNitrogen) {
            this.ammoniaNitrogen = ammoniaNitrogen;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getPhValue() {
            return phValue;
        }

        public void setPhValue(String phValue) {
            this.phValue = phValue;
        }

        public String getTransparency() {
            return transparency;
        }

        /**
         * As with each setter in this class, stores the value as given, so a null is kept and
         * returned later by the getter.
         */
        public void setTransparency(String transparency) {
            this.transparency = transparency;
        }
    }
}
