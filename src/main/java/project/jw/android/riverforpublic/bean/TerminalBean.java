/*
 * Holds one list-style response: a total count, a message and a result string, plus a list of row
 * records. Each row is a flat record of 104 text fields and one integer id. Only the nested row
 * type is Parcelable, so single rows or lists of rows can pass through an Android Parcel, while
 * the outer wrapper cannot. A row is written by writeToParcel and rebuilt by the Parcel
 * constructor through CREATOR. Both walk the fields in the same fixed order, the order in which
 * the fields are declared, and that shared order is the only contract between them.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Plain holder with no logic: each getter returns exactly what its setter stored, and every field
 * starts as null or 0 until set. It does not implement Parcelable, so only its RowsBean elements
 * can be written to a Parcel on their own.
 */
public class TerminalBean {

    /**
     * Kept apart from rows; nothing here keeps it equal to rows.size(), so a caller paging through
     * results should not assume the two match.
     */
    private int total;
    /**
     * message and result are stored as given, with no check on their content; both stay null when
     * no value was set.
     */
    private String message;
    private String result;
    /**
     * Null until setRows is called; the class never creates an empty list on its own, so code that
     * iterates the rows must check for null first.
     */
    private List<RowsBean> rows;

    /**
     * Returns 0, the int default, when setTotal was never called, and that cannot be told apart
     * from a real total of zero.
     */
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

    /**
     * Hands back the stored list object itself, so adding or removing rows through the returned
     * list changes this bean's contents too.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show up through getRows. Null is accepted and simply clears the rows.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Flat record for one terminal site. It is static, so instances exist without any enclosing
     * TerminalBean, and it implements Parcelable so it can be written into an Android Parcel and
     * recreated from it, for example as an Intent extra.
     */
    public static class RowsBean implements Parcelable {

