/*
 * Holds a list-style response: an int total, a result string, a message string and a list of
 * RowsBean records, where each record is a flat set of fields that are mostly strings plus two
 * ints. Every method is a plain accessor. Getters return the stored field unchanged and setters
 * overwrite it, with no validation, conversion, copying or derived values, so readers see exactly
 * what was last stored. Unset object fields read as null and unset int fields as 0. No call order
 * is required beyond setting a field before relying on its value.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

/**
 * The four top-level fields are independent of each other, and nothing here ties total to the size
 * of rows. A caller that needs the number of records it actually holds has to take it from the
 * list after a null check, not from total.
 */
public class NWTerminalBean {

    /**
     * An int that defaults to 0 when never set, so "never set" and "explicitly zero" look the same
     * to a reader.
     */
    private int total;
    /**
     * Kept as a String, so any success or failure test on it is a string comparison made by
     * callers; this class never inspects it.
     */
    private String result;
    /**
     * Holds whatever list reference setRows last received, which may be null. The bean never
     * creates a list of its own.
     */
    private List<RowsBean> rows;

    /**
     * Reads the message field declared further down. Java resolves fields regardless of where they
     * appear in the class, so moving that declaration changes nothing.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Declared after its accessors but behaves like the other fields: it is null until setMessage
     * runs, and setMessage(null) sets it back to null.
     */
    private String message;

    public int getTotal() {
        return total;
    }

    /**
     * Stores the value as given; negative numbers or a value larger than the rows list are
     * accepted without complaint.
     */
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
     * Returns the same list object that was stored, not a copy. Adding or removing elements
     * through the returned list changes the bean's contents, and the result is null when nothing
     * was set.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's list reference directly. Later changes the caller makes to that list show
     * up through getRows, and passing null clears the rows.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One record in the rows list. Its accessors appear first and its field declarations are
     * grouped at the end in a different order, so the two can only be matched by name. Almost
     * every field is a String, even where the name suggests a number, coordinate, flag or time
     * (lon, lat, pumpPower, fanCount, collectionTime). Any arithmetic, comparison or date handling
     * must parse the text first and cope with null or non-numeric content.
     */
    public static class RowsBean {
        /**
         * One of only two int fields in the record; the other is alarmCounts. It defaults to 0
         * when unset, so 0 cannot be told apart from a missing id.
         */
        private int terminalInformationId;

        /**
         * This is the general pattern for every accessor pair below. The getter returns the field
         * untouched, and the setter replaces it, accepting null or empty strings. Adding a new
         * attribute means adding a field plus both accessors; nothing else in the class has to
         * change.
         */
        public String getPumpNum() {
            return pumpNum;
        }

        public void setPumpNum(String pumpNum) {
            this.pumpNum = pumpNum;
        }

        public String getBillboardExplain() {
            return billboardExplain;
        }

        public void setBillboardExplain(String billboardExplain) {
            this.billboardExplain = billboardExplain;
        }

        /**
         * Fields ending in PlcExist are Strings rather than booleans. Any yes/no check on them is
         * a text comparison done by the caller, and null must be handled as a third case.
         */
        public String getIntegratePlcExist() {
            return integratePlcExist;
        }

        public void setIntegratePlcExist(String integratePlcExist) {
            this.integratePlcExist = integratePlcExist;
        }

        public String getFlowmeterWellStandard() {
            return flowmeterWellStandard;
        }

        public void setFlowmeterWellStandard(String flowmeterWellStandard) {
            this.flowmeterWellStandard = flowmeterWellStandard;
        }

        public int getTerminalInformationId() {
            return terminalInformationId;
        }

        public void setTerminalInformationId(int terminalInformationId) {
            this.terminalInformationId = terminalInformationId;
        }

        /**
         * The image accessors (FrontImage, ConImage, InImage, and others) hold plain strings. The
         * bean does not check their format or whether they are empty before returning them.
         */
        public String getIntegrateControlCabinetInImage() {
            return integrateControlCabinetInImage;
        }

