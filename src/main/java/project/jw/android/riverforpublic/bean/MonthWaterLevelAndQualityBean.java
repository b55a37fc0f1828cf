/*
 * Holds one month of water level and water quality data as plain text: a top-level reply with
 * result, message and station status strings, two nested record objects, and several lists of
 * readings, dates and image strings. Every String getter turns a null field into an empty string,
 * and every List getter turns a null field into a new empty ArrayList. Callers can therefore read
 * most fields without a null check; the two record objects are the exception. Setters store what
 * they are given with no checks, and no value is parsed, converted or cross-checked here. Numeric
 * readings stay strings for the caller to convert.
 */
package project.jw.android.riverforpublic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level reply type. It has no constructor, so every field starts as null until a setter runs,
 * and each getter then supplies its default.
 */
public class MonthWaterLevelAndQualityBean {

    /**
     * result, message and stationResult always read back as strings, never null. A caller can call
     * equals or length on the returned value without a NullPointerException.
     */
    private String result;
    private String message;
    private String stationResult;
    /**
     * These two record references are the only fields here without a getter default. Both getters
     * return null when unset, so check them before reading any nested field.
     */
    private WaterQualityRecordBean waterQualityRecord;
    private WaterLevelRecordBean waterLevelRecord;
    /**
     * Seven lists follow, and the class keeps no link between them. Nothing makes any two of them
     * the same length, so a loop that walks jsonArrayLevelDate with indexes taken from
     * jsonArrayLevel, for example, must be bounded by both sizes.
     */
    private List<String> jsonArrayLevelImgs;
    private List<JsonArrayWaterQualityBean> jsonArrayWaterQuality;
    private List<String> jsonArrayWaterQualityDate;
    private List<String> jsonArrayLevelDate;
    private List<String> jsonArrayWaterQualityImgs;
    private List<JsonArrayLevelBean> jsonArrayLevel;

    public String getResult() {
        // A result that was never set and one set to an empty string both read back as empty here,
        // so this getter cannot tell the two cases apart.
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStationResult() {
        return stationResult == null ? "" : stationResult;
    }

    public void setStationResult(String stationResult) {
        this.stationResult = stationResult;
    }

    public WaterQualityRecordBean getWaterQualityRecord() {
        // Returns the stored reference unchanged, so the result can be null.
        return waterQualityRecord;
    }

    public void setWaterQualityRecord(WaterQualityRecordBean waterQualityRecord) {
        this.waterQualityRecord = waterQualityRecord;
    }

    public WaterLevelRecordBean getWaterLevelRecord() {
        return waterLevelRecord;
    }

    public void setWaterLevelRecord(WaterLevelRecordBean waterLevelRecord) {
        this.waterLevelRecord = waterLevelRecord;
    }

    public List<String> getJsonArrayLevelImgs() {
        // When the field is null, each call builds a fresh empty ArrayList and does not store it,
        // so anything a caller adds to it is lost. When the field is set, the caller gets the
        // stored list itself, and changes to it show in later calls.
        return jsonArrayLevelImgs == null ? new ArrayList<>() : jsonArrayLevelImgs;
    }

    public void setJsonArrayLevelImgs(List<String> jsonArrayLevelImgs) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // through the getter. Passing null brings back the empty-list default.
        this.jsonArrayLevelImgs = jsonArrayLevelImgs;
    }

    public List<JsonArrayWaterQualityBean> getJsonArrayWaterQuality() {
        // Same rule as getJsonArrayLevelImgs: the live stored list, or a throwaway empty one when
        // the field is null.
        return jsonArrayWaterQuality == null ? new ArrayList<>() : jsonArrayWaterQuality;
    }

    public void setJsonArrayWaterQuality(List<JsonArrayWaterQualityBean> jsonArrayWaterQuality) {
        this.jsonArrayWaterQuality = jsonArrayWaterQuality;
    }

    public List<String> getJsonArrayWaterQualityDate() {
        return jsonArrayWaterQualityDate == null ? new ArrayList<>() : jsonArrayWaterQualityDate;
    }

    public void setJsonArrayWaterQualityDate(List<String> jsonArrayWaterQualityDate) {
        this.jsonArrayWaterQualityDate = jsonArrayWaterQualityDate;
    }

    public List<String> getJsonArrayLevelDate() {
        return jsonArrayLevelDate == null ? new ArrayList<>() : jsonArrayLevelDate;
    }

    public void setJsonArrayLevelDate(List<String> jsonArrayLevelDate) {
        this.jsonArrayLevelDate = jsonArrayLevelDate;
    }

    public List<String> getJsonArrayWaterQualityImgs() {
        return jsonArrayWaterQualityImgs == null ? new ArrayList<>() : jsonArrayWaterQualityImgs;
    }

