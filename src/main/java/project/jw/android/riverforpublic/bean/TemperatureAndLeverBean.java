/*
 * Holds one flat response of readings and names for pumps and gates, together with environment
 * values, with no nested rows. Every field is a String, including id lists, measured values and
 * status flags. Each accessor returns or stores its field unchanged, so a field that was never
 * supplied reads null. Callers therefore do all parsing, splitting and null handling themselves.
 */
package project.jw.android.riverforpublic.bean;

public class TemperatureAndLeverBean {

    private String result;
    private String message;
    /**
     * pumpIdList, gateIdList and gateMainIdList are each a single String rather than a List, so
     * any separation into individual ids is left to the caller.
     */
    private String pumpIdList;
    private String gateIdList;
    private String psgwPumpId;
    /**
     * Flags such as pumpRun, pumpFail, isPumpRemote, gateRun, gateFail and gateRemote are Strings,
     * not booleans; test them by calling equals on a constant, so that a null value yields false
     * instead of a NullPointerException.
     */
    private String pumpRun;
    private String pumpFail;
    /**
     * Measured values like pumpVoltage, pumpCurrent and pumpWaterRate are text; Double.parseDouble
     * throws NullPointerException on null and NumberFormatException on an empty or non-numeric
     * string, so guard before converting.
     */
    private String pumpVoltage;
    private String pumpCurrent;
    private String pumpWaterRate;
    private String pumpTotalWater;
    private String pumpInnerWater;
    private String pumpOuterWater;
    private String pumpEnergy;
    private String pumpRunTime;
    private String isPumpRemote;
    private String gateIa;
    private String gateRemote;
    private String gateRun;
    private String gateFail;
    /**
     * temperature and humidity are kept exactly as received, with no unit conversion or range
     * check applied here.
     */
    private String temperature;
    private String humidity;
    private String alarmStatus;
    /**
     * levelIn and levelOut are separate Strings, and either may be null on its own; any difference
     * between them can only be computed after both have been parsed.
     */
    private String levelIn;
    private String levelOut;
    private String gateMainIdList;
    private String pumpDrainType;
    private String pumpName;
    /**
     * pumpPower and pumpRatedPower are independent fields with their own accessors; setting one
     * never updates the other.
     */
    private String pumpPower;
    private String gateName;
    private String pumpRatedPower;

    /**
     * Accessors are not in field order, so locate a getter by its name rather than by its
     * position.
     */
    public String getGateIa() {
        return gateIa;
    }

    public void setGateIa(String gateIa) {
        this.gateIa = gateIa;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGateMainIdList() {
        return gateMainIdList;
    }

    public void setGateMainIdList(String gateMainIdList) {
        this.gateMainIdList = gateMainIdList;
    }

    public String getGateIdList() {
        return gateIdList;
    }

    public void setGateIdList(String gateIdList) {
        this.gateIdList = gateIdList;
    }

    /**
     * result and message get no default here, unlike the getters in TerminalInfoListBean that map
     * null to an empty string.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPumpPower() {
        return pumpPower;
    }

    public void setPumpPower(String pumpPower) {
        this.pumpPower = pumpPower;
    }

    public String getPumpEnergy() {
        return pumpEnergy;
    }

    public void setPumpEnergy(String pumpEnergy) {
        this.pumpEnergy = pumpEnergy;
    }

    public String getGateRemote() {
        return gateRemote;
    }

    public void setGateRemote(String gateRemote) {
        this.gateRemote = gateRemote;
    }

    public String getLevelOut() {
        return levelOut;
    }

    public void setLevelOut(String levelOut) {
        this.levelOut = levelOut;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(String alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public String getLevelIn() {
        return levelIn;
    }

    public void setLevelIn(String levelIn) {
        this.levelIn = levelIn;
    }

    public String getPumpCurrent() {
        return pumpCurrent;
    }

    public void setPumpCurrent(String pumpCurrent) {
        this.pumpCurrent = pumpCurrent;
    }

    public String getPumpTotalWater() {
        return pumpTotalWater;
    }

    public void setPumpTotalWater(String pumpTotalWater) {
        this.pumpTotalWater = pumpTotalWater;
    }

    public String getPumpOuterWater() {
        return pumpOuterWater;
    }

    public void setPumpOuterWater(String pumpOuterWater) {
        this.pumpOuterWater = pumpOuterWater;
    }

    public String getGateFail() {
        return gateFail;
    }

    public void setGateFail(String gateFail) {
        this.gateFail = gateFail;
    }

    public String getPumpRunTime() {
        return pumpRunTime;
    }

    public void setPumpRunTime(String pumpRunTime) {
        this.pumpRunTime = pumpRunTime;
    }

    public String getGateRun() {
        return gateRun;
    }

    public void setGateRun(String gateRun) {
        this.gateRun = gateRun;
    }

    public String getPumpIdList() {
        return pumpIdList;
    }

    public void setPumpIdList(String pumpIdList) {
        this.pumpIdList = pumpIdList;
    }

    public String getPsgwPumpId() {
        return psgwPumpId;
    }

    public void setPsgwPumpId(String psgwPumpId) {
        this.psgwPumpId = psgwPumpId;
    }

    public String getPumpInnerWater() {
        return pumpInnerWater;
    }

    public void setPumpInnerWater(String pumpInnerWater) {
        this.pumpInnerWater = pumpInnerWater;
    }

    public String getPumpRun() {
        return pumpRun;
    }

    public void setPumpRun(String pumpRun) {
        this.pumpRun = pumpRun;
    }

    public String getPumpFail() {
        return pumpFail;
    }

    public void setPumpFail(String pumpFail) {
        this.pumpFail = pumpFail;
    }

    public String getIsPumpRemote() {
        return isPumpRemote;
    }

    /**
     * The field keeps its is prefix, so the accessors are getIsPumpRemote and setIsPumpRemote
     * rather than a boolean-style isPumpRemote().
     */
    public void setIsPumpRemote(String isPumpRemote) {
        this.isPumpRemote = isPumpRemote;
    }

    public String getPumpVoltage() {
        return pumpVoltage;
    }

    public void setPumpVoltage(String pumpVoltage) {
        this.pumpVoltage = pumpVoltage;
    }

    public String getPumpName() {
        return pumpName;
    }

    public void setPumpName(String pumpName) {
        this.pumpName = pumpName;
    }

    public String getGateName() {
        return gateName;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public String getPumpWaterRate() {
        return pumpWaterRate;
    }

    public void setPumpWaterRate(String pumpWaterRate) {
        this.pumpWaterRate = pumpWaterRate;
    }

    public String getPumpRatedPower() {
        return pumpRatedPower;
    }

    public void setPumpRatedPower(String pumpRatedPower) {
        this.pumpRatedPower = pumpRatedPower;
    }

    /**
     * pumpDrainType is a String, not an enum, so unknown values pass through unchecked.
     */
    public String getPumpDrainType() {
        return pumpDrainType;
    }

    public void setPumpDrainType(String pumpDrainType) {
        this.pumpDrainType = pumpDrainType;
    }
}