        public void setIntegrateControlCabinetInImage(String integrateControlCabinetInImage) {
            this.integrateControlCabinetInImage = integrateControlCabinetInImage;
        }

        public String getRefluxPumpControlCabinetFrontImage() {
            return refluxPumpControlCabinetFrontImage;
        }

        public void setRefluxPumpControlCabinetFrontImage(String refluxPumpControlCabinetFrontImage) {
            this.refluxPumpControlCabinetFrontImage = refluxPumpControlCabinetFrontImage;
        }

        public String getVillage() {
            return village;
        }

        public void setVillage(String village) {
            this.village = village;
        }

        public String getTimerControlCabinetInImage() {
            return timerControlCabinetInImage;
        }

        public void setTimerControlCabinetInImage(String timerControlCabinetInImage) {
            this.timerControlCabinetInImage = timerControlCabinetInImage;
        }

        public String getWellPipeDiameter() {
            return wellPipeDiameter;
        }

        public void setWellPipeDiameter(String wellPipeDiameter) {
            this.wellPipeDiameter = wellPipeDiameter;
        }

        public String getMonitorControlCabinetInImage() {
            return monitorControlCabinetInImage;
        }

        public void setMonitorControlCabinetInImage(String monitorControlCabinetInImage) {
            this.monitorControlCabinetInImage = monitorControlCabinetInImage;
        }

        public String getFanControlCabinetConImage() {
            return fanControlCabinetConImage;
        }

        public void setFanControlCabinetConImage(String fanControlCabinetConImage) {
            this.fanControlCabinetConImage = fanControlCabinetConImage;
        }

        /**
         * lon is text. It must be parsed before use as a coordinate, and it is stored separately
         * from lat (accessors further down), so one can be set while the other stays null.
         */
        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getPumpPower() {
            return pumpPower;
        }

        public void setPumpPower(String pumpPower) {
            this.pumpPower = pumpPower;
        }

        public String getOperationImage() {
            return operationImage;
        }

        public void setOperationImage(String operationImage) {
            this.operationImage = operationImage;
        }

        public String getEnclosure() {
            return enclosure;
        }

        public void setEnclosure(String enclosure) {
            this.enclosure = enclosure;
        }

        public String getIntegrateControlCabinetConImage() {
            return integrateControlCabinetConImage;
        }

        public void setIntegrateControlCabinetConImage(String integrateControlCabinetConImage) {
            this.integrateControlCabinetConImage = integrateControlCabinetConImage;
        }

        /**
         * warningCount is a String, while alarmCounts further down is an int. Code that compares
         * or adds these counts must convert the String side first and handle null or non-numeric
         * text.
         */
        public String getWarningCount() {
            return warningCount;
        }