    public void setJsonArrayWaterQualityImgs(List<String> jsonArrayWaterQualityImgs) {
        this.jsonArrayWaterQualityImgs = jsonArrayWaterQualityImgs;
    }

    public List<JsonArrayLevelBean> getJsonArrayLevel() {
        // Same live-or-throwaway rule; for example, with the field unset,
        // getJsonArrayLevel().add(x) followed by getJsonArrayLevel().size() still gives 0.
        return jsonArrayLevel == null ? new ArrayList<>() : jsonArrayLevel;
    }

    public void setJsonArrayLevel(List<JsonArrayLevelBean> jsonArrayLevel) {
        // Stores the list as given; a later call to getJsonArrayLevel returns this same object.
        this.jsonArrayLevel = jsonArrayLevel;
    }



    /**
     * One water quality record. Every reading, limit and category is a String, so values such as
     * pH must be parsed by the caller. An absent value reads as empty, so check for that before
     * calling Double.parseDouble, which throws NumberFormatException on an empty string.
     */
    public static class WaterQualityRecordBean {

        private String pollutionIndex;
        private String createTime;
        private String doCategory;
        private String category;
        private String ammoniaNitrogenCategory;
        private String remark;
        private String monitorCompany;
        private String monitorTime;
        private String sense;
        private String redoxPotential;
        private String moniterLocation;//检测位置
        private String transparency;//透明度
        private String source;//来源
        /**
         * codMax, ammoniaNitrogenMax and the other Max and Category fields sit beside their base
         * readings as separate strings. No method here compares a reading with its Max or derives
         * its Category, so the three can disagree if they are set that way.
         */
        private String codMax;
        private String reach;//河段名字
        private String ammoniaNitrogenMax;
        private String monitorType;//检测类型
        private String monitorPointCode;
        private String waterQualityMonitor;
        private String waterQualityInstrument;
        private String phValueCategory;
        private String totalNitrogenCategory;
        private String ammoniaNitrogen;
        private String phValue;
        private String phValueMax;
        private String codCategory;
        private String totalPhosphorusMax;
        private String doMax;
        private String doValue;
        private String totalPhosphorus;
        private String totalNitrogenMax;