        /**
         * The declaration order of these fields is the parcel order: writeToParcel writes them top
         * to bottom starting here, and the Parcel constructor reads them back in the same
         * sequence, so this field is the first value in every parcel. The getters further down are
         * arranged differently and have no effect on that order.
         */
        private String billboardExplain;
        /**
         * Counts and quantities such as this one, elevatorPumpCount, pumpUpCount, fanCount,
         * households and population are all declared String, so arithmetic on them needs parsing.
         * Integer.parseInt on "3" gives 3, while null or an empty string throws
         * NumberFormatException.
         */
        private String pumpNum;
        /**
         * Flag-like fields here, such as those ending in PlcExist and those starting with is, hold
         * text rather than booleans. The class does not convert them, so a caller must compare the
         * string itself and also allow for null.
         */
        private String integratePlcExist;
        private String flowmeterWellStandard;
        /**
         * The only primitive field and the fifth value in the parcel. It is written with writeInt
         * and read with readInt, and it is 0 on a row built with the no-arg constructor and never
         * set, so 0 cannot mark an unset id apart from a real one.
         */
        private int terminalInformationId;
        /**
         * Fields whose names end in Image each hold one string and are copied through the parcel
         * like any other text; this class neither checks nor loads them.
         */
        private String integrateControlCabinetInImage;
        private String refluxPumpControlCabinetFrontImage;
        private String village;
        private String timerControlCabinetInImage;
        private String wellPipeDiameter;
        private String monitorControlCabinetInImage;
        private String fanControlCabinetConImage;
        /**
         * Kept as text, not a number. It is the 13th parcel value, matching its declaration
         * position, even though its getter and setter sit near the end of the accessor block. A
         * caller that needs the numeric value must parse it and handle null or bad text itself:
         * Double.parseDouble throws NumberFormatException on an empty string and
         * NullPointerException on null.
         */
        private String lon;
        private String pumpPower;
        private String operationImage;
        private String enclosure;
        private String integrateControlCabinetConImage;
        private String timerPlcExist;
        private String monitorControlCabinetStandard;
        /**
         * The 20th parcel value. Like lon, lat and dailyTreatmentCapacity, its accessors are
         * placed among the last ones, so when a field is added it is the declaration list, not the
         * accessor layout, that decides where its write and read go.
         */
        private String workPoolCubage;
        private String monitorControlCabinetConImage;
        private String fanControlCabinetStandard;
        private String fanPlcExist;
        private String entryPerson;
        private String enterWaterCaliber;
        private String pumpControlCabinetStandard;
        /**
         * The 27th parcel value, kept as text like the other capacity and size fields, with no
         * unit or range check in this class.
         */
        private String dailyTreatmentCapacity;
        private String elevatorPumpPower;
        private String memo;
        private String refluxControlCabinetStandard;
        private String billboardImage;
        private String flowString;
        private String integrateTimeControl;
        private String flowmeterWellLidImage;
        private String pumpPlcExist;
        private String flowmeterWellInImage;
        private String elevatorPumpCount;
        private String timerControlCabinetFrontImage;
        /**
         * Type codes such as this one and controlCabinetType are held as raw strings. This class
         * defines no set of allowed values, so any text a setter receives is kept and parceled
         * unchanged.
         */
        private String deviceType;
        private String controlCabinetType;
        private String isWellExist;
        /**
         * Kept as text, so leading zeros and separators survive the parcel round trip; converting
         * it to a number would lose them.
         */
        private String operateManPhone;
        /**
         * Times here and in entryTime are plain strings with no parsing or time zone handling, so
         * a caller that sorts or compares them must parse them first.
         */
        private String collectionTime;
        private String fanControlCabinetFrontImage;
        private String process;
        private String timerControlCabinetConImage;
        private String outWaterQuality;
        private String monitorPlcExist;
        private String fanTimeControl;
        private String waterQuality;
        private String refluxPumpControlCabinetInImage;
        private String technology;
        private String pumpUpPower;
        private String fanImage;
        private String fanControlCabinetInImage;
        private String fanPower;
        private String isElectromagneticFlowmeter;
        private String competentOrganization;
        private String refluxPlcExist;
        private String operateMan;
        /**
         * Stored as text with no check that it is below upFlowLimit; any ordering rule between the
         * two limits is left to the callers.
         */
        private String lowerFlowLimit;
        private String materialQuality;
        /**
         * State fields such as this one and status are free text with no allowed values enforced
         * here; comparisons must use equals and must tolerate null.
         */
        private String sendState;
        private String pumpControlCabinetInImage;
        private String isDeviation;
        private String timerControlCabinetStandard;
        private String status;
        private String dischargeStandard;
        /**
         * Plain text with no uniqueness check in this class. terminalInformationId and controlId
         * are separate fields, and nothing here ties any of them to the others.
         */
        private String code;
        private String entryTime;
        private String wellInImage;
        private String isFlowmeterWellExist;
        private String wellLidImage;
        private String refluxPumpControlCabinetConImage;
        private String company;
        private String adminiVillageManageUnit;
        private String town;
        private String integrateControlCabinetStandard;
        private String pumpUpCount;
        private String monitorControlCabinetFrontImage;
        private String outerWaterCaliber;
        private String upFlowLimit;
        /**
         * Declared String, unlike the int terminalInformationId, so two ids are compared with
         * equals, and a missing one is null rather than 0.
         */
        private String controlId;
        private String panorama;
        private String integrateControlCabinetFrontImage;
        private String collector;
        private String households;
        private String pumpControlCabinetFrontImage;
        private String flowmeterModel;
        private String fanString;
        private String flowmeterBrand;
        private String monitorTimeControl;
        /**
         * The 93rd parcel value, written 80 positions after lon. The two are stored and parceled
         * as separate strings, so either one can be null while the other is set.
         */
        private String lat;
        private String population;
        private String institution;
        private String controlCabinetNum;
        private String pumpControlCabinetConImage;
        private String flowmeterImage;
        /**
         * The getter and setter use this exact spelling, and the parcel code refers to the field
         * directly. Renaming it therefore means changing the field, both accessors, the write and
         * the read together.
         */
        private String waterQualitySrandard;
        private String adminiVillage;
        private String timerTimeControl;
        private String refluxTimeControl;
        private String fanCount;
        private String pumpTimeControl;
        /**
         * Last declared field, and therefore the 105th and final value in the parcel. A new field
         * added after it must be written after it in writeToParcel and read after it in the Parcel
         * constructor.
         */
        private String isFlowmeterExist;