        public void setWarningCount(String warningCount) {
            this.warningCount = warningCount;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTimerPlcExist() {
            return timerPlcExist;
        }

        public void setTimerPlcExist(String timerPlcExist) {
            this.timerPlcExist = timerPlcExist;
        }

        /**
         * latestTime and firstTime are separate strings with no check that one comes after the
         * other. Ordering them needs parsing by the caller; a plain string comparison only works
         * if both use one fixed-width format.
         */
        public String getLatestTime() {
            return latestTime;
        }

        public void setLatestTime(String latestTime) {
            this.latestTime = latestTime;
        }

        public String getMonitorControlCabinetStandard() {
            return monitorControlCabinetStandard;
        }

        public void setMonitorControlCabinetStandard(String monitorControlCabinetStandard) {
            this.monitorControlCabinetStandard = monitorControlCabinetStandard;
        }

        /**
         * Numeric-looking values such as workPoolCubage, dailyTreatmentCapacity and
         * wellPipeDiameter come back exactly as stored, including any units or whitespace inside
         * the text. Parsing with Integer or Double will throw on such content, so callers should
         * guard the conversion.
         */
        public String getWorkPoolCubage() {
            return workPoolCubage;
        }

        public void setWorkPoolCubage(String workPoolCubage) {
            this.workPoolCubage = workPoolCubage;
        }

        public String getMonitorControlCabinetConImage() {
            return monitorControlCabinetConImage;
        }

        public void setMonitorControlCabinetConImage(String monitorControlCabinetConImage) {
            this.monitorControlCabinetConImage = monitorControlCabinetConImage;
        }

        public String getFanControlCabinetStandard() {
            return fanControlCabinetStandard;
        }

        public void setFanControlCabinetStandard(String fanControlCabinetStandard) {
            this.fanControlCabinetStandard = fanControlCabinetStandard;
        }

        public String getFanPlcExist() {
            return fanPlcExist;
        }

        public void setFanPlcExist(String fanPlcExist) {
            this.fanPlcExist = fanPlcExist;
        }

        public String getEntryPerson() {
            return entryPerson;
        }

        public void setEntryPerson(String entryPerson) {
            this.entryPerson = entryPerson;
        }

        public String getEnterWaterCaliber() {
            return enterWaterCaliber;
        }

        public void setEnterWaterCaliber(String enterWaterCaliber) {
            this.enterWaterCaliber = enterWaterCaliber;
        }

        public String getPumpControlCabinetStandard() {
            return pumpControlCabinetStandard;
        }

        public void setPumpControlCabinetStandard(String pumpControlCabinetStandard) {
            this.pumpControlCabinetStandard = pumpControlCabinetStandard;
        }

        public String getDailyTreatmentCapacity() {
            return dailyTreatmentCapacity;
        }

        public void setDailyTreatmentCapacity(String dailyTreatmentCapacity) {
            this.dailyTreatmentCapacity = dailyTreatmentCapacity;
        }

        public String getElevatorPumpPower() {
            return elevatorPumpPower;
        }

        public void setElevatorPumpPower(String elevatorPumpPower) {
            this.elevatorPumpPower = elevatorPumpPower;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getRefluxControlCabinetStandard() {
            return refluxControlCabinetStandard;
        }

        public void setRefluxControlCabinetStandard(String refluxControlCabinetStandard) {
            this.refluxControlCabinetStandard = refluxControlCabinetStandard;
        }

        public String getBillboardImage() {
            return billboardImage;
        }

        public void setBillboardImage(String billboardImage) {
            this.billboardImage = billboardImage;
        }

        public String getFlowString() {
            return flowString;
        }

        public void setFlowString(String flowString) {
            this.flowString = flowString;
        }

        /**
         * The *TimeControl fields (integrate, fan, pump, reflux, monitor, timer) are independent
         * strings. Setting one has no effect on the others, even for the same kind of cabinet.
         */
        public String getIntegrateTimeControl() {
            return integrateTimeControl;
        }

        public void setIntegrateTimeControl(String integrateTimeControl) {
            this.integrateTimeControl = integrateTimeControl;
        }

        public String getFlowmeterWellLidImage() {
            return flowmeterWellLidImage;
        }

        public void setFlowmeterWellLidImage(String flowmeterWellLidImage) {
            this.flowmeterWellLidImage = flowmeterWellLidImage;
        }

        public String getPumpPlcExist() {
            return pumpPlcExist;
        }

        public void setPumpPlcExist(String pumpPlcExist) {
            this.pumpPlcExist = pumpPlcExist;
        }

        public String getFlowmeterWellInImage() {
            return flowmeterWellInImage;
        }

        public void setFlowmeterWellInImage(String flowmeterWellInImage) {
            this.flowmeterWellInImage = flowmeterWellInImage;
        }

        public String getElevatorPumpCount() {
            return elevatorPumpCount;
        }

        public void setElevatorPumpCount(String elevatorPumpCount) {
            this.elevatorPumpCount = elevatorPumpCount;
        }

        public String getTimerControlCabinetFrontImage() {
            return timerControlCabinetFrontImage;
        }

        public void setTimerControlCabinetFrontImage(String timerControlCabinetFrontImage) {
            this.timerControlCabinetFrontImage = timerControlCabinetFrontImage;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getControlCabinetType() {
            return controlCabinetType;
        }

        public void setControlCabinetType(String controlCabinetType) {
            this.controlCabinetType = controlCabinetType;
        }

        /**
         * The getter is named getIsWellExist rather than isWellExist because the field is a
         * String, not a boolean. The same holds for the other is-prefixed fields in this class.
         */
        public String getIsWellExist() {
            return isWellExist;
        }

        public void setIsWellExist(String isWellExist) {
            this.isWellExist = isWellExist;
        }

        public String getOperateManPhone() {
            return operateManPhone;
        }

        public void setOperateManPhone(String operateManPhone) {
            this.operateManPhone = operateManPhone;
        }

        /**
         * collectionTime, entryTime, alarmTime, connectedTime and lastActiveTime are all kept as
         * raw text. The bean applies no time zone or format, so any conversion is up to the
         * reader.
         */
        public String getCollectionTime() {
            return collectionTime;
        }

        public void setCollectionTime(String collectionTime) {
            this.collectionTime = collectionTime;
        }

        public String getFanControlCabinetFrontImage() {
            return fanControlCabinetFrontImage;
        }

        public void setFanControlCabinetFrontImage(String fanControlCabinetFrontImage) {
            this.fanControlCabinetFrontImage = fanControlCabinetFrontImage;
        }

        public String getProcess() {
            return process;
        }

        public void setProcess(String process) {
            this.process = process;
        }

        public String getTimerControlCabinetConImage() {
            return timerControlCabinetConImage;
        }

        public void setTimerControlCabinetConImage(String timerControlCabinetConImage) {
            this.timerControlCabinetConImage = timerControlCabinetConImage;
        }

        public String getOutWaterQuality() {
            return outWaterQuality;
        }

        public void setOutWaterQuality(String outWaterQuality) {
            this.outWaterQuality = outWaterQuality;
        }

        public String getMonitorPlcExist() {
            return monitorPlcExist;
        }

        public void setMonitorPlcExist(String monitorPlcExist) {
            this.monitorPlcExist = monitorPlcExist;
        }

        public String getFanTimeControl() {
            return fanTimeControl;
        }

        public void setFanTimeControl(String fanTimeControl) {
            this.fanTimeControl = fanTimeControl;
        }

        public String getWaterQuality() {
            return waterQuality;
        }

        public void setWaterQuality(String waterQuality) {
            this.waterQuality = waterQuality;
        }

        public String getRefluxPumpControlCabinetInImage() {
            return refluxPumpControlCabinetInImage;
        }

        public void setRefluxPumpControlCabinetInImage(String refluxPumpControlCabinetInImage) {
            this.refluxPumpControlCabinetInImage = refluxPumpControlCabinetInImage;
        }

        /**
         * warning, warningCode, warningCount and the alarm* fields are stored separately. Setting
         * one never updates the others, so callers wanting a consistent alarm picture must set
         * them together.
         */
        public String getWarning() {
            return warning;
        }

        public void setWarning(String warning) {
            this.warning = warning;
        }

        public String getTechnology() {
            return technology;
        }

        public void setTechnology(String technology) {
            this.technology = technology;
        }

        public String getPumpUpPower() {
            return pumpUpPower;
        }

        public void setPumpUpPower(String pumpUpPower) {
            this.pumpUpPower = pumpUpPower;
        }

        public String getFanImage() {
            return fanImage;
        }

        public void setFanImage(String fanImage) {
            this.fanImage = fanImage;
        }

        public String getConnected() {
            return connected;
        }

        public void setConnected(String connected) {
            this.connected = connected;
        }

        public String getFanControlCabinetInImage() {
            return fanControlCabinetInImage;
        }

        public void setFanControlCabinetInImage(String fanControlCabinetInImage) {
            this.fanControlCabinetInImage = fanControlCabinetInImage;
        }

        public String getFanPower() {
            return fanPower;
        }

        public void setFanPower(String fanPower) {
            this.fanPower = fanPower;
        }

        /**
         * Stored as text like the other is-prefixed flags. A null here means "not set", which is
         * different from whatever text a caller uses for false.
         */
        public String getIsElectromagneticFlowmeter() {
            return isElectromagneticFlowmeter;
        }

        public void setIsElectromagneticFlowmeter(String isElectromagneticFlowmeter) {
            this.isElectromagneticFlowmeter = isElectromagneticFlowmeter;
        }

        public String getCompetentOrganization() {
            return competentOrganization;
        }

        public void setCompetentOrganization(String competentOrganization) {
            this.competentOrganization = competentOrganization;
        }

        public String getRefluxPlcExist() {
            return refluxPlcExist;
        }

        public void setRefluxPlcExist(String refluxPlcExist) {
            this.refluxPlcExist = refluxPlcExist;
        }

        public String getAlarmTime() {
            return alarmTime;
        }

        public void setAlarmTime(String alarmTime) {
            this.alarmTime = alarmTime;
        }

        public String getOperateMan() {
            return operateMan;
        }

        public void setOperateMan(String operateMan) {
            this.operateMan = operateMan;
        }

        /**
         * lowerFlowLimit is stored separately from upFlowLimit (further down). Nothing checks that
         * the lower limit is below the upper one, and both are strings, so numeric comparisons
         * need parsing first.
         */
        public String getLowerFlowLimit() {
            return lowerFlowLimit;
        }

        public void setLowerFlowLimit(String lowerFlowLimit) {
            this.lowerFlowLimit = lowerFlowLimit;
        }

        public String getMaterialQuality() {
            return materialQuality;
        }

        public void setMaterialQuality(String materialQuality) {
            this.materialQuality = materialQuality;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * waterLevelMin and waterLevelMax (further down) are unrelated as far as this class is
         * concerned. A min above the max is accepted, and both may independently be null.
         */
        public String getWaterLevelMin() {
            return waterLevelMin;
        }

        public void setWaterLevelMin(String waterLevelMin) {
            this.waterLevelMin = waterLevelMin;
        }

        public String getSendState() {
            return sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public String getPumpControlCabinetInImage() {
            return pumpControlCabinetInImage;
        }

        public void setPumpControlCabinetInImage(String pumpControlCabinetInImage) {
            this.pumpControlCabinetInImage = pumpControlCabinetInImage;
        }

        /**
         * isDeviation is another text-valued flag. Callers decide what string counts as true; this
         * class never interprets it.
         */
        public String getIsDeviation() {
            return isDeviation;
        }

        public void setIsDeviation(String isDeviation) {
            this.isDeviation = isDeviation;
        }

        public String getTimerControlCabinetStandard() {
            return timerControlCabinetStandard;
        }

        public void setTimerControlCabinetStandard(String timerControlCabinetStandard) {
            this.timerControlCabinetStandard = timerControlCabinetStandard;
        }

        /**
         * status, sendState, connected and alarmStatus are each plain strings with no fixed set of
         * allowed values here. Any mapping to states belongs to the caller.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDischargeStandard() {
            return dischargeStandard;
        }

        public void setDischargeStandard(String dischargeStandard) {
            this.dischargeStandard = dischargeStandard;
        }

        /**
         * code, number, controlId, deviceId and terminalInformationId are separate fields. Nothing
         * here keeps them consistent with each other or unique across records in the list.
         */
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getEntryTime() {
            return entryTime;
        }

        public void setEntryTime(String entryTime) {
            this.entryTime = entryTime;
        }

        public String getWellInImage() {
            return wellInImage;
        }

        public void setWellInImage(String wellInImage) {
            this.wellInImage = wellInImage;
        }

        public String getIsFlowmeterWellExist() {
            return isFlowmeterWellExist;
        }

        public void setIsFlowmeterWellExist(String isFlowmeterWellExist) {
            this.isFlowmeterWellExist = isFlowmeterWellExist;
        }

        public String getWellLidImage() {
            return wellLidImage;
        }

        public void setWellLidImage(String wellLidImage) {
            this.wellLidImage = wellLidImage;
        }

        public String getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        public String getRefluxPumpControlCabinetConImage() {
            return refluxPumpControlCabinetConImage;
        }

        public void setRefluxPumpControlCabinetConImage(String refluxPumpControlCabinetConImage) {
            this.refluxPumpControlCabinetConImage = refluxPumpControlCabinetConImage;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getWaterLevelMax() {
            return waterLevelMax;
        }

        public void setWaterLevelMax(String waterLevelMax) {
            this.waterLevelMax = waterLevelMax;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getIntegrateControlCabinetStandard() {
            return integrateControlCabinetStandard;
        }

        public void setIntegrateControlCabinetStandard(String integrateControlCabinetStandard) {
            this.integrateControlCabinetStandard = integrateControlCabinetStandard;
        }

        public String getPumpUpCount() {
            return pumpUpCount;
        }

        public void setPumpUpCount(String pumpUpCount) {
            this.pumpUpCount = pumpUpCount;
        }

        public String getMonitorControlCabinetFrontImage() {
            return monitorControlCabinetFrontImage;
        }

        public void setMonitorControlCabinetFrontImage(String monitorControlCabinetFrontImage) {
            this.monitorControlCabinetFrontImage = monitorControlCabinetFrontImage;
        }

        public String getOuterWaterCaliber() {
            return outerWaterCaliber;
        }

        public void setOuterWaterCaliber(String outerWaterCaliber) {
            this.outerWaterCaliber = outerWaterCaliber;
        }

        public String getConnectedTime() {
            return connectedTime;
        }

        public void setConnectedTime(String connectedTime) {
            this.connectedTime = connectedTime;
        }

        public String getUpFlowLimit() {
            return upFlowLimit;
        }

        public void setUpFlowLimit(String upFlowLimit) {
            this.upFlowLimit = upFlowLimit;
        }

        public String getControlId() {
            return controlId;
        }

        public void setControlId(String controlId) {
            this.controlId = controlId;
        }

        public String getPanorama() {
            return panorama;
        }

        public void setPanorama(String panorama) {
            this.panorama = panorama;
        }

        public String getIntegrateControlCabinetFrontImage() {
            return integrateControlCabinetFrontImage;
        }

        public void setIntegrateControlCabinetFrontImage(String integrateControlCabinetFrontImage) {
            this.integrateControlCabinetFrontImage = integrateControlCabinetFrontImage;
        }

        public String getCollector() {
            return collector;
        }

        public void setCollector(String collector) {
            this.collector = collector;
        }

        /**
         * households and population are numeric-looking strings. Summing them across rows requires
         * parsing each one, and skipping or defaulting any that are null or empty.
         */
        public String getHouseholds() {
            return households;
        }

        public void setHouseholds(String households) {
            this.households = households;
        }

        public String getAlarmStatus() {
            return alarmStatus;
        }

        public void setAlarmStatus(String alarmStatus) {
            this.alarmStatus = alarmStatus;
        }

        public String getPumpControlCabinetFrontImage() {
            return pumpControlCabinetFrontImage;
        }

        public void setPumpControlCabinetFrontImage(String pumpControlCabinetFrontImage) {
            this.pumpControlCabinetFrontImage = pumpControlCabinetFrontImage;
        }

        public String getFlowmeterModel() {
            return flowmeterModel;
        }

        public void setFlowmeterModel(String flowmeterModel) {
            this.flowmeterModel = flowmeterModel;
        }

        public String getFanString() {
            return fanString;
        }

        public void setFanString(String fanString) {
            this.fanString = fanString;
        }

        public String getFlowmeterBrand() {
            return flowmeterBrand;
        }

        public void setFlowmeterBrand(String flowmeterBrand) {
            this.flowmeterBrand = flowmeterBrand;
        }

        public String getMonitorTimeControl() {
            return monitorTimeControl;
        }

        public void setMonitorTimeControl(String monitorTimeControl) {
            this.monitorTimeControl = monitorTimeControl;
        }

        /**
         * lat is the partner of lon and follows the same rules: it is text, may be null on its
         * own, and needs parsing before use.
         */
        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getPopulation() {
            return population;
        }

        public void setPopulation(String population) {
            this.population = population;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getControlCabinetNum() {
            return controlCabinetNum;
        }

        public void setControlCabinetNum(String controlCabinetNum) {
            this.controlCabinetNum = controlCabinetNum;
        }

        public String getSiteType() {
            return siteType;
        }

        public void setSiteType(String siteType) {
            this.siteType = siteType;
        }

        public String getLastActiveTime() {
            return lastActiveTime;
        }

        public void setLastActiveTime(String lastActiveTime) {
            this.lastActiveTime = lastActiveTime;
        }

        public String getAlarmName() {
            return alarmName;
        }

        public void setAlarmName(String alarmName) {
            this.alarmName = alarmName;
        }

        public String getPumpControlCabinetConImage() {
            return pumpControlCabinetConImage;
        }

        public void setPumpControlCabinetConImage(String pumpControlCabinetConImage) {
            this.pumpControlCabinetConImage = pumpControlCabinetConImage;
        }

        public String getFlowmeterImage() {
            return flowmeterImage;
        }

        public void setFlowmeterImage(String flowmeterImage) {
            this.flowmeterImage = flowmeterImage;
        }

        /**
         * The accessor names carry the field name exactly as spelled, so renaming
         * waterQualitySrandard means changing the field, both accessors and every caller at once.
         */
        public String getWaterQualitySrandard() {
            return waterQualitySrandard;
        }

        public void setWaterQualitySrandard(String waterQualitySrandard) {
            this.waterQualitySrandard = waterQualitySrandard;
        }

        public String getWarningCode() {
            return warningCode;
        }

        public void setWarningCode(String warningCode) {
            this.warningCode = warningCode;
        }

        public String getAdminiVillage() {
            return adminiVillage;
        }

        public void setAdminiVillage(String adminiVillage) {
            this.adminiVillage = adminiVillage;
        }

        public String getTimerTimeControl() {
            return timerTimeControl;
        }

        public void setTimerTimeControl(String timerTimeControl) {
            this.timerTimeControl = timerTimeControl;
        }

        public String getRefluxTimeControl() {
            return refluxTimeControl;
        }

        public void setRefluxTimeControl(String refluxTimeControl) {
            this.refluxTimeControl = refluxTimeControl;
        }

        public String getFanCount() {
            return fanCount;
        }

        public void setFanCount(String fanCount) {
            this.fanCount = fanCount;
        }

        public String getPumpTimeControl() {
            return pumpTimeControl;
        }

        public void setPumpTimeControl(String pumpTimeControl) {
            this.pumpTimeControl = pumpTimeControl;
        }

        public String getIsFlowmeterExist() {
            return isFlowmeterExist;
        }

        public void setIsFlowmeterExist(String isFlowmeterExist) {
            this.isFlowmeterExist = isFlowmeterExist;
        }

        /**
         * Returns an int that is 0 when never set. Unlike warningCount, it needs no parsing, but
         * it also cannot signal a missing value.
         */
        public int getAlarmCounts() {
            return alarmCounts;
        }

        public void setAlarmCounts(int alarmCounts) {
            this.alarmCounts = alarmCounts;
        }

        /**
         * The field declarations are collected here after all the accessors. Their order has no
         * effect on behaviour, and each one starts as null, or 0 for the int fields, until its
         * setter runs.
         */
        private String deviceId;
        private String deviceType;
        private String code;
        private String warningCode;
        private String company;
        private String population;
        private String siteType;
        private String institution;
        private String town;
        private String village;
        private String adminiVillage;
        private String controlCabinetNum;
        private String flowString;
        private String lon;
        private String lat;
        private String panorama;
        private String entryPerson;
        private String collectionTime;
        private String entryTime;
        private String alarmStatus;
        private String alarmTime;
        private String alarmName;
        private String households;
        private String waterQuality;
        private String outWaterQuality;
        private String outerWaterCaliber;
        private String dailyTreatmentCapacity;
        private String memo;
        private String fanImage;
        private String fanControlCabinetFrontImage;
        private String fanControlCabinetConImage;
        private String fanControlCabinetInImage;
        private String billboardImage;
        private String fanCount;
        private String fanPlcExist;
        private String fanControlCabinetStandard;
        private String integratePlcExist;
        private String pumpNum;
        private String operationImage;
        private String collector;
        private String flowmeterBrand;
        private String flowmeterModel;
        private String pumpControlCabinetFrontImage;
        private String pumpControlCabinetConImage;
        private String pumpControlCabinetInImage;
        private String pumpUpPower;
        private String fanTimeControl;
        private String timerControlCabinetFrontImage;
        private String timerControlCabinetConImage;
        private String refluxPumpControlCabinetFrontImage;
        private String refluxPumpControlCabinetConImage;
        private String firstTime;
        private String latestTime;
        private String integrateControlCabinetFrontImage;
        private String integrateControlCabinetConImage;
        private String monitorControlCabinetFrontImage;
        private String monitorControlCabinetConImage;
        private String wellPipeDiameter;
        private String workPoolCubage;
        /**
         * The only int in this block besides terminalInformationId. Changing its type to String
         * would change the accessor signatures and break callers that do arithmetic on it.
         */
        private int alarmCounts;
        private String warningCount;
        private String pumpTimeControl;
        private String pumpPlcExist;
        private String dischargeStandard;
        private String integrateControlCabinetStandard;
        private String pumpControlCabinetStandard;
        private String refluxTimeControl;
        private String wellInImage;
        private String monitorTimeControl;
        private String monitorPlcExist;
        private String monitorControlCabinetStandard;
        private String operateMan;
        private String connected;
        private String operateManPhone;
        private String enclosure;
        /**
         * Spelled the same as its accessors. Keep the three names aligned if the field is ever
         * renamed.
         */
        private String waterQualitySrandard;
        private String lowerFlowLimit;
        private String upFlowLimit;
        private String status;
        private String isFlowmeterWellExist;
        private String flowmeterWellInImage;
        private String flowmeterWellLidImage;
        private String flowmeterWellStandard;
        private String flowmeterImage;
        private String isFlowmeterExist;
        private String lastActiveTime;
        private String refluxPlcExist;
        private String integrateTimeControl;
        private String timerTimeControl;
        private String timerPlcExist;
        private String billboardExplain;
        private String competentOrganization;
        private String connectedTime;
        private String controlCabinetType;
        private String controlId;
        private String elevatorPumpCount;
        private String elevatorPumpPower;
        private String enterWaterCaliber;
        private String fanPower;
        private String fanString;
        private String integrateControlCabinetInImage;
        private String isDeviation;
        private String isElectromagneticFlowmeter;
        private String isWellExist;
        private String materialQuality;
        private String monitorControlCabinetInImage;
        private String number;
        private String process;
        private String pumpPower;
        private String pumpUpCount;
        private String refluxControlCabinetStandard;
        private String refluxPumpControlCabinetInImage;
        private String sendState;
        private String technology;
        private String timerControlCabinetInImage;
        private String timerControlCabinetStandard;
        private String warning;
        private String waterLevelMax;
        private String waterLevelMin;
        /**
         * The last of the record's fields. It has no default beyond null and is set only through
         * setWellLidImage.
         */
        private String wellLidImage;

    }
}
