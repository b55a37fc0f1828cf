/*
 * Holds a list of water level records: a total count, message, result and rows. Each row gives a
 * reach, the current level and its limit, alarm state, contact and institution. Unlike the
 * null-safe beans beside it, neither the wrapper nor the row getters replace null, so every String
 * getter here can return null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class WaterLevelRecordListBean {

    private int total;
    private String message;
    private String result;
    /**
     * rows stays null until set, and total is held apart from it, so the count need not match
     * rows.size().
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
     * Rows do not implement Serializable, unlike the row types of the video device and water
     * quality beans, so they cannot go into a Java serialization stream as they are.
     */
    public static class RowsBean {

        private String createTime;//实时采集时间
        private String reach;//河道
        /**
         * reachId is an int, so an unset id reads as 0 rather than null.
         */
        private int reachId;//河道id
        private String alarm;//报警状态
        private String sewageDischargeMonitor;//排污监测
        private String contactPeople;//联系人
        /**
         * level and levelMax are Strings, and comparing them as text misorders numbers: "9.5"
         * sorts after "10.2". Parse both values before checking the level against the limit.
         */
        private String level;//实时水位
        private String levelMax;//阈值
        private String sewageDischargeMonitorId;
        private String riverWaterLevelRecordId;//监测水位信息记录ID
        private String institution;//部门名称

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getReach() {
            return reach;
        }

        public void setReach(String reach) {
            this.reach = reach;
        }

        public int getReachId() {
            return reachId;
        }

        public void setReachId(int reachId) {
            this.reachId = reachId;
        }

        public String getAlarm() {
            return alarm;
        }

        public void setAlarm(String alarm) {
            this.alarm = alarm;
        }

        public String getSewageDischargeMonitor() {
            return sewageDischargeMonitor;
        }

        public void setSewageDischargeMonitor(String sewageDischargeMonitor) {
            this.sewageDischargeMonitor = sewageDischargeMonitor;
        }

        public String getContactPeople() {
            return contactPeople;
        }

        public void setContactPeople(String contactPeople) {
            this.contactPeople = contactPeople;
        }

        /**
         * Returns the raw value, which is null if it was never set, so callers that format it for
         * display need their own null check.
         */
        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelMax() {
            return levelMax;
        }

        public void setLevelMax(String levelMax) {
            this.levelMax = levelMax;
        }

        public String getSewageDischargeMonitorId() {
            return sewageDischargeMonitorId;
        }

        public void setSewageDischargeMonitorId(String sewageDischargeMonitorId) {
            this.sewageDischargeMonitorId = sewageDischargeMonitorId;
        }

        public String getRiverWaterLevelRecordId() {
            return riverWaterLevelRecordId;
        }

        public void setRiverWaterLevelRecordId(String riverWaterLevelRecordId) {
            this.riverWaterLevelRecordId = riverWaterLevelRecordId;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }
    }
}
