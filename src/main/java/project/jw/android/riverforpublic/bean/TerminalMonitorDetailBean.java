/*
 * Holds one terminal's detail record as plain data. The outer object carries a message string, a
 * result string and one nested TerminalInformationBean, which holds well over a hundred
 * descriptive, measurement, image and control-cabinet fields. Values go in only through setters
 * and come out through getters, and no method computes, checks or links one field to another. The
 * nested class's String getters turn a stored null into an empty string, but the outer getters
 * return whatever was stored, so callers reading message, result or terminalInformation must
 * handle null themselves. No state is shared between instances and no call order is required.
 */
package project.jw.android.riverforpublic.bean;

/**
 * Top-level wrapper. Its default constructor leaves message, result and terminalInformation all
 * null until the matching setters run.
 */
public class TerminalMonitorDetailBean {
    /**
     * Plain strings with no default value. Unlike the nested record's fields, nothing here
     * replaces null when they are read.
     */
    private String message;
    private String result;

    /**
     * Returns the stored reference unchanged, so on a fresh object this is null and a call such as
     * getMessage().length() throws NullPointerException. Check for null before using the text.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the raw stored value, null included. No code here interprets it, so any test against
     * an expected value belongs to the caller. Writing the comparison as a literal's equals call
     * with this value as the argument stays null-safe.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * The single nested record for this response. It is declared after the message and result
     * accessors, which Java allows, and stays null until setTerminalInformation is called.
     */
    private TerminalInformationBean terminalInformation;

    /**
     * Returns the same object reference the wrapper holds, not a copy. Changes made through the
     * returned record are therefore visible through this wrapper too. It returns null when nothing
     * was set, so a chained call like getTerminalInformation().getCode() needs a null check first.
     */
    public TerminalInformationBean getTerminalInformation() {
        return terminalInformation;
    }

