/*
 * Holds a paged alarm history: result and message strings, an int total, and rows that each record
 * an alarm type, a value, a maximum value, a station and a creation time. total is kept apart from
 * rows and is not derived from their count.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class PumpAlarmHistoryBean {

    private String result;
    private List<RowsBean> rows;
    private int total;
    private String message;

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

    public static class RowsBean {

        private String alarmType;
        /**
         * value and valueMax are Strings, and comparing them as text gives the wrong order: "9"
         * sorts after "10". Parse both before checking whether value exceeds valueMax.
         */
        private String value;
        private String valueMax;
        private String station;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String createTime;

        public String getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(String alarmType) {
            this.alarmType = alarmType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValueMax() {
            return valueMax;
        }

        public void setValueMax(String valueMax) {
            this.valueMax = valueMax;
        }

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
