/*
 * Holds one response made of a message, a result text, a total count and a list of RowsBean
 * entries, each entry carrying fourteen String fields and one int id. Both classes are mutable
 * holders with no logic: every getter returns its stored field and every setter overwrites it.
 * Nothing checks the fields against each other or parses them.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class MonitorBean {

    /**
     * Both message and result are kept as free text; no code here compares them with any expected
     * value, so their meaning is set by whoever fills the bean.
     */
    private String message;
    private String result;
    /**
     * An int that reads 0 until setTotal runs and is stored apart from rows, so it need not match
     * rows.size(): a total of 40 next to a list of 10 rows is kept as is.
     */
    private int total;
    /**
     * Stays null until setRows is called, so callers iterating getRows() must allow for null as
     * well as an empty list.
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

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through it
     * changes this bean.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Declared static, so a RowsBean can be created on its own without an enclosing MonitorBean
     * instance; its getters and setters, like the outer ones, only read and write one field each.
     */
    public static class RowsBean {

        private String areaNumber;
        private String grade;
        private String managementUnit;
        private String monitorFrequency;
        private String monitorPointCode;
        private String monitorPointName;
        private String position;
        private String reach;
        private String reachCode;
        private String sectionName;
        private String sectionType;
        private String targetWaterQuality;
        private String terminationSection;
        private String waterDomainName;
        /**
         * The one numeric field in RowsBean; it reads 0 when never set, whereas each String field
         * above reads null, so an unset row and a row with id 0 look alike here.
         */
        private int waterQualityMonitorId;

        public String getAreaNumber() {
            return areaNumber;
        }

        public void setAreaNumber(String areaNumber) {
            this.areaNumber = areaNumber;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getManagementUnit() {
            return managementUnit;
        }

        public void setManagementUnit(String managementUnit) {
            this.managementUnit = managementUnit;
        }

        public String getMonitorFrequency() {
            return monitorFrequency;
        }

        public void setMonitorFrequency(String monitorFrequency) {
            this.monitorFrequency = monitorFrequency;
        }

        public String getMonitorPointCode() {
            return monitorPointCode;
        }

        public void setMonitorPointCode(String monitorPointCode) {
            this.monitorPointCode = monitorPointCode;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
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

        public String getSectionName() {
            return sectionName;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public String getSectionType() {
            return sectionType;
        }

        public void setSectionType(String sectionType) {
            this.sectionType = sectionType;
        }

        public String getTargetWaterQuality() {
            return targetWaterQuality;
        }

        public void setTargetWaterQuality(String targetWaterQuality) {
            this.targetWaterQuality = targetWaterQuality;
        }

        public String getTerminationSection() {
            return terminationSection;
        }

        public void setTerminationSection(String terminationSection) {
            this.terminationSection = terminationSection;
        }

        public String getWaterDomainName() {
            return waterDomainName;
        }

        public void setWaterDomainName(String waterDomainName) {
            this.waterDomainName = waterDomainName;
        }

        public int getWaterQualityMonitorId() {
            return waterQualityMonitorId;
        }

        public void setWaterQualityMonitorId(int waterQualityMonitorId) {
            this.waterQualityMonitorId = waterQualityMonitorId;
        }

        public String getMonitorPointName() {
            return monitorPointName;
        }

        public void setMonitorPointName(String monitorPointName) {
            this.monitorPointName = monitorPointName;
        }
    }
}
