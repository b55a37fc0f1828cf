/*
 * Holds one response of device running figures: result and hasStation strings, environment
 * readings, counters for diversion pumps, drain pumps and gates, error text, an update time, and a
 * ChartDataBean with per-day series. Every scalar is stored as a String, so numeric use needs
 * parsing by the caller. ChartDataBean keeps two Double lists and a String label list, and nothing
 * here checks that their lengths match.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class MonthDeviceRunningBean {

    private String result;
    /**
     * hasStation is a String rather than a boolean, so a check on it must compare text, and it is
     * null when never set.
     */
    private String hasStation;
    private ChartDataBean chartData;
    private String message;
    private String temp;
    private String humidity;
    /**
     * The three counters are Strings; a caller summing or comparing them must parse them and
     * handle null or non-numeric text.
     */
    private String diversionPumpCounter;
    private String drainPumpCounter;
    private String gateCounter;
    private String errorMsg;
    private String updateTime;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getHasStation() {
        return hasStation;
    }

    public void setHasStation(String hasStation) {
        this.hasStation = hasStation;
    }

    public ChartDataBean getChartData() {
        return chartData;
    }

    public void setChartData(ChartDataBean chartData) {
        this.chartData = chartData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getDiversionPumpCounter() {
        return diversionPumpCounter;
    }

    public void setDiversionPumpCounter(String diversionPumpCounter) {
        this.diversionPumpCounter = diversionPumpCounter;
    }

    public String getDrainPumpCounter() {
        return drainPumpCounter;
    }

    public void setDrainPumpCounter(String drainPumpCounter) {
        this.drainPumpCounter = drainPumpCounter;
    }

    public String getGateCounter() {
        return gateCounter;
    }

    public void setGateCounter(String gateCounter) {
        this.gateCounter = gateCounter;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Both series are lists of boxed Double, so an element may be null, and unboxing it to double
     * would throw NullPointerException.
     */
    public static class ChartDataBean {

        private List<Double> dailyDivWater;
        private List<Double> dailyDraWater;
        private List<String> xAxis;

        public List<Double> getDailyDivWater() {
            return dailyDivWater;
        }

        public void setDailyDivWater(List<Double> dailyDivWater) {
            this.dailyDivWater = dailyDivWater;
        }

        public List<Double> getDailyDraWater() {
            return dailyDraWater;
        }

        public void setDailyDraWater(List<Double> dailyDraWater) {
            this.dailyDraWater = dailyDraWater;
        }

        /**
         * The getter and setter use XAxis with a capital X, which matters to any code that finds
         * properties by accessor name.
         */
        public List<String> getXAxis() {
            return xAxis;
        }

        public void setXAxis(List<String> xAxis) {
            this.xAxis = xAxis;
        }
    }
}
