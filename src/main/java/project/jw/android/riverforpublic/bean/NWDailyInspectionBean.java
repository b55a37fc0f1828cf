/*
 * Holds one page of daily patrol records with a count, a status string, a message and the row
 * list, using private fields and public accessors that contain no logic. Each RowsBean is a flat
 * record of one patrol: an int id, place and time strings, location strings and a long run of
 * per-item check strings, all stored and returned unchanged. Nothing validates or links the
 * fields, callers set and read them in any order, and every String reads as null until its setter
 * runs.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

public class NWDailyInspectionBean {

    /**
     * Kept apart from rows and never recomputed from it, so it can disagree with rows.size(); it
     * reads 0 until set.
     */
    private int total;
    private String result;
    /**
     * Independent of result; either can be set without the other, and both read null until set.
     */
    private String message;
    /**
     * The getter hands back the very list passed to the setter, so later changes to that list are
     * seen by every holder of this bean.
     */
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static, so a row stands alone without an outer instance. Only the row type implements
     * Serializable, so Java serialization of the whole page object throws
     * NotSerializableException. With no serialVersionUID declared, the JVM derives one from the
     * class shape, so a row serialized before a field is added or removed fails to read back
     * afterwards with InvalidClassException.
     */
    public static class RowsBean implements Serializable{

        private String content;
        /**
         * The only numeric field in a row; as an int it reads 0 when never set, so 0 and a missing
         * id look the same.
         */
        private int dailyPatrolId;
        private String town;
        private String adminiVillage;
        /**
         * Kept as text with no date parsing or format check, so any string, including an empty
         * one, is accepted and returned as is.
         */
        private String patrolTime;
        /**
         * Latitude and coordinate are both Strings; no numeric conversion or range check happens
         * here, so whatever text is set is what the getters return.
         */
        private String lat;
        private String weather;
        private String coordinate;
        private String terminalInformation;
        private String patrolPersonnel;
        /**
         * State and situation are free text with no fixed set of allowed values in this class.
         */
        private String state;
        private String situation;
        private String village;
        private String signs;
        private String superviseSigns;
        private String enclosure;
        /**
         * Image and attachment values are stored as plain strings; nothing here reads, splits or
         * checks them.
         */
        private String issueImageOne;
        /**
         * Each inspection item from here to the end of the field list is a separate String with no
         * enum or allowed-value check, so the bean keeps whatever text it is given and a caller
         * has to handle null for any item that was never set.
         */
        private String infallGrating;
        private String infallExterior;
        private String infallStench;
        private String outfallExterior;
        private String outfallStench;
        private String pipeNetwork;
        private String manhole;
        private String aerobicStench;
        private String aerobicExterior;
        private String anaerobicStench;
        private String anaerobicExterior;
        private String environment;
        private String wetlandPlant;
        private String wetlandVarieties;
        private String leakage;
        private String flowmeterIn;
        private String flowmeterOut;
        private String wetlandBlocking;
        private String wetlandWater;
        private String liftPump;
        private String monitor;
        private String backflowPump;
        private String fan;
        private String piping;
        private String cesspool;
        private String otherUnitExterior;
        private String otherUnitStench;
        private String otherEquipment;
        private String wellThen;

        /**
         * Returns 0 until setDailyPatrolId runs, since int fields start at 0.
         */
        public int getDailyPatrolId() {
            return dailyPatrolId;
        }

        public void setDailyPatrolId(int dailyPatrolId) {
            this.dailyPatrolId = dailyPatrolId;
        }

        public String getLeakage() {
            return leakage;
        }

        public void setLeakage(String leakage) {
            this.leakage = leakage;
        }

        public String getFlowmeterOut() {
            return flowmeterOut;
        }

        public void setFlowmeterOut(String flowmeterOut) {
            this.flowmeterOut = flowmeterOut;
        }

        public String getSuperviseSigns() {
            return superviseSigns;
        }

        public void setSuperviseSigns(String superviseSigns) {
            this.superviseSigns = superviseSigns;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPatrolPersonnel() {
            return patrolPersonnel;
        }

        public void setPatrolPersonnel(String patrolPersonnel) {
            this.patrolPersonnel = patrolPersonnel;
        }

        public String getPiping() {
            return piping;
        }

        public void setPiping(String piping) {
            this.piping = piping;
        }

        public String getFlowmeterIn() {
            return flowmeterIn;
        }

        public void setFlowmeterIn(String flowmeterIn) {
            this.flowmeterIn = flowmeterIn;
        }

        public String getOutfallStench() {
            return outfallStench;
        }

        public void setOutfallStench(String outfallStench) {
            this.outfallStench = outfallStench;
        }

        public String getOutfallExterior() {
            return outfallExterior;
        }

        public void setOutfallExterior(String outfallExterior) {
            this.outfallExterior = outfallExterior;
        }

        public String getInfallExterior() {
            return infallExterior;
        }

        public void setInfallExterior(String infallExterior) {
            this.infallExterior = infallExterior;
        }

        public String getVillage() {
            return village;
        }

        public void setVillage(String village) {
            this.village = village;
        }

        public String getAnaerobicExterior() {
            return anaerobicExterior;
        }

        public void setAnaerobicExterior(String anaerobicExterior) {
            this.anaerobicExterior = anaerobicExterior;
        }

        public String getPipeNetwork() {
            return pipeNetwork;
        }

        public void setPipeNetwork(String pipeNetwork) {
            this.pipeNetwork = pipeNetwork;
        }

        public String getOtherEquipment() {
            return otherEquipment;
        }

        public void setOtherEquipment(String otherEquipment) {
            this.otherEquipment = otherEquipment;
        }

        public String getWellThen() {
            return wellThen;
        }

        public void setWellThen(String wellThen) {
            this.wellThen = wellThen;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getTerminalInformation() {
            return terminalInformation;
        }

        public void setTerminalInformation(String terminalInformation) {
            this.terminalInformation = terminalInformation;
        }

        public String getSituation() {
            return situation;
        }

        public void setSituation(String situation) {
            this.situation = situation;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getSigns() {
            return signs;
        }

        public void setSigns(String signs) {
            this.signs = signs;
        }

        public String getInfallStench() {
            return infallStench;
        }

        public void setInfallStench(String infallStench) {
            this.infallStench = infallStench;
        }

        public String getAerobicStench() {
            return aerobicStench;
        }

        public void setAerobicStench(String aerobicStench) {
            this.aerobicStench = aerobicStench;
        }

        public String getMonitor() {
            return monitor;
        }

        public void setMonitor(String monitor) {
            this.monitor = monitor;
        }

        public String getOtherUnitExterior() {
            return otherUnitExterior;
        }

        public void setOtherUnitExterior(String otherUnitExterior) {
            this.otherUnitExterior = otherUnitExterior;
        }

        public String getIssueImageOne() {
            return issueImageOne;
        }

        public void setIssueImageOne(String issueImageOne) {
            this.issueImageOne = issueImageOne;
        }

        public String getEnclosure() {
            return enclosure;
        }

        public void setEnclosure(String enclosure) {
            this.enclosure = enclosure;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public String getWetlandWater() {
            return wetlandWater;
        }

        public void setWetlandWater(String wetlandWater) {
            this.wetlandWater = wetlandWater;
        }

        public String getWetlandBlocking() {
            return wetlandBlocking;
        }

        public void setWetlandBlocking(String wetlandBlocking) {
            this.wetlandBlocking = wetlandBlocking;
        }

        public String getLiftPump() {
            return liftPump;
        }

        public void setLiftPump(String liftPump) {
            this.liftPump = liftPump;
        }

        public String getWetlandPlant() {
            return wetlandPlant;
        }

        public void setWetlandPlant(String wetlandPlant) {
            this.wetlandPlant = wetlandPlant;
        }

        public String getPatrolTime() {
            return patrolTime;
        }

        public void setPatrolTime(String patrolTime) {
            this.patrolTime = patrolTime;
        }

        public String getManhole() {
            return manhole;
        }

        public void setManhole(String manhole) {
            this.manhole = manhole;
        }

        public String getFan() {
            return fan;
        }

        public void setFan(String fan) {
            this.fan = fan;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getProcess() {
            return process;
        }

        public void setProcess(String process) {
            this.process = process;
        }

        /**
         * Declared after its accessors, which Java allows for instance fields, so its position
         * changes nothing for getProcess and setProcess; being neither static nor transient, it is
         * serialized with the other row fields.
         */
        private String process;

        public String getBackflowPump() {
            return backflowPump;
        }

        public void setBackflowPump(String backflowPump) {
            this.backflowPump = backflowPump;
        }

        public String getAdminiVillage() {
            return adminiVillage;
        }

        public void setAdminiVillage(String adminiVillage) {
            this.adminiVillage = adminiVillage;
        }

        public String getWetlandVarieties() {
            return wetlandVarieties;
        }

        public void setWetlandVarieties(String wetlandVarieties) {
            this.wetlandVarieties = wetlandVarieties;
        }

        public String getEnvironment() {
            return environment;
        }

        public void setEnvironment(String environment) {
            this.environment = environment;
        }

        public String getInfallGrating() {
            return infallGrating;
        }

        public void setInfallGrating(String infallGrating) {
            this.infallGrating = infallGrating;
        }

        public String getAnaerobicStench() {
            return anaerobicStench;
        }

        public void setAnaerobicStench(String anaerobicStench) {
            this.anaerobicStench = anaerobicStench;
        }

        public String getCesspool() {
            return cesspool;
        }

        public void setCesspool(String cesspool) {
            this.cesspool = cesspool;
        }

        public String getAerobicExterior() {
            return aerobicExterior;
        }

        public void setAerobicExterior(String aerobicExterior) {
            this.aerobicExterior = aerobicExterior;
        }

        public String getOtherUnitStench() {
            return otherUnitStench;
        }

        public void setOtherUnitStench(String otherUnitStench) {
            this.otherUnitStench = otherUnitStench;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }
    }
}