        public String getCreateTime() {
            // Same null-to-empty default as every other String getter in this class; the time text
            // is returned as stored, with no parsing or format check.
            return createTime == null ? "" : createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPhValueCategory() {
            return phValueCategory == null ? "" : phValueCategory;
        }

        public void setPhValueCategory(String phValueCategory) {
            this.phValueCategory = phValueCategory;
        }

        public String getMonitorTime() {
            return monitorTime == null ? "" : monitorTime;
        }

        public void setMonitorTime(String monitorTime) {
            this.monitorTime = monitorTime;
        }

        public String getCodMax() {
            return codMax == null ? "" : codMax;
        }

        public void setCodMax(String codMax) {
            this.codMax = codMax;
        }

        public String getCodCategory() {
            return codCategory == null ? "" : codCategory;
        }

        public void setCodCategory(String codCategory) {
            this.codCategory = codCategory;
        }

        public String getTransparency() {
            return transparency == null ? "" : transparency;
        }

        public void setTransparency(String transparency) {
            this.transparency = transparency;
        }

        public String getPhValue() {
            return phValue == null ? "" : phValue;
        }

        public void setPhValue(String phValue) {
            this.phValue = phValue;
        }

        public String getReach() {
            return reach == null ? "" : reach;
        }

        public void setReach(String reach) {
            this.reach = reach;
        }

        public String getDoCategory() {
            return doCategory == null ? "" : doCategory;
        }

        public void setDoCategory(String doCategory) {
            this.doCategory = doCategory;
        }

        public String getAmmoniaNitrogenMax() {
            return ammoniaNitrogenMax == null ? "" : ammoniaNitrogenMax;
        }

        public void setAmmoniaNitrogenMax(String ammoniaNitrogenMax) {
            this.ammoniaNitrogenMax = ammoniaNitrogenMax;
        }

        public String getTotalNitrogen() {
            // Reads a field declared further down, between the accessors. Java resolves instance
            // fields anywhere in the class body, so declaration order has no effect on these
            // getters and setters.
            return totalNitrogen == null ? "" : totalNitrogen;
        }

        public void setTotalNitrogen(String totalNitrogen) {
            this.totalNitrogen = totalNitrogen;
        }

        public String getAmmoniaNitrogen() {
            return ammoniaNitrogen == null ? "" : ammoniaNitrogen;
        }

        public void setAmmoniaNitrogen(String ammoniaNitrogen) {
            this.ammoniaNitrogen = ammoniaNitrogen;
        }

        public String getRedoxPotential() {
            return redoxPotential == null ? "" : redoxPotential;
        }

        public void setRedoxPotential(String redoxPotential) {
            this.redoxPotential = redoxPotential;
        }

        public String getTotalNitrogenCategory() {
            return totalNitrogenCategory == null ? "" : totalNitrogenCategory;
        }

        public void setTotalNitrogenCategory(String totalNitrogenCategory) {
            this.totalNitrogenCategory = totalNitrogenCategory;
        }

        /**
         * Declared among the methods; its position changes neither how it is stored nor how it is
         * read.
         */
        private String totalNitrogen;

        public String getMonitorPointCode() {
            return monitorPointCode == null ? "" : monitorPointCode;
        }

        public void setMonitorPointCode(String monitorPointCode) {
            this.monitorPointCode = monitorPointCode;
        }

        public String getWaterQualityMonitor() {
            return waterQualityMonitor == null ? "" : waterQualityMonitor;
        }

        public void setWaterQualityMonitor(String waterQualityMonitor) {
            this.waterQualityMonitor = waterQualityMonitor;
        }

        public String getDoMax() {
            return doMax == null ? "" : doMax;
        }

        public void setDoMax(String doMax) {
            this.doMax = doMax;
        }

        public String getAmmoniaNitrogenCategory() {
            return ammoniaNitrogenCategory == null ? "" : ammoniaNitrogenCategory;
        }

        public void setAmmoniaNitrogenCategory(String ammoniaNitrogenCategory) {
            this.ammoniaNitrogenCategory = ammoniaNitrogenCategory;
        }

        public String getMoniterLocation() {
            return moniterLocation == null ? "" : moniterLocation;
        }

        public void setMoniterLocation(String moniterLocation) {
            this.moniterLocation = moniterLocation;
        }

        public String getTotalPhosphorus() {
            return totalPhosphorus == null ? "" : totalPhosphorus;
        }

        public void setTotalPhosphorus(String totalPhosphorus) {
            this.totalPhosphorus = totalPhosphorus;
        }

        public String getSense() {
            return sense == null ? "" : sense;
        }

        public void setSense(String sense) {
            this.sense = sense;
        }

        public String getCategory() {
            return category == null ? "" : category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getMonitorCompany() {
            return monitorCompany == null ? "" : monitorCompany;
        }

        public void setMonitorCompany(String monitorCompany) {
            this.monitorCompany = monitorCompany;
        }

        public String getPollutionIndex() {
            return pollutionIndex == null ? "" : pollutionIndex;
        }

        public void setPollutionIndex(String pollutionIndex) {
            this.pollutionIndex = pollutionIndex;
        }

        public String getSource() {
            return source == null ? "" : source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getCod() {
            // cod is declared at the very end of the class; the getter and setter work the same as
            // for the fields listed at the top.
            return cod == null ? "" : cod;
        }

        public void setCod(String cod) {
            this.cod = cod;
        }

        public String getTotalNitrogenMax() {
            return totalNitrogenMax == null ? "" : totalNitrogenMax;
        }

        public void setTotalNitrogenMax(String totalNitrogenMax) {
            this.totalNitrogenMax = totalNitrogenMax;
        }

        public String getMonitorType() {
            return monitorType == null ? "" : monitorType;
        }

        public void setMonitorType(String monitorType) {
            this.monitorType = monitorType;
        }

        public String getWaterQualityInstrument() {
            return waterQualityInstrument == null ? "" : waterQualityInstrument;
        }

        public void setWaterQualityInstrument(String waterQualityInstrument) {
            this.waterQualityInstrument = waterQualityInstrument;
        }

        public String getPhValueMax() {
            return phValueMax == null ? "" : phValueMax;
        }

        public void setPhValueMax(String phValueMax) {
            this.phValueMax = phValueMax;
        }

        public String getTotalPhosphorusMax() {
            return totalPhosphorusMax == null ? "" : totalPhosphorusMax;
        }

        public void setTotalPhosphorusMax(String totalPhosphorusMax) {
            this.totalPhosphorusMax = totalPhosphorusMax;
        }

        public String getDoValue() {
            return doValue == null ? "" : doValue;
        }

        public void setDoValue(String doValue) {
            this.doValue = doValue;
        }

        public String getTotalPhosphorusCategory() {
            return totalPhosphorusCategory == null ? "" : totalPhosphorusCategory;
        }

        public void setTotalPhosphorusCategory(String totalPhosphorusCategory) {
            this.totalPhosphorusCategory = totalPhosphorusCategory;
        }

        /**
         * Like totalNitrogen, declared after its own accessors with no effect on their behaviour.
         */
        private String totalPhosphorusCategory;


        private String cod;

    }

    /**
     * One water level record for a station. All ten fields are Strings with the same null-to-empty
     * getters, so level readings need parsing by the caller, and an unset value reads as empty
     * rather than zero.
     */
    public static class WaterLevelRecordBean {

        private String station;
        /**
         * levelInner and levelOuter each have a Max sibling, levelInnerMax and levelOuterMax, kept
         * as independent strings; nothing here checks a reading against its Max.
         */
        private String levelInner;
        /**
         * recordTime and versionNumber are kept as raw text, with no date parsing or numeric check
         * in this class.
         */
        private String recordTime;
        private String controlId;
        private String versionNumber;
        private String levelOuter;
        private String stationId;
        private String levelOuterMax;
        private String levelInnerMax;
        private String waterLevelMachine;

        public String getStation() {
            // Null-to-empty, so a record that lacks a station name still yields a string that is
            // safe to display.
            return station == null ? "" : station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getLevelOuterMax() {
            return levelOuterMax == null ? "" : levelOuterMax;
        }

        public void setLevelOuterMax(String levelOuterMax) {
            this.levelOuterMax = levelOuterMax;
        }

        public String getLevelInner() {
            return levelInner == null ? "" : levelInner;
        }

        public void setLevelInner(String levelInner) {
            this.levelInner = levelInner;
        }

        public String getStationId() {
            return stationId == null ? "" : stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public String getLevelOuter() {
            return levelOuter == null ? "" : levelOuter;
        }

        public void setLevelOuter(String levelOuter) {
            this.levelOuter = levelOuter;
        }


        public String getRecordTime() {
            return recordTime == null ? "" : recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getLevelInnerMax() {
            return levelInnerMax == null ? "" : levelInnerMax;
        }

        public void setLevelInnerMax(String levelInnerMax) {
            this.levelInnerMax = levelInnerMax;
        }

        public String getControlId() {
            return controlId == null ? "" : controlId;
        }

        public void setControlId(String controlId) {
            this.controlId = controlId;
        }

        public String getVersionNumber() {
            return versionNumber == null ? "" : versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        public String getWaterLevelMachine() {
            return waterLevelMachine == null ? "" : waterLevelMachine;
        }

        public void setWaterLevelMachine(String waterLevelMachine) {
            this.waterLevelMachine = waterLevelMachine;
        }
    }




    /**
     * Element type of jsonArrayWaterQuality. Its six readings share names with fields of
     * WaterQualityRecordBean, but it is a separate type, so one cannot be passed where the other
     * is expected without copying field by field.
     */
    public static class JsonArrayWaterQualityBean {

        private String transparency;
        private String phValue;
        private String totalPhosphorus;
        private String ammoniaNitrogen;
        private String doValue;
        private String cod;

        public String getTransparency() {
            // An unset reading reads as empty, so a chart fed from this list must skip or guard
            // empty entries before parsing them to numbers.
            return transparency == null ? "" : transparency;
        }

        public void setTransparency(String transparency) {
            this.transparency = transparency;
        }

        public String getPhValue() {
            return phValue == null ? "" : phValue;
        }

        public void setPhValue(String phValue) {
            this.phValue = phValue;
        }

        public String getCod() {
            return cod == null ? "" : cod;
        }

        public void setCod(String cod) {
            this.cod = cod;
        }

        public String getTotalPhosphorus() {
            return totalPhosphorus == null ? "" : totalPhosphorus;
        }

        public void setTotalPhosphorus(String totalPhosphorus) {
            this.totalPhosphorus = totalPhosphorus;
        }

        public String getAmmoniaNitrogen() {
            return ammoniaNitrogen == null ? "" : ammoniaNitrogen;
        }

        public void setAmmoniaNitrogen(String ammoniaNitrogen) {
            this.ammoniaNitrogen = ammoniaNitrogen;
        }

        public String getDoValue() {
            return doValue == null ? "" : doValue;
        }

        public void setDoValue(String doValue) {
            this.doValue = doValue;
        }
    }

    /**
     * Element type of jsonArrayLevel. It holds only the inner and outer level strings and no date;
     * in this class, dates live only in the separate string lists.
     */
    public static class JsonArrayLevelBean {
        private String levelInner;
        private String levelOuter;

        public String getLevelInner() {
            // Same empty-string default as the record class, so an entry with one level missing
            // still returns a string for the other.
            return levelInner == null ? "" : levelInner;
        }

        public void setLevelInner(String levelInner) {
            this.levelInner = levelInner;
        }

        public String getLevelOuter() {
            return levelOuter == null ? "" : levelOuter;
        }

        public void setLevelOuter(String levelOuter) {
            this.levelOuter = levelOuter;
        }

    }
}