    /**
     * Stores the given reference as is. Passing null clears the record, and later reads then
     * return null.
     */
    public void setTerminalInformation(TerminalInformationBean terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    /**
     * Static nested class, so it can be created as new
     * TerminalMonitorDetailBean.TerminalInformationBean() without an outer instance. Its default
     * constructor leaves every String field null and both int fields at 0. The getters hide the
     * null Strings, but the ints read 0 whether set or not.
     */
    public static class TerminalInformationBean{

        /**
         * Every field is stored as a String, even ones that look numeric such as population,
         * households, lon, lat and flow, and nothing here parses them. For example, a population
         * of "1200" must be converted by the caller, and the empty string returned for an unset
         * field makes Integer.parseInt throw NumberFormatException.
         */
        private String billboardExplain;
        private String code;
        private String institution;         //主管单位
        private String population;          //人口
        private String households;          //户数
        private String competentOrganization;   //主管机构
        private String workPoolCubage;            //水池容量
        /**
         * Kept as text, separate from the int adminiVillageId declared further down. No code keeps
         * the name and the id consistent with each other, so setting one never updates the other.
         */
        private String adminiVillageManageUnit;
        private String controlCabinetNum;
        private String controlCabinetType;      //主控设备类型
        private String controlId;               //设备主控ID
        /**
         * These image fields hold whatever string was supplied, and their content is never
         * inspected or resolved here. An unset image reads back as an empty string rather than
         * null, so an emptiness check is the only way to tell a missing image.
         */
        private String billboardImage;
        private String wellInImage;
        private String wellLidImage;
        private String deviceType;
        /**
         * Existence and yes/no style fields are Strings, not booleans. An unset flag reads as an
         * empty string, which is a third state besides whatever values the caller tests for. A
         * caller that treats anything but one expected value as false will read unset as false.
         */
        private String isWellExist;
        private String wellPipeDiameter;
        private String isFlowmeterWellExist;
        private String flowmeterWellInImage;
        private String flowmeterWellLidImage;
        private String flowmeterWellStandard;
        private String isElectromagneticFlowmeter;
        private String flowmeterBrand;      //流量计品牌
        private String flowmeterModel;      //流量计型号
        private String adminiVillage;
        /**
         * Coordinates are kept as text. Double.parseDouble on the empty string returned for an
         * unset coordinate throws NumberFormatException, so check isEmpty before converting lon or
         * lat to a number.
         */
        private String lon;

        private String lat;

        /**
         * The upper flow limit is independent of lowerFlowLimit. Nothing checks that the lower
         * value is smaller, and both stay unparsed text.
         */
        private String upFlowLimit;
        private String memo;
        private String technology;

        /**
         * Status and measurement readings are stored verbatim, with no unit, range or number
         * check. For example, "7.2" and "abc" are accepted alike, and both come back unchanged.
         */
        private String status;
        private String anValue;
        private String cod;
        private String doValue;
        private String turbidity;
        private String temperature;
        private String humidity;

        /**
         * Collection details are free text. The collection time is not parsed as a date, so
         * ordering or comparing records by time must be done by the caller after parsing.
         */
        private String collector;
        private String collectionTime;
        private String entryPerson;
        private String operationImage;


        private String panorama;

        /**
         * The flowmeter existence flag and the cumulative flow are independent. A cumulative flow
         * can be set while the flag is unset or says no, and neither setter checks the other.
         */
        private String isFlowmeterExist;
        private String cumulativeFlow;
        /**
         * Image triples named Front, Con and In for five cabinet kinds: timer, reflux pump,
         * monitor, fan and integrate. The pump cabinet's triple is declared further down. The
         * grouping exists only in the names, since no code ties a triple together or requires all
         * three.
         */
        private String timerControlCabinetFrontImage;
        private String timerControlCabinetConImage;
        private String timerControlCabinetInImage;
        private String refluxPumpControlCabinetFrontImage;
        private String refluxPumpControlCabinetConImage;
        private String refluxPumpControlCabinetInImage;
        private String monitorControlCabinetFrontImage;
        private String monitorControlCabinetConImage;
        private String monitorControlCabinetInImage;
        private String fanControlCabinetFrontImage;
        private String fanControlCabinetConImage;
        private String fanControlCabinetInImage;
        private String integrateControlCabinetFrontImage;
        private String integrateControlCabinetConImage;
        private String integrateControlCabinetInImage;
        /**
         * Per-cabinet PLC-existence, standard and time-control text, grouped only by name. The fan
         * cabinet's standard and time-control fields are declared further down, apart from
         * fanPlcExist. Each field is read and written on its own.
         */
        private String timerTimeControl;
        private String timerPlcExist;
        private String timerControlCabinetStandard;
        private String refluxPlcExist;
        private String refluxControlCabinetStandard;
        private String refluxTimeControl;
        private String monitorPlcExist;
        private String monitorControlCabinetStandard;
        private String monitorTimeControl;
        private String fanPlcExist;
        private String integratePlcExist;
        private String integrateControlCabinetStandard;
        private String integrateTimeControl;
        /**
         * Counts are Strings, so an unset count reads as "" rather than "0". A caller adding
         * counts must convert each one and decide how to treat the empty string.
         */
        private String elevatorPumpCount;
        private String pumpControlCabinetFrontImage;
        private String pumpControlCabinetConImage;
        private String pumpControlCabinetInImage;
        private String pumpControlCabinetStandard;
        private String pumpTimeControl;
        private String pumpPlcExist;
        private String fanControlCabinetStandard;
        private String fanTimeControl;
        /**
         * Power values are kept as text with no unit attached. Pump, elevator pump, up-pump and
         * fan power are separate fields, and no total is derived from them.
         */
        private String pumpPower;
        private String elevatorPumpPower;
        private String pumpUpCount;
        private String pumpUpPower;
        private String fanPower;
        private String fanImage;
        private String fanCount;
        /**
         * Held as one string in the same way as flowString, with no splitting or structure imposed
         * by this class.
         */
        private String fanString;
        private String flow;                    //瞬时流量
        private String flowString;              //流量计品牌型号
        private String lowerFlowLimit;
        /**
         * Stored verbatim like the other standard fields. Nothing compares measured values against
         * it.
         */
        private String dischargeStandard;
        private String operateMan;              //操作人

        private String waterLevelMin;           //水位下限

        private String meterReading;    //表读数

        private String enclosure;               //围墙

        private String waterLevelMax;           //水位上限值

        /**
         * Alarm fields are free text. An unset alarmCounts reads as "" and not "0", so a caller
         * testing for no alarms must accept both forms.
         */
        private String alarmCounts;
        private String alarmName;
        private String alarmStatus;
        private String alarmTime;
        /**
         * Text fields for the operator, capacities, pipe calibers, water quality and location.
         * Each has a getter that masks null and a setter that stores the raw value.
         */
        private String company;
        private String dailyTreatmentCapacity;
        private String enterWaterCaliber;
        private String entryTime;
        private String flowmeterImage;
        private String isDeviation;
        private String level;
        private String materialQuality;
        private String operateManPhone;
        private String outWaterQuality;
        private String outerWaterCaliber;
        private String phValue;
        private String process;
        private String pumpNum;
        private String sendState;
        private String siteType;
        private String switchingState;
        private String town;
        private String village;
        private String waterQuality;
        /**
         * The getter and setter carry this exact spelling, so renaming the field alone leaves the
         * accessors unchanged. Any code that locates the value by the accessor names depends on
         * that spelling too.
         */
        private String waterQualitySrandard;

        /**
         * The pattern used by every String getter in this class: a stored null comes back as "",
         * and any other value, including "", is returned as is. So setBillboardExplain(null)
         * followed by this getter yields a string of length 0, and callers cannot tell an unset
         * value from one set to empty.
         */
        public String getBillboardExplain() {
            return billboardExplain==null?"":billboardExplain;
        }

        /**
         * Stores the argument without trimming or a null check. The null masking happens only on
         * read, so the field itself can still hold null after this call.
         */
        public void setBillboardExplain(String billboardExplain) {
            this.billboardExplain = billboardExplain;
        }

        /**
         * The pump number is independent of pumpUpCount and elevatorPumpCount, and no code relates
         * or cross-checks the three values.
         */
        public String getPumpNum() {
            return pumpNum==null?"":pumpNum;
        }

        public void setPumpNum(String pumpNum) {
            this.pumpNum = pumpNum;
        }



        public String getIntegratePlcExist() {
            return integratePlcExist==null?"":integratePlcExist;
        }

        public void setIntegratePlcExist(String integratePlcExist) {
            this.integratePlcExist = integratePlcExist;
        }

        public String getFlowmeterWellStandard() {
            return flowmeterWellStandard==null?"":flowmeterWellStandard;
        }

        public void setFlowmeterWellStandard(String flowmeterWellStandard) {
            this.flowmeterWellStandard = flowmeterWellStandard;
        }

        /**
         * An int has no null, so this is read without masking, and an id that was never set reads
         * 0. A caller cannot tell an id of 0 from a missing one.
         */
        public int getTerminalInformationId() {
            return terminalInformationId;
        }

        public void setTerminalInformationId(int terminalInformationId) {
            this.terminalInformationId = terminalInformationId;
        }

        /**
         * Primitive int that defaults to 0 when the record is built and the setter is never
         * called.
         */
        private int terminalInformationId;

        /**
         * Returns the flow reading as text, or "" when unset. Parsing it, for example with
         * Double.parseDouble, needs an emptiness check first, because the empty string throws
         * NumberFormatException.
         */
        public String getFlow() {
            return flow==null?"":flow;
        }

        public void setFlow(String flow) {
            this.flow = flow;
        }

        /**
         * Same rule as getTerminalInformationId: no null masking is possible, so an unset village
         * id comes back as 0.
         */
        public int getAdminiVillageId() {
            return adminiVillageId;
        }

        public void setAdminiVillageId(int adminiVillageId) {
            this.adminiVillageId = adminiVillageId;
        }

        /**
         * Defaults to 0, the same as an id that was explicitly set to 0.
         */
        private int adminiVillageId;

        /**
         * Because of the masking, string building stays readable: "Temp: " + getTemperature()
         * gives "Temp: " for an unset value instead of "Temp: null", which plain concatenation of
         * a null would produce.
         */
        public String getTemperature() {
            return temperature==null?"":temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getIntegrateControlCabinetInImage() {
            return integrateControlCabinetInImage==null?"":integrateControlCabinetInImage;
        }

        public void setIntegrateControlCabinetInImage(String integrateControlCabinetInImage) {
            this.integrateControlCabinetInImage = integrateControlCabinetInImage;
        }

        public String getRefluxPumpControlCabinetFrontImage() {
            return refluxPumpControlCabinetFrontImage==null?"":refluxPumpControlCabinetFrontImage;
        }

        public void setRefluxPumpControlCabinetFrontImage(String refluxPumpControlCabinetFrontImage) {
            this.refluxPumpControlCabinetFrontImage = refluxPumpControlCabinetFrontImage;
        }

        /**
         * The pH is kept as text with no range check. For example, "15" and "-3" are returned
         * unchanged, just like "7.0".
         */
        public String getPhValue() {
            return phValue==null?"":phValue;
        }

        public void setPhValue(String phValue) {
            this.phValue = phValue;
        }

        public String getControlCabinetType() {
            return controlCabinetType==null?"":controlCabinetType;
        }

        public void setControlCabinetType(String controlCabinetType) {
            this.controlCabinetType = controlCabinetType;
        }

        public String getVillage() {
            return village==null?"":village;
        }

        public void setVillage(String village) {
            this.village = village;
        }

        public String getTimerControlCabinetInImage() {
            return timerControlCabinetInImage==null?"":timerControlCabinetInImage;
        }

        public void setTimerControlCabinetInImage(String timerControlCabinetInImage) {
            this.timerControlCabinetInImage = timerControlCabinetInImage;
        }

        /**
         * The diameter comes back as the raw text the setter received, and no unit or number
         * format is enforced.
         */
        public String getWellPipeDiameter() {
            return wellPipeDiameter==null?"":wellPipeDiameter;
        }

        public void setWellPipeDiameter(String wellPipeDiameter) {
            this.wellPipeDiameter = wellPipeDiameter;
        }

        public String getMonitorControlCabinetInImage() {
            return monitorControlCabinetInImage==null?"":monitorControlCabinetInImage;
        }

        public void setMonitorControlCabinetInImage(String monitorControlCabinetInImage) {
            this.monitorControlCabinetInImage = monitorControlCabinetInImage;
        }

        public String getFanControlCabinetConImage() {
            return fanControlCabinetConImage==null?"":fanControlCabinetConImage;
        }

        public void setFanControlCabinetConImage(String fanControlCabinetConImage) {
            this.fanControlCabinetConImage = fanControlCabinetConImage;
        }

        /**
         * Returns the longitude text, or "" if never set, so a map placement must first confirm
         * that both this value and getLat are non-empty.
         */
        public String getLon() {
            return lon==null?"":lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        /**
         * Pump power as text. An unset value returns "", never "0", so summing power needs
         * explicit handling of the empty case.
         */
        public String getPumpPower() {
            return pumpPower==null?"":pumpPower;
        }

        public void setPumpPower(String pumpPower) {
            this.pumpPower = pumpPower;
        }

        public String getOperationImage() {
            return operationImage==null?"":operationImage;
        }

        public void setOperationImage(String operationImage) {
            this.operationImage = operationImage;
        }

        public String getEnclosure() {
            return enclosure==null?"":enclosure;
        }

        public void setEnclosure(String enclosure) {
            this.enclosure = enclosure;
        }

        public String getIntegrateControlCabinetConImage() {
            return integrateControlCabinetConImage==null?"":integrateControlCabinetConImage;
        }

        public void setIntegrateControlCabinetConImage(String integrateControlCabinetConImage) {
            this.integrateControlCabinetConImage = integrateControlCabinetConImage;
        }

        public String getTimerPlcExist() {
            return timerPlcExist==null?"":timerPlcExist;
        }

        public void setTimerPlcExist(String timerPlcExist) {
            this.timerPlcExist = timerPlcExist;
        }

        public String getMonitorControlCabinetStandard() {
            return monitorControlCabinetStandard==null?"":monitorControlCabinetStandard;
        }

        public void setMonitorControlCabinetStandard(String monitorControlCabinetStandard) {
            this.monitorControlCabinetStandard = monitorControlCabinetStandard;
        }

        /**
         * Returns the pool volume text unchanged. The unit is not part of the value, and nothing
         * converts it.
         */
        public String getWorkPoolCubage() {
            return workPoolCubage==null?"":workPoolCubage;
        }

        public void setWorkPoolCubage(String workPoolCubage) {
            this.workPoolCubage = workPoolCubage;
        }

        public String getMonitorControlCabinetConImage() {
            return monitorControlCabinetConImage==null?"":monitorControlCabinetConImage;
        }

        public void setMonitorControlCabinetConImage(String monitorControlCabinetConImage) {
            this.monitorControlCabinetConImage = monitorControlCabinetConImage;
        }

        public String getHumidity() {
            return humidity==null?"":humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public String getFanControlCabinetStandard() {
            return fanControlCabinetStandard==null?"":fanControlCabinetStandard;
        }

        public void setFanControlCabinetStandard(String fanControlCabinetStandard) {
            this.fanControlCabinetStandard = fanControlCabinetStandard;
        }

        public String getFanPlcExist() {
            return fanPlcExist==null?"":fanPlcExist;
        }

        public void setFanPlcExist(String fanPlcExist) {
            this.fanPlcExist = fanPlcExist;
        }

        public String getEntryPerson() {
            return entryPerson==null?"":entryPerson;
        }

        public void setEntryPerson(String entryPerson) {
            this.entryPerson = entryPerson;
        }

        public String getTurbidity() {
            return turbidity==null?"":turbidity;
        }

        public void setTurbidity(String turbidity) {
            this.turbidity = turbidity;
        }

        public String getEnterWaterCaliber() {
            return enterWaterCaliber==null?"":enterWaterCaliber;
        }

        public void setEnterWaterCaliber(String enterWaterCaliber) {
            this.enterWaterCaliber = enterWaterCaliber;
        }

        public String getPumpControlCabinetStandard() {
            return pumpControlCabinetStandard==null?"":pumpControlCabinetStandard;
        }

        public void setPumpControlCabinetStandard(String pumpControlCabinetStandard) {
            this.pumpControlCabinetStandard = pumpControlCabinetStandard;
        }

        /**
         * The daily capacity is not derived from flow or cumulative flow. It is simply whatever
         * string was last stored.
         */
        public String getDailyTreatmentCapacity() {
            return dailyTreatmentCapacity==null?"":dailyTreatmentCapacity;
        }

        public void setDailyTreatmentCapacity(String dailyTreatmentCapacity) {
            this.dailyTreatmentCapacity = dailyTreatmentCapacity;
        }

        public String getElevatorPumpPower() {
            return elevatorPumpPower==null?"":elevatorPumpPower;
        }

        public void setElevatorPumpPower(String elevatorPumpPower) {
            this.elevatorPumpPower = elevatorPumpPower;
        }

        public String getMemo() {
            return memo==null?"":memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getRefluxControlCabinetStandard() {
            return refluxControlCabinetStandard==null?"":refluxControlCabinetStandard;
        }

        public void setRefluxControlCabinetStandard(String refluxControlCabinetStandard) {
            this.refluxControlCabinetStandard = refluxControlCabinetStandard;
        }

        public String getBillboardImage() {
            return billboardImage==null?"":billboardImage;
        }

        public void setBillboardImage(String billboardImage) {
            this.billboardImage = billboardImage;
        }

        public String getFlowString() {
            return flowString==null?"":flowString;
        }

        public void setFlowString(String flowString) {
            this.flowString = flowString;
        }



        public String getIntegrateTimeControl() {
            return integrateTimeControl==null?"":integrateTimeControl;
        }

        public void setIntegrateTimeControl(String integrateTimeControl) {
            this.integrateTimeControl = integrateTimeControl;
        }

        public String getFlowmeterWellLidImage() {
            return flowmeterWellLidImage==null?"":flowmeterWellLidImage;
        }

        public void setFlowmeterWellLidImage(String flowmeterWellLidImage) {
            this.flowmeterWellLidImage = flowmeterWellLidImage;
        }

        public String getPumpPlcExist() {
            return pumpPlcExist==null?"":pumpPlcExist;
        }

        public void setPumpPlcExist(String pumpPlcExist) {
            this.pumpPlcExist = pumpPlcExist;
        }

        public String getFlowmeterWellInImage() {
            return flowmeterWellInImage==null?"":flowmeterWellInImage;
        }

        public void setFlowmeterWellInImage(String flowmeterWellInImage) {
            this.flowmeterWellInImage = flowmeterWellInImage;
        }

        public String getElevatorPumpCount() {
            return elevatorPumpCount==null?"":elevatorPumpCount;
        }

        public void setElevatorPumpCount(String elevatorPumpCount) {
            this.elevatorPumpCount = elevatorPumpCount;
        }

        public String getTimerControlCabinetFrontImage() {
            return timerControlCabinetFrontImage==null?"":timerControlCabinetFrontImage;
        }

        public void setTimerControlCabinetFrontImage(String timerControlCabinetFrontImage) {
            this.timerControlCabinetFrontImage = timerControlCabinetFrontImage;
        }

        public String getDeviceType() {
            return deviceType==null?"":deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * The flag comes back as a String. Comparing with a literal's equals call is safe here
         * even when unset, because the getter returns "" rather than null.
         */
        public String getIsWellExist() {
            return isWellExist==null?"":isWellExist;
        }

        public void setIsWellExist(String isWellExist) {
            this.isWellExist = isWellExist;
        }

        public String getOperateManPhone() {
            return operateManPhone==null?"":operateManPhone;
        }

        public void setOperateManPhone(String operateManPhone) {
            this.operateManPhone = operateManPhone;
        }

        /**
         * The collection time is returned as stored text. Sorting records by this value compares
         * strings, not times, unless the caller parses it.
         */
        public String getCollectionTime() {
            return collectionTime==null?"":collectionTime;
        }

        public void setCollectionTime(String collectionTime) {
            this.collectionTime = collectionTime;
        }

        public String getFanControlCabinetFrontImage() {
            return fanControlCabinetFrontImage==null?"":fanControlCabinetFrontImage;
        }

        public void setFanControlCabinetFrontImage(String fanControlCabinetFrontImage) {
            this.fanControlCabinetFrontImage = fanControlCabinetFrontImage;
        }

        public String getProcess() {
            return process==null?"":process;
        }

        public void setProcess(String process) {
            this.process = process;
        }

        public String getCod() {
            return cod==null?"":cod;
        }

        public void setCod(String cod) {
            this.cod = cod;
        }

        public String getTimerControlCabinetConImage() {
            return timerControlCabinetConImage==null?"":timerControlCabinetConImage;
        }

        public void setTimerControlCabinetConImage(String timerControlCabinetConImage) {
            this.timerControlCabinetConImage = timerControlCabinetConImage;
        }

        public String getSwitchingState() {
            return switchingState==null?"":switchingState;
        }

        public void setSwitchingState(String switchingState) {
            this.switchingState = switchingState;
        }

        public String getMonitorPlcExist() {
            return monitorPlcExist==null?"":monitorPlcExist;
        }

        public void setMonitorPlcExist(String monitorPlcExist) {
            this.monitorPlcExist = monitorPlcExist;
        }

        public String getOutWaterQuality() {
            return outWaterQuality==null?"":outWaterQuality;
        }

        public void setOutWaterQuality(String outWaterQuality) {
            this.outWaterQuality = outWaterQuality;
        }

        public String getFanTimeControl() {
            return fanTimeControl==null?"":fanTimeControl;
        }

        public void setFanTimeControl(String fanTimeControl) {
            this.fanTimeControl = fanTimeControl;
        }

        public String getRefluxPumpControlCabinetInImage() {
            return refluxPumpControlCabinetInImage==null?"":refluxPumpControlCabinetInImage;
        }

        public void setRefluxPumpControlCabinetInImage(String refluxPumpControlCabinetInImage) {
            this.refluxPumpControlCabinetInImage = refluxPumpControlCabinetInImage;
        }

        public String getWaterQuality() {
            return waterQuality==null?"":waterQuality;
        }

        public void setWaterQuality(String waterQuality) {
            this.waterQuality = waterQuality;
        }

        public String getTechnology() {
            return technology==null?"":technology;
        }

        public void setTechnology(String technology) {
            this.technology = technology;
        }

        public String getPumpUpPower() {
            return pumpUpPower==null?"":pumpUpPower;
        }

        public void setPumpUpPower(String pumpUpPower) {
            this.pumpUpPower = pumpUpPower;
        }

        public String getFanImage() {
            return fanImage==null?"":fanImage;
        }

        public void setFanImage(String fanImage) {
            this.fanImage = fanImage;
        }

        public String getFanControlCabinetInImage() {
            return fanControlCabinetInImage==null?"":fanControlCabinetInImage;
        }

        public void setFanControlCabinetInImage(String fanControlCabinetInImage) {
            this.fanControlCabinetInImage = fanControlCabinetInImage;
        }

        public String getFanPower() {
            return fanPower==null?"":fanPower;
        }

        public void setFanPower(String fanPower) {
            this.fanPower = fanPower;
        }

        public String getIsElectromagneticFlowmeter() {
            return isElectromagneticFlowmeter==null?"":isElectromagneticFlowmeter;
        }

        public void setIsElectromagneticFlowmeter(String isElectromagneticFlowmeter) {
            this.isElectromagneticFlowmeter = isElectromagneticFlowmeter;
        }

        public String getCompetentOrganization() {
            return competentOrganization==null?"":competentOrganization;
        }

        public void setCompetentOrganization(String competentOrganization) {
            this.competentOrganization = competentOrganization;
        }

        public String getRefluxPlcExist() {
            return refluxPlcExist==null?"":refluxPlcExist;
        }

        public void setRefluxPlcExist(String refluxPlcExist) {
            this.refluxPlcExist = refluxPlcExist;
        }

        /**
         * The alarm time is plain text, returned as "" when absent. It is never compared with
         * collectionTime or entryTime here.
         */
        public String getAlarmTime() {
            return alarmTime==null?"":alarmTime;
        }

        public void setAlarmTime(String alarmTime) {
            this.alarmTime = alarmTime;
        }

        public String getOperateMan() {
            return operateMan==null?"":operateMan;
        }

        public void setOperateMan(String operateMan) {
            this.operateMan = operateMan;
        }

        public String getLevel() {
            return level==null?"":level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        /**
         * The lower flow limit is returned without any comparison to getUpFlowLimit. If callers
         * need the lower bound to be below the upper one, they must check it themselves.
         */
        public String getLowerFlowLimit() {
            return lowerFlowLimit==null?"":lowerFlowLimit;
        }

        public void setLowerFlowLimit(String lowerFlowLimit) {
            this.lowerFlowLimit = lowerFlowLimit;
        }

        public String getMaterialQuality() {
            return materialQuality==null?"":materialQuality;
        }

        public void setMaterialQuality(String materialQuality) {
            this.materialQuality = materialQuality;
        }

        /**
         * The minimum water level is independent of waterLevelMax. For example, setting "5" here
         * and "2" as the maximum is accepted without complaint.
         */
        public String getWaterLevelMin() {
            return waterLevelMin==null?"":waterLevelMin;
        }

        public void setWaterLevelMin(String waterLevelMin) {
            this.waterLevelMin = waterLevelMin;
        }

        public String getSendState() {
            return sendState==null?"":sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public String getPumpControlCabinetInImage() {
            return pumpControlCabinetInImage==null?"":pumpControlCabinetInImage;
        }

        public void setPumpControlCabinetInImage(String pumpControlCabinetInImage) {
            this.pumpControlCabinetInImage = pumpControlCabinetInImage;
        }

        public String getIsDeviation() {
            return isDeviation==null?"":isDeviation;
        }

        public void setIsDeviation(String isDeviation) {
            this.isDeviation = isDeviation;
        }

        public String getTimerControlCabinetStandard() {
            return timerControlCabinetStandard==null?"":timerControlCabinetStandard;
        }

        public void setTimerControlCabinetStandard(String timerControlCabinetStandard) {
            this.timerControlCabinetStandard = timerControlCabinetStandard;
        }

        public String getStatus() {
            return status==null?"":status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDischargeStandard() {
            return dischargeStandard==null?"":dischargeStandard;
        }

        public void setDischargeStandard(String dischargeStandard) {
            this.dischargeStandard = dischargeStandard;
        }

        /**
         * The terminal code is returned as text, or "" when unset. A caller using it as a lookup
         * key should reject the empty result rather than look up "".
         */
        public String getCode() {
            return code==null?"":code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getEntryTime() {
            return entryTime==null?"":entryTime;
        }

        public void setEntryTime(String entryTime) {
            this.entryTime = entryTime;
        }

        /**
         * The cumulative flow and meterReading are separate fields. Neither is computed from flow
         * readings or from the other.
         */
        public String getCumulativeFlow() {
            return cumulativeFlow==null?"":cumulativeFlow;
        }

        public void setCumulativeFlow(String cumulativeFlow) {
            this.cumulativeFlow = cumulativeFlow;
        }

        public String getWellInImage() {
            return wellInImage==null?"":wellInImage;
        }

        public void setWellInImage(String wellInImage) {
            this.wellInImage = wellInImage;
        }

        public String getIsFlowmeterWellExist() {
            return isFlowmeterWellExist==null?"":isFlowmeterWellExist;
        }

        public void setIsFlowmeterWellExist(String isFlowmeterWellExist) {
            this.isFlowmeterWellExist = isFlowmeterWellExist;
        }

        public String getWellLidImage() {
            return wellLidImage==null?"":wellLidImage;
        }

        public void setWellLidImage(String wellLidImage) {
            this.wellLidImage = wellLidImage;
        }

        public String getRefluxPumpControlCabinetConImage() {
            return refluxPumpControlCabinetConImage==null?"":refluxPumpControlCabinetConImage;
        }

        public void setRefluxPumpControlCabinetConImage(String refluxPumpControlCabinetConImage) {
            this.refluxPumpControlCabinetConImage = refluxPumpControlCabinetConImage;
        }

        public String getCompany() {
            return company==null?"":company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        /**
         * The maximum water level is returned raw, or "" when unset. As with the minimum, any
         * numeric use needs parsing and an emptiness check.
         */
        public String getWaterLevelMax() {
            return waterLevelMax==null?"":waterLevelMax;
        }

        public void setWaterLevelMax(String waterLevelMax) {
            this.waterLevelMax = waterLevelMax;
        }

        public String getIntegrateControlCabinetStandard() {
            return integrateControlCabinetStandard==null?"":integrateControlCabinetStandard;
        }

        public void setIntegrateControlCabinetStandard(String integrateControlCabinetStandard) {
            this.integrateControlCabinetStandard = integrateControlCabinetStandard;
        }

        public String getAdminiVillageManageUnit() {
            return adminiVillageManageUnit==null?"":adminiVillageManageUnit;
        }

        public void setAdminiVillageManageUnit(String adminiVillageManageUnit) {
            this.adminiVillageManageUnit = adminiVillageManageUnit;
        }

        public String getTown() {
            return town==null?"":town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getDoValue() {
            return doValue==null?"":doValue;
        }

        public void setDoValue(String doValue) {
            this.doValue = doValue;
        }

        public String getPumpUpCount() {
            return pumpUpCount==null?"":pumpUpCount;
        }

        public void setPumpUpCount(String pumpUpCount) {
            this.pumpUpCount = pumpUpCount;
        }

        public String getMonitorControlCabinetFrontImage() {
            return monitorControlCabinetFrontImage==null?"":monitorControlCabinetFrontImage;
        }

        public void setMonitorControlCabinetFrontImage(String monitorControlCabinetFrontImage) {
            this.monitorControlCabinetFrontImage = monitorControlCabinetFrontImage;
        }

        public String getOuterWaterCaliber() {
            return outerWaterCaliber==null?"":outerWaterCaliber;
        }

        public void setOuterWaterCaliber(String outerWaterCaliber) {
            this.outerWaterCaliber = outerWaterCaliber;
        }

        public String getUpFlowLimit() {
            return upFlowLimit==null?"":upFlowLimit;
        }

        public void setUpFlowLimit(String upFlowLimit) {
            this.upFlowLimit = upFlowLimit;
        }

        public String getMeterReading() {
            return meterReading==null?"":meterReading;
        }

        public void setMeterReading(String meterReading) {
            this.meterReading = meterReading;
        }

        /**
         * The controller id is held as text, even though terminalInformationId is an int. The two
         * ids are unrelated in this class.
         */
        public String getControlId() {
            return controlId==null?"":controlId;
        }

        public void setControlId(String controlId) {
            this.controlId = controlId;
        }

        public String getPanorama() {
            return panorama==null?"":panorama;
        }

        public void setPanorama(String panorama) {
            this.panorama = panorama;
        }

        public String getIntegrateControlCabinetFrontImage() {
            return integrateControlCabinetFrontImage==null?"":integrateControlCabinetFrontImage;
        }

        public void setIntegrateControlCabinetFrontImage(String integrateControlCabinetFrontImage) {
            this.integrateControlCabinetFrontImage = integrateControlCabinetFrontImage;
        }

        public String getCollector() {
            return collector==null?"":collector;
        }

        public void setCollector(String collector) {
            this.collector = collector;
        }

        public String getHouseholds() {
            return households==null?"":households;
        }

        public void setHouseholds(String households) {
            this.households = households;
        }

        public String getAlarmStatus() {
            return alarmStatus==null?"":alarmStatus;
        }

        public void setAlarmStatus(String alarmStatus) {
            this.alarmStatus = alarmStatus;
        }

        public String getPumpControlCabinetFrontImage() {
            return pumpControlCabinetFrontImage==null?"":pumpControlCabinetFrontImage;
        }

        public void setPumpControlCabinetFrontImage(String pumpControlCabinetFrontImage) {
            this.pumpControlCabinetFrontImage = pumpControlCabinetFrontImage;
        }

        public String getFlowmeterModel() {
            return flowmeterModel==null?"":flowmeterModel;
        }

        public void setFlowmeterModel(String flowmeterModel) {
            this.flowmeterModel = flowmeterModel;
        }

        public String getFanString() {
            return fanString==null?"":fanString;
        }

        public void setFanString(String fanString) {
            this.fanString = fanString;
        }

        public String getFlowmeterBrand() {
            return flowmeterBrand==null?"":flowmeterBrand;
        }

        public void setFlowmeterBrand(String flowmeterBrand) {
            this.flowmeterBrand = flowmeterBrand;
        }

        public String getMonitorTimeControl() {
            return monitorTimeControl==null?"":monitorTimeControl;
        }

        public void setMonitorTimeControl(String monitorTimeControl) {
            this.monitorTimeControl = monitorTimeControl;
        }

        /**
         * Latitude, masked to "" when unset. Pair it with getLon and parse both only when neither
         * is empty.
         */
        public String getLat() {
            return lat==null?"":lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getPopulation() {
            return population==null?"":population;
        }

        public void setPopulation(String population) {
            this.population = population;
        }

        public String getInstitution() {
            return institution==null?"":institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getControlCabinetNum() {
            return controlCabinetNum==null?"":controlCabinetNum;
        }

        public void setControlCabinetNum(String controlCabinetNum) {
            this.controlCabinetNum = controlCabinetNum;
        }

        public String getSiteType() {
            return siteType==null?"":siteType;
        }

        public void setSiteType(String siteType) {
            this.siteType = siteType;
        }

        public String getAlarmName() {
            return alarmName==null?"":alarmName;
        }

        public void setAlarmName(String alarmName) {
            this.alarmName = alarmName;
        }

        public String getPumpControlCabinetConImage() {
            return pumpControlCabinetConImage==null?"":pumpControlCabinetConImage;
        }

        public void setPumpControlCabinetConImage(String pumpControlCabinetConImage) {
            this.pumpControlCabinetConImage = pumpControlCabinetConImage;
        }

        public String getFlowmeterImage() {
            return flowmeterImage==null?"":flowmeterImage;
        }

        public void setFlowmeterImage(String flowmeterImage) {
            this.flowmeterImage = flowmeterImage;
        }

        /**
         * Returns the stored standard text under the accessor spelling used throughout this class,
         * with null turned into "".
         */
        public String getWaterQualitySrandard() {
            return waterQualitySrandard==null?"":waterQualitySrandard;
        }

        public void setWaterQualitySrandard(String waterQualitySrandard) {
            this.waterQualitySrandard = waterQualitySrandard;
        }

        public String getAdminiVillage() {
            return adminiVillage==null?"":adminiVillage;
        }

        public void setAdminiVillage(String adminiVillage) {
            this.adminiVillage = adminiVillage;
        }

        public String getTimerTimeControl() {
            return timerTimeControl==null?"":timerTimeControl;
        }

        public void setTimerTimeControl(String timerTimeControl) {
            this.timerTimeControl = timerTimeControl;
        }

        public String getRefluxTimeControl() {
            return refluxTimeControl==null?"":refluxTimeControl;
        }

        public void setRefluxTimeControl(String refluxTimeControl) {
            this.refluxTimeControl = refluxTimeControl;
        }

        public String getFanCount() {
            return fanCount==null?"":fanCount;
        }

        public void setFanCount(String fanCount) {
            this.fanCount = fanCount;
        }

        public String getPumpTimeControl() {
            return pumpTimeControl==null?"":pumpTimeControl;
        }

        public void setPumpTimeControl(String pumpTimeControl) {
            this.pumpTimeControl = pumpTimeControl;
        }

        public String getIsFlowmeterExist() {
            return isFlowmeterExist==null?"":isFlowmeterExist;
        }

        public void setIsFlowmeterExist(String isFlowmeterExist) {
            this.isFlowmeterExist = isFlowmeterExist;
        }

        /**
         * The alarm count comes back as text. An unset count returns "", so Integer.parseInt on it
         * throws NumberFormatException unless the caller checks first.
         */
        public String getAlarmCounts() {
            return alarmCounts==null?"":alarmCounts;
        }

        public void setAlarmCounts(String alarmCounts) {
            this.alarmCounts = alarmCounts;
        }

        /**
         * Returns the stored reading, or "" when unset, following the same null-to-empty rule as
         * the other String getters in this record.
         */
        public String getAnValue() {
            return anValue==null?"":anValue;
        }

        public void setAnValue(String anValue) {
            this.anValue = anValue;
        }
    }
}