        /**
         * Accessors in this class do no conversion or defaulting. A getter returns null when its
         * field was never set, was set to null, or arrived as null from a parcel, because
         * Parcel.writeString and readString carry null through unchanged.
         */
        public String getBillboardExplain() {
            return billboardExplain;
        }

        /**
         * Setters accept any string, including null and the empty string, and store it unchanged;
         * nothing is trimmed or checked.
         */
        public void setBillboardExplain(String billboardExplain) {
            this.billboardExplain = billboardExplain;
        }

        public String getPumpNum() {
            return pumpNum;
        }

        public void setPumpNum(String pumpNum) {
            this.pumpNum = pumpNum;
        }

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

        /**
         * Returns 0 for a row whose id was never set. A row rebuilt from a parcel returns whatever
         * int was written, so a default 0 survives the round trip as 0.
         */
        public int getTerminalInformationId() {
            return terminalInformationId;
        }

        /**
         * Any int is accepted, including zero and negative values; no range is enforced.
         */
        public void setTerminalInformationId(int terminalInformationId) {
            this.terminalInformationId = terminalInformationId;
        }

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

        public String getTimerPlcExist() {
            return timerPlcExist;
        }

        public void setTimerPlcExist(String timerPlcExist) {
            this.timerPlcExist = timerPlcExist;
        }

        public String getMonitorControlCabinetStandard() {
            return monitorControlCabinetStandard;
        }

