/*
 * Holds one water-quality measurement response. An envelope of result, message, total and
 * failedCode wraps a single RowsBean that carries the readings. Most readings sit beside a
 * separate grade field. Every getter and setter stores and returns its value unchanged, with no
 * checks or defaults, so an absent String stays null and an absent int reads 0. Callers read the
 * envelope fields first and then reach into getRows for the measurement itself.
 */
package project.jw.android.riverforpublic.bean;

/**
 * 功能描述：河湖水质测量实体类
 */

public class WaterQualityMonitorBean {

    /**
     * result and message are free Strings, and nothing here limits their values, so any success
     * test is left to the code that reads them.
     */
    private String result;
    private int total;
    private String message;
    /**
     * failedCode is a primitive int, so a response that leaves it out cannot be told apart from
     * one that sends 0.
     */
    private int failedCode;
    /**
     * rows holds one RowsBean, not a list, unlike the List of rows in the point query bean. Code
     * that treats this response as many records will see at most one, and null when it is absent.
     */
    private RowsBean rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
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

    public int getFailedCode() {
        return failedCode;
    }

    public void setFailedCode(int failedCode) {
        this.failedCode = failedCode;
    }

    public RowsBean getRows() {
        return rows;
    }

    public void setRows(RowsBean rows) {
        this.rows = rows;
    }

    /**
     * One measurement record. Every value except reachId is a String, so numeric readings such as
     * phValue or cod must be parsed by the caller. An empty or non-numeric String fails at that
     * parse; nothing rejects it here.
     */
    public static class RowsBean {
        /**
         * reachId is an int here, while the point query bean keeps reachId as a String, so moving
         * an id between the two needs a conversion. An absent id reads 0.
         */
        private int reachId;
        private String monitorCompany;
        private String monitorType;
        private String monitorTime;
        /**
         * moniterLocation is spelled as it stands, and its getter and setter use the same
         * spelling, so renaming any one of the three breaks the link to the other two.
         */
        private String moniterLocation;
        /**
         * category and categoryRoman are separate Strings that nothing keeps in step, so setting
         * one leaves the other as it was.
         */
        private String category;
        private String redoxPotential;
        /**
         * Each reading that has a matching Category field (ammoniaNitrogen, totalPhosphorus, cod,
         * phValue, doValue) keeps its value and its grade apart. Neither setter touches the other,
         * so a changed reading keeps its old grade until that field is set too.
         */
        private String ammoniaNitrogenCategory;
        private String createTime;
        private String waterQualityMonitor;
        private String source;
        private String reach;
        private String phValue;
        private String transparency;
        /**
         * waterQualityRecordId and waterQualityMonitorId are both String ids stored beside the
         * waterQualityMonitor String, and the class does nothing to link them.
         */
        private String waterQualityRecordId;
        private String totalPhosphorusCategory;
        private String cod;
        private String sense;
        private String doValue;
        private String pollutionIndex;
        private String totalPhosphorus;
        private String waterQualityInstrument;
        private String categoryRoman;
        private String waterQualityMonitorId;
        private String phValueCategory;
        private String doCategory;
        /**
         * totalNitrogenMax sits beside totalNitrogen with no check that the reading stays under
         * it. Any comparison is up to the caller, after parsing both Strings.
         */
        private String totalNitrogenMax;
        private String ammoniaNitrogen;
        private String monitorPointCode;
        private String totalNitrogen;
        private String codCategory;
        private String remark;

        /**
         * Returns the stored reachId, which is 0 when never set, so 0 cannot be told apart from a
         * missing reach.
         */
        public int getReachId() {
            return reachId;
        }

        public void setReachId(int reachId) {
            this.reachId = reachId;
        }

        public String getMonitorCompany() {
            return monitorCompany;
        }

        public void setMonitorCompany(String monitorCompany) {
            this.monitorCompany = monitorCompany;
        }

        public String getMonitorType() {
            return monitorType;
        }

        public void setMonitorType(String monitorType) {
            this.monitorType = monitorType;
        }

        public String getMonitorTime() {
            return monitorTime;
        }

        public void setMonitorTime(String monitorTime) {
            this.monitorTime = monitorTime;
        }

        /**
         * Returns moniterLocation exactly as stored, null if it was never set.
         */
        public String getMoniterLocation() {
            return moniterLocation;
        }

