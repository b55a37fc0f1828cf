/*
 * Holds a list of water quality records: a message, a result, a total count and rows. Each row is
 * one monitoring record for a reach, with measured values, several of them paired with a matching
 * Max value, plus grade, category, location, time and source. All measurements are kept as Strings
 * and returned exactly as set, including null, so numeric comparison and display defaults are up
 * to the caller. Rows are Serializable; the wrapper is not.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

public class WaterQualityBean {

    private String message;
    private String result;
    private int total;
    /**
     * rows is null until set, and total is independent of it, so rows.size() may be smaller than
     * total.
     */
    private List<RowsBean> rows;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * With no serialVersionUID, the runtime computes one from the class shape, so adding, removing
     * or renaming a field makes rows serialized earlier fail to read back. Every field is a String
     * or an int, so a row serializes without extra work.
     */
    public static class RowsBean implements Serializable{

        /**
         * ammoniaNitrogen, cod, totalNitrogen and totalPhosphorus each have a Max partner, and
         * both sides are Strings. An exceeded check must parse them: parsing "1.6" and "1.5" shows
         * 1.6 > 1.5, while a text comparison of "10" and "9" gives the wrong order.
         */
        private String ammoniaNitrogen;
        private String ammoniaNitrogenMax;
        private String category;
        private String cod;
        private String codMax;
        private String createTime;
        /**
         * doValue, phValue, redoxPotential and transparency have no Max partner here, so no limit
         * for them is carried in the row.
         */
        private String doValue;
        private String grade;
        /**
         * The field keeps the spelling moniterLocation, and its getter and setter match it;
         * renaming the field alters the class shape and so the computed serialization id noted
         * above.
         */
        private String moniterLocation;
        private String monitorCompany;
        private String monitorPointCode;
        /**
         * createTime and monitorTime are separate Strings with no format check, and nothing here
         * orders or parses them.
         */
        private String monitorTime;
        private String monitorType;
        private String phValue;
        private String pollutionIndex;
        private String reach;
        private String reachCode;
        /**
         * reachId is an int, so a row without one reads 0, while reach and reachCode read null
         * when unset.
         */
        private int reachId;
        private String redoxPotential;
        private String remark;
        private String sense;
        private String source;
        private String totalNitrogen;
        private String totalNitrogenMax;
        private String totalPhosphorus;
        private String totalPhosphorusMax;
        private String transparency;
        private String waterQualityInstrument;
        private String waterQualityMonitor;
        private String waterQualityMonitorId;
        private String waterQualityRecordId;

        /**
         * Getters return the raw field with no null default, unlike the video device rows, so a
         * missing measurement reaches the caller as null.
         */
        public String getAmmoniaNitrogen() {
            return ammoniaNitrogen;
        }

        public void setAmmoniaNitrogen(String ammoniaNitrogen) {
            this.ammoniaNitrogen = ammoniaNitrogen;
        }

        public String getAmmoniaNitrogenMax() {
            return ammoniaNitrogenMax;
        }

        public void setAmmoniaNitrogenMax(String ammoniaNitrogenMax) {
            this.ammoniaNitrogenMax = ammoniaNitrogenMax;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCod() {
            return cod;
        }

        public void setCod(String cod) {
            this.cod = cod;
        }

        public String getCodMax() {
            return codMax;
        }

        public void setCodMax(String codMax) {
            this.codMax = codMax;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDoValue() {
            return doValue;
        }

        public void setDoValue(String doValue) {
            this.doValue = doValue;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getMoniterLocation() {
            return moniterLocation;
        }

        public void setMoniterLocation(String moniterLocation) {
            this.moniterLocation = moniterLocation;
        }

        public String getMonitorCompany() {
            return monitorCompany;
        }

        public void setMonitorCompany(String monitorCompany) {
            this.monitorCompany = monitorCompany;
        }

        public String getMonitorPointCode() {
            return monitorPointCode;
        }

        public void setMonitorPointCode(String monitorPointCode) {
            this.monitorPointCode = monitorPointCode;
        }

        public String getMonitorTime() {
            return monitorTime;
        }

        public void setMonitorTime(String monitorTime) {
            this.monitorTime = monitorTime;
        }

        public String getMonitorType() {
            return monitorType;
        }

        public void setMonitorType(String monitorType) {
            this.monitorType = monitorType;
        }

        public String getPhValue() {
            return phValue;
        }

        public void setPhValue(String phValue) {
            this.phValue = phValue;
        }

        public String getPollutionIndex() {
            return pollutionIndex;
        }

        public void setPollutionIndex(String pollutionIndex) {
            this.pollutionIndex = pollutionIndex;
        }

        public String getReach() {
            return reach;
        }

        public void setReach(String reach) {
            this.reach = reach;
        }

        public String getReachCode() {
            return reachCode;
        }

        public void setReachCode(String reachCode) {
            this.reachCode = reachCode;
        }

        public int getReachId() {
            return reachId;
        }

        public void setReachId(int reachId) {
            this.reachId = reachId;
        }

        public String getRedoxPotential() {
            return redoxPotential;
        }

        public void setRedoxPotential(String redoxPotential) {
            this.redoxPotential = redoxPotential;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSense() {
            return sense;
        }

        public void setSense(String sense) {
            this.sense = sense;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTotalNitrogen() {
            return totalNitrogen;
        }

        public void setTotalNitrogen(String totalNitrogen) {
            this.totalNitrogen = totalNitrogen;
        }

        public String getTotalNitrogenMax() {
            return totalNitrogenMax;
        }

        public void setTotalNitrogenMax(String totalNitrogenMax) {
            this.totalNitrogenMax = totalNitrogenMax;
        }

        public String getTotalPhosphorus() {
            return totalPhosphorus;
        }

        public void setTotalPhosphorus(String totalPhosphorus) {
            this.totalPhosphorus = totalPhosphorus;
        }

        /**
         * Like the other Max values, this comes back exactly as set, so it is null if absent. A
         * comparison must skip a null value rather than parse it, since Double.parseDouble(null)
         * throws NullPointerException.
         */
        public String getTotalPhosphorusMax() {
            return totalPhosphorusMax;
        }

        public void setTotalPhosphorusMax(String totalPhosphorusMax) {
            this.totalPhosphorusMax = totalPhosphorusMax;
        }

        public String getTransparency() {
            return transparency;
        }

        public void setTransparency(String transparency) {
            this.transparency = transparency;
        }

        public String getWaterQualityInstrument() {
            return waterQualityInstrument;
        }

        public void setWaterQualityInstrument(String waterQualityInstrument) {
            this.waterQualityInstrument = waterQualityInstrument;
        }

        public String getWaterQualityMonitor() {
            return waterQualityMonitor;
        }

        public void setWaterQualityMonitor(String waterQualityMonitor) {
            this.waterQualityMonitor = waterQualityMonitor;
        }

        public String getWaterQualityMonitorId() {
            return waterQualityMonitorId;
        }

        public void setWaterQualityMonitorId(String waterQualityMonitorId) {
            this.waterQualityMonitorId = waterQualityMonitorId;
        }

        public String getWaterQualityRecordId() {
            return waterQualityRecordId;
        }

        /**
         * Setters store any value, including null, without checks, so the row holds exactly what
         * it was given.
         */
        public void setWaterQualityRecordId(String waterQualityRecordId) {
            this.waterQualityRecordId = waterQualityRecordId;
        }
    }
}
