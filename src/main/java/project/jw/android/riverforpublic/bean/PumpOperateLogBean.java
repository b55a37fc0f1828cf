/*
 * Holds a paged list of log records: a total, a result string, a message string and a list of
 * RowsBean entries, each made of twenty-five String fields. The outer fields mirror those of
 * PoolBean, but the two are unrelated types, so code written for one cannot take the other. Every
 * getter returns the field as stored, so unset values, the rows list included, come back null.
 * Unlike PoolBean's rows, these rows are not Serializable and have no toString of their own.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class PumpOperateLogBean {

    /**
     * Primitive int, 0 when never set; it is kept apart from the rows list and nothing here ties
     * it to that list's size.
     */
    private int total;
    private String result;
    private String message;
    private List<RowsBean> rows;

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

    /**
     * Returns null when unset, so a caller putting it into a text view must handle null.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference, or null if unset, so a caller must check for null before
     * iterating.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Not Serializable, unlike PoolBean.RowsBean, so a row cannot be written with Java
     * serialization, and printing one shows only the default Object text of class name and hash
     * code.
     */
    public static class RowsBean {

        /**
         * Every field, measured values such as power and waterRate included, is a String; numeric
         * work needs parsing and a null check, since an unset field reads null.
         */
        private String drainageMode;
        /**
         * Time is kept as unparsed text; sorting rows by it as strings gives time order only if
         * every value uses the same zero-padded, largest-unit-first layout.
         */
        private String happenTime;
        private String ia;
        private String ib;
        private String ic;
        private String logType;
        private String motorFail;
        private String operateResult;
        private String operator;
        private String power;
        private String powerSum;
        private String pumOperateLogId;
        private String pumpName;
        private String remote;
        private String run;
        /**
         * start, stop, run, startFail and motorFail are separate Strings with no rule here linking
         * them; any check that they agree is up to callers.
         */
        private String start;
        private String startFail;
        private String stationName;
        private String stop;
        private String timeLong;
        private String uab;
        private String uac;
        private String ubc;
        private String waterRate;
        private String waterSum;

        public String getDrainageMode() {
            return drainageMode;
        }

        public void setDrainageMode(String drainageMode) {
            this.drainageMode = drainageMode;
        }

        public String getHappenTime() {
            return happenTime;
        }

        public void setHappenTime(String happenTime) {
            this.happenTime = happenTime;
        }

        public String getIa() {
            return ia;
        }

        public void setIa(String ia) {
            this.ia = ia;
        }

        public String getIb() {
            return ib;
        }

        public void setIb(String ib) {
            this.ib = ib;
        }

        public String getIc() {
            return ic;
        }

        public void setIc(String ic) {
            this.ic = ic;
        }

        public String getLogType() {
            return logType;
        }

        public void setLogType(String logType) {
            this.logType = logType;
        }

        public String getMotorFail() {
            return motorFail;
        }

        public void setMotorFail(String motorFail) {
            this.motorFail = motorFail;
        }

        public String getOperateResult() {
            return operateResult;
        }

        public void setOperateResult(String operateResult) {
            this.operateResult = operateResult;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getPowerSum() {
            return powerSum;
        }

        public void setPowerSum(String powerSum) {
            this.powerSum = powerSum;
        }

        public String getPumOperateLogId() {
            return pumOperateLogId;
        }

        public void setPumOperateLogId(String pumOperateLogId) {
            this.pumOperateLogId = pumOperateLogId;
        }

        public String getPumpName() {
            return pumpName;
        }

        public void setPumpName(String pumpName) {
            this.pumpName = pumpName;
        }

        public String getRemote() {
            return remote;
        }

        public void setRemote(String remote) {
            this.remote = remote;
        }

        public String getRun() {
            return run;
        }

        public void setRun(String run) {
            this.run = run;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getStartFail() {
            return startFail;
        }

        public void setStartFail(String startFail) {
            this.startFail = startFail;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getStop() {
            return stop;
        }

        public void setStop(String stop) {
            this.stop = stop;
        }

        public String getTimeLong() {
            return timeLong;
        }

        public void setTimeLong(String timeLong) {
            this.timeLong = timeLong;
        }

        public String getUab() {
            return uab;
        }

        public void setUab(String uab) {
            this.uab = uab;
        }

        public String getUac() {
            return uac;
        }

        public void setUac(String uac) {
            this.uac = uac;
        }

        public String getUbc() {
            return ubc;
        }

        public void setUbc(String ubc) {
            this.ubc = ubc;
        }

        public String getWaterRate() {
            return waterRate;
        }

        public void setWaterRate(String waterRate) {
            this.waterRate = waterRate;
        }

        public String getWaterSum() {
            return waterSum;
        }

        public void setWaterSum(String waterSum) {
            this.waterSum = waterSum;
        }
    }
}