        public void setMonitorControlCabinetStandard(String monitorControlCabinetStandard) {
            this.monitorControlCabinetStandard = monitorControlCabinetStandard;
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
         * Named like a boolean check but returns the stored String, so it cannot be used directly
         * in an if condition; callers have to compare the text.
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

        public String getOperateMan() {
            return operateMan;
        }

        public void setOperateMan(String operateMan) {
            this.operateMan = operateMan;
        }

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

        public String getAdminiVillageManageUnit() {
            return adminiVillageManageUnit;
        }

        public void setAdminiVillageManageUnit(String adminiVillageManageUnit) {
            this.adminiVillageManageUnit = adminiVillageManageUnit;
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

        public String getHouseholds() {
            return households;
        }

        public void setHouseholds(String households) {
            this.households = households;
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
         * Returns the raw text. The accessor sits out of declaration order, which does not affect
         * parceling, because writeToParcel and the Parcel constructor use the fields directly.
         */
        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getWorkPoolCubage() {
            return workPoolCubage;
        }

        public void setWorkPoolCubage(String workPoolCubage) {
            this.workPoolCubage = workPoolCubage;
        }

        public String getDailyTreatmentCapacity() {
            return dailyTreatmentCapacity;
        }

        public void setDailyTreatmentCapacity(String dailyTreatmentCapacity) {
            this.dailyTreatmentCapacity = dailyTreatmentCapacity;
        }

        /**
         * Paired with getLon, but each may be null independently, so code that needs a location
         * should check both before parsing either.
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

        public String getWaterQualitySrandard() {
            return waterQualitySrandard;
        }

        public void setWaterQualitySrandard(String waterQualitySrandard) {
            this.waterQualitySrandard = waterQualitySrandard;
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
         * Returns 0 because no field holds a file descriptor; Parcelable.CONTENTS_FILE_DESCRIPTOR
         * applies only to content that carries one.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Appends all 105 values to dest in declaration order: 104 strings through writeString and
         * the id through writeInt. The flags argument is never read, so the output is the same
         * however the row is being written. The Parcel constructor must mirror every step exactly,
         * because a Parcel stores no field names and a swapped or missing call shifts every later
         * value into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // First value, paired with the first readString in the Parcel constructor.
            dest.writeString(this.billboardExplain);
            dest.writeString(this.pumpNum);
            dest.writeString(this.integratePlcExist);
            dest.writeString(this.flowmeterWellStandard);
            // Written with writeInt, not writeString, at position five, so the reader must call
            // readInt at the same position. Reading it with readString instead would misread the
            // bytes and leave every later field wrong.
            dest.writeInt(this.terminalInformationId);
            dest.writeString(this.integrateControlCabinetInImage);
            dest.writeString(this.refluxPumpControlCabinetFrontImage);
            dest.writeString(this.village);
            dest.writeString(this.timerControlCabinetInImage);
            dest.writeString(this.wellPipeDiameter);
            dest.writeString(this.monitorControlCabinetInImage);
            dest.writeString(this.fanControlCabinetConImage);
            dest.writeString(this.lon);
            dest.writeString(this.pumpPower);
            dest.writeString(this.operationImage);
            dest.writeString(this.enclosure);
            dest.writeString(this.integrateControlCabinetConImage);
            dest.writeString(this.timerPlcExist);
            dest.writeString(this.monitorControlCabinetStandard);
            // To add a field between workPoolCubage and monitorControlCabinetConImage, insert one
            // write right after this call and one read right after the workPoolCubage read.
            // monitorControlCabinetConImage then becomes the 22nd value on both sides instead of
            // the 21st.
            dest.writeString(this.workPoolCubage);
            dest.writeString(this.monitorControlCabinetConImage);
            dest.writeString(this.fanControlCabinetStandard);
            dest.writeString(this.fanPlcExist);
            dest.writeString(this.entryPerson);
            dest.writeString(this.enterWaterCaliber);
            dest.writeString(this.pumpControlCabinetStandard);
            dest.writeString(this.dailyTreatmentCapacity);
            dest.writeString(this.elevatorPumpPower);
            dest.writeString(this.memo);
            dest.writeString(this.refluxControlCabinetStandard);
            dest.writeString(this.billboardImage);
            dest.writeString(this.flowString);
            dest.writeString(this.integrateTimeControl);
            dest.writeString(this.flowmeterWellLidImage);
            dest.writeString(this.pumpPlcExist);
            dest.writeString(this.flowmeterWellInImage);
            dest.writeString(this.elevatorPumpCount);
            dest.writeString(this.timerControlCabinetFrontImage);
            dest.writeString(this.deviceType);
            dest.writeString(this.controlCabinetType);
            dest.writeString(this.isWellExist);
            dest.writeString(this.operateManPhone);
            dest.writeString(this.collectionTime);
            dest.writeString(this.fanControlCabinetFrontImage);
            dest.writeString(this.process);
            dest.writeString(this.timerControlCabinetConImage);
            dest.writeString(this.outWaterQuality);
            dest.writeString(this.monitorPlcExist);
            dest.writeString(this.fanTimeControl);
            dest.writeString(this.waterQuality);
            dest.writeString(this.refluxPumpControlCabinetInImage);
            dest.writeString(this.technology);
            dest.writeString(this.pumpUpPower);
            dest.writeString(this.fanImage);
            dest.writeString(this.fanControlCabinetInImage);
            dest.writeString(this.fanPower);
            dest.writeString(this.isElectromagneticFlowmeter);
            dest.writeString(this.competentOrganization);
            dest.writeString(this.refluxPlcExist);
            dest.writeString(this.operateMan);
            dest.writeString(this.lowerFlowLimit);
            dest.writeString(this.materialQuality);
            dest.writeString(this.sendState);
            dest.writeString(this.pumpControlCabinetInImage);
            dest.writeString(this.isDeviation);
            dest.writeString(this.timerControlCabinetStandard);
            dest.writeString(this.status);
            dest.writeString(this.dischargeStandard);
            dest.writeString(this.code);
            dest.writeString(this.entryTime);
            dest.writeString(this.wellInImage);
            dest.writeString(this.isFlowmeterWellExist);
            dest.writeString(this.wellLidImage);
            dest.writeString(this.refluxPumpControlCabinetConImage);
            dest.writeString(this.company);
            dest.writeString(this.adminiVillageManageUnit);
            dest.writeString(this.town);
            dest.writeString(this.integrateControlCabinetStandard);
            dest.writeString(this.pumpUpCount);
            dest.writeString(this.monitorControlCabinetFrontImage);
            dest.writeString(this.outerWaterCaliber);
            dest.writeString(this.upFlowLimit);
            dest.writeString(this.controlId);
            dest.writeString(this.panorama);
            dest.writeString(this.integrateControlCabinetFrontImage);
            dest.writeString(this.collector);
            dest.writeString(this.households);
            dest.writeString(this.pumpControlCabinetFrontImage);
            dest.writeString(this.flowmeterModel);
            dest.writeString(this.fanString);
            dest.writeString(this.flowmeterBrand);
            dest.writeString(this.monitorTimeControl);
            dest.writeString(this.lat);
            dest.writeString(this.population);
            dest.writeString(this.institution);
            dest.writeString(this.controlCabinetNum);
            dest.writeString(this.pumpControlCabinetConImage);
            dest.writeString(this.flowmeterImage);
            dest.writeString(this.waterQualitySrandard);
            dest.writeString(this.adminiVillage);
            dest.writeString(this.timerTimeControl);
            dest.writeString(this.refluxTimeControl);
            dest.writeString(this.fanCount);
            dest.writeString(this.pumpTimeControl);
            // Last write, the 105th. The constructor's final readString takes this value, so when
            // both sides agree nothing from this row is left unread.
            dest.writeString(this.isFlowmeterExist);
        }

        /**
         * Builds an empty row: every String is null and terminalInformationId is 0. It has to be
         * declared because the Parcel constructor below stops Java from supplying a default one;
         * without it, rows could only be made from a Parcel.
         */
        public RowsBean() {
        }

        /**
         * Rebuilds a row by reading the 105 values in the order writeToParcel wrote them. It is
         * protected, so CREATOR, subclasses and classes in this package can call it. It expects
         * the read position to be at the start of a row written by writeToParcel; started anywhere
         * else, it fills fields with the wrong values and nothing here raises an error.
         */
        protected RowsBean(Parcel in) {
            // Reads back the first written value. From here on each assignment consumes exactly
            // one value, so each read pairs with one write, in the same order.
            this.billboardExplain = in.readString();
            this.pumpNum = in.readString();
            this.integratePlcExist = in.readString();
            this.flowmeterWellStandard = in.readString();
            // Position five again: readInt matches the writeInt in writeToParcel. Changing the id
            // to a String would mean switching both calls at once.
            this.terminalInformationId = in.readInt();
            this.integrateControlCabinetInImage = in.readString();
            this.refluxPumpControlCabinetFrontImage = in.readString();
            this.village = in.readString();
            this.timerControlCabinetInImage = in.readString();
            this.wellPipeDiameter = in.readString();
            this.monitorControlCabinetInImage = in.readString();
            this.fanControlCabinetConImage = in.readString();
            this.lon = in.readString();
            this.pumpPower = in.readString();
            this.operationImage = in.readString();
            this.enclosure = in.readString();
            this.integrateControlCabinetConImage = in.readString();
            this.timerPlcExist = in.readString();
            this.monitorControlCabinetStandard = in.readString();
            this.workPoolCubage = in.readString();
            this.monitorControlCabinetConImage = in.readString();
            this.fanControlCabinetStandard = in.readString();
            this.fanPlcExist = in.readString();
            this.entryPerson = in.readString();
            this.enterWaterCaliber = in.readString();
            this.pumpControlCabinetStandard = in.readString();
            this.dailyTreatmentCapacity = in.readString();
            this.elevatorPumpPower = in.readString();
            this.memo = in.readString();
            this.refluxControlCabinetStandard = in.readString();
            this.billboardImage = in.readString();
            this.flowString = in.readString();
            this.integrateTimeControl = in.readString();
            this.flowmeterWellLidImage = in.readString();
            this.pumpPlcExist = in.readString();
            this.flowmeterWellInImage = in.readString();
            this.elevatorPumpCount = in.readString();
            this.timerControlCabinetFrontImage = in.readString();
            this.deviceType = in.readString();
            this.controlCabinetType = in.readString();
            this.isWellExist = in.readString();
            this.operateManPhone = in.readString();
            this.collectionTime = in.readString();
            this.fanControlCabinetFrontImage = in.readString();
            this.process = in.readString();
            this.timerControlCabinetConImage = in.readString();
            this.outWaterQuality = in.readString();
            this.monitorPlcExist = in.readString();
            this.fanTimeControl = in.readString();
            this.waterQuality = in.readString();
            this.refluxPumpControlCabinetInImage = in.readString();
            this.technology = in.readString();
            this.pumpUpPower = in.readString();
            this.fanImage = in.readString();
            this.fanControlCabinetInImage = in.readString();
            this.fanPower = in.readString();
            this.isElectromagneticFlowmeter = in.readString();
            this.competentOrganization = in.readString();
            this.refluxPlcExist = in.readString();
            this.operateMan = in.readString();
            this.lowerFlowLimit = in.readString();
            this.materialQuality = in.readString();
            this.sendState = in.readString();
            this.pumpControlCabinetInImage = in.readString();
            this.isDeviation = in.readString();
            this.timerControlCabinetStandard = in.readString();
            this.status = in.readString();
            this.dischargeStandard = in.readString();
            this.code = in.readString();
            this.entryTime = in.readString();
            this.wellInImage = in.readString();
            this.isFlowmeterWellExist = in.readString();
            this.wellLidImage = in.readString();
            this.refluxPumpControlCabinetConImage = in.readString();
            this.company = in.readString();
            this.adminiVillageManageUnit = in.readString();
            this.town = in.readString();
            this.integrateControlCabinetStandard = in.readString();
            this.pumpUpCount = in.readString();
            this.monitorControlCabinetFrontImage = in.readString();
            this.outerWaterCaliber = in.readString();
            this.upFlowLimit = in.readString();
            this.controlId = in.readString();
            this.panorama = in.readString();
            this.integrateControlCabinetFrontImage = in.readString();
            this.collector = in.readString();
            this.households = in.readString();
            this.pumpControlCabinetFrontImage = in.readString();
            this.flowmeterModel = in.readString();
            this.fanString = in.readString();
            this.flowmeterBrand = in.readString();
            this.monitorTimeControl = in.readString();
            this.lat = in.readString();
            this.population = in.readString();
            this.institution = in.readString();
            this.controlCabinetNum = in.readString();
            this.pumpControlCabinetConImage = in.readString();
            this.flowmeterImage = in.readString();
            this.waterQualitySrandard = in.readString();
            this.adminiVillage = in.readString();
            this.timerTimeControl = in.readString();
            this.refluxTimeControl = in.readString();
            this.fanCount = in.readString();
            this.pumpTimeControl = in.readString();
            // Final read, matching the 105th write and restoring the last declared field.
            this.isFlowmeterExist = in.readString();
        }

        /**
         * Android finds this object by reflection under the exact name CREATOR, and it must be
         * public static final. Renaming or removing it makes unparceling a RowsBean fail with an
         * exception at run time.
         */
        public static final Parcelable.Creator<RowsBean> CREATOR = new Parcelable.Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which reads one row from the current
                // position of source and advances past it, so consecutive rows in a list are read
                // one after another.
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null; the caller fills
                // the slots.
                return new RowsBean[size];
            }
        };
    }
}