        public void setMoniterLocation(String moniterLocation) {
            this.moniterLocation = moniterLocation;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getRedoxPotential() {
            return redoxPotential;
        }

        public void setRedoxPotential(String redoxPotential) {
            this.redoxPotential = redoxPotential;
        }

        public String getAmmoniaNitrogenCategory() {
            return ammoniaNitrogenCategory;
        }

        public void setAmmoniaNitrogenCategory(String ammoniaNitrogenCategory) {
            this.ammoniaNitrogenCategory = ammoniaNitrogenCategory;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getWaterQualityMonitor() {
            return waterQualityMonitor;
        }

        public void setWaterQualityMonitor(String waterQualityMonitor) {
            this.waterQualityMonitor = waterQualityMonitor;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getReach() {
            return reach;
        }

        public void setReach(String reach) {
            this.reach = reach;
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

        public void setTransparency(String transparency) {
            this.transparency = transparency;
        }

        public String getWaterQualityRecordId() {
            return waterQualityRecordId;
        }

        public void setWaterQualityRecordId(String waterQualityRecordId) {
            this.waterQualityRecordId = waterQualityRecordId;
        }

        public String getTotalPhosphorusCategory() {
            return totalPhosphorusCategory;
        }

        public void setTotalPhosphorusCategory(String totalPhosphorusCategory) {
            this.totalPhosphorusCategory = totalPhosphorusCategory;
        }

        public String getCod() {
            return cod;
        }

        public void setCod(String cod) {
            this.cod = cod;
        }

        public String getSense() {
            return sense;
        }

        public void setSense(String sense) {
            this.sense = sense;
        }

        public String getDoValue() {
            return doValue;
        }

        public void setDoValue(String doValue) {
            this.doValue = doValue;
        }

        public String getPollutionIndex() {
            return pollutionIndex;
        }

        public void setPollutionIndex(String pollutionIndex) {
            this.pollutionIndex = pollutionIndex;
        }

        public String getTotalPhosphorus() {
            return totalPhosphorus;
        }

        public void setTotalPhosphorus(String totalPhosphorus) {
            this.totalPhosphorus = totalPhosphorus;
        }

        public String getWaterQualityInstrument() {
            return waterQualityInstrument;
        }

        public void setWaterQualityInstrument(String waterQualityInstrument) {
            this.waterQualityInstrument = waterQualityInstrument;
        }

        public String getCategoryRoman() {
            return categoryRoman;
        }

        public void setCategoryRoman(String categoryRoman) {
            this.categoryRoman = categoryRoman;
        }

        public String getWaterQualityMonitorId() {
            return waterQualityMonitorId;
        }

        public void setWaterQualityMonitorId(String waterQualityMonitorId) {
            this.waterQualityMonitorId = waterQualityMonitorId;
        }

        public String getPhValueCategory() {
            return phValueCategory;
        }

        public void setPhValueCategory(String phValueCategory) {
            this.phValueCategory = phValueCategory;
        }

        public String getDoCategory() {
            return doCategory;
        }

        public void setDoCategory(String doCategory) {
            this.doCategory = doCategory;
        }

        public String getTotalNitrogenMax() {
            return totalNitrogenMax;
        }

        public void setTotalNitrogenMax(String totalNitrogenMax) {
            this.totalNitrogenMax = totalNitrogenMax;
        }

        public String getAmmoniaNitrogen() {
            return ammoniaNitrogen;
        }

        public void setAmmoniaNitrogen(String ammoniaNitrogen) {
            this.ammoniaNitrogen = ammoniaNitrogen;
        }

        public String getMonitorPointCode() {
            return monitorPointCode;
        }

        public void setMonitorPointCode(String monitorPointCode) {
            this.monitorPointCode = monitorPointCode;
        }

        public String getTotalNitrogen() {
            return totalNitrogen;
        }

        public void setTotalNitrogen(String totalNitrogen) {
            this.totalNitrogen = totalNitrogen;
        }

        public String getCodCategory() {
            return codCategory;
        }

        public void setCodCategory(String codCategory) {
            this.codCategory = codCategory;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Like every setter here, stores the argument as given: null clears the remark, and
         * nothing is trimmed or checked.
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
