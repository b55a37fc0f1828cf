/*
 * Holds a response made of a result string, a message, an int total and a list of RowsBean rows,
 * where each row is a flat set of 49 string fields. The outer holder has no logic and is filled
 * and read only through its getters and setters. Only the nested row type can be flattened into an
 * Android Parcel. writeToParcel and the Parcel constructor move the 49 strings in one fixed order,
 * and CREATOR is the entry point the platform uses to rebuild a row, so a row can travel between
 * components while the outer holder cannot.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level holder with no Parcelable support; every field stays null, or 0 for total, until its
 * setter runs.
 */
public class NWInspectionRecordBean {

    /**
     * Raw status text as received; this class does not interpret it, so any success check belongs
     * to the caller.
     */
    private String result;
    private String message;
    /**
     * Kept and returned as the same list reference; getRows yields null when setRows was never
     * called, so callers must check before iterating.
     */
    private List<RowsBean> rows;
    /**
     * Stored separately from rows, and nothing here ties it to rows.size(); it stays 0 if never
     * set.
     */
    private int total;

    /**
     * Returns the primitive int, so an unset total reads as 0 rather than null.
     */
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

    /**
     * Stores the caller's list without copying, so later changes to that list show up through
     * getRows.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One record row whose 49 fields are all Strings, so numbers, times and positions arrive as
     * text and any parsing is left to callers. Implementing Parcelable lets a row be put into an
     * Intent or Bundle and rebuilt through CREATOR when it is read back from a parcel.
     */
    public static class RowsBean implements Parcelable {
        /**
         * Field declaration order matches both the write order in writeToParcel and the read order
         * in the Parcel constructor; a new field must be added to both at the same position, not
         * only here.
         */
        private String leakage;
        private String flowmeterOut;
        private String terminalInformationId;
        private String flowmeterIn;
        private String piping;
        private String outfallStench;
        private String infallExterior;
        private String time;
        private String otherEquipment;
        private String wellThen;
        private String infallStench;
        private String signs;
        private String aerobicStench;
        private String patrolUnit;
        private String monitor;
        private String enclosure;
        private String issueImageOne;
        private String fan;
        private String content;
        private String environment;
        private String anaerobicStench;
        private String cesspool;
        private String otherUnitStench;
        private String town;
        private String terminalName;
        private String dailyPatrolId;
        private String superviseSigns;
        private String inspectionResult;
        private String outfallExterior;
        private String anaerobicExterior;  //无氧池外状况
        private String pipeNetwork;
        private String situation;
        private String lat;
        private String otherUnitExterior;
        private String wetlandBlocking;
        private String wetlandWater;
        private String outWorker;
        private String coordinate;
        private String wetlandPlant;
        private String outWorkerId;
        private String liftPump;
        private String patrolTime;
        private String manhole;
        private String process;
        private String backflowPump;
        private String existingProblem;
        private String wetlandVarieties;
        private String infallGrating;
        private String aerobicExterior;

        /**
         * Like every getter in this row, returns null when the field was never set or the parcel
         * held a null for it.
         */
        public String getLeakage() {
            return leakage;
        }

        /**
         * Setters accept any value including null and do no trimming or validation; the value is
         * written to the parcel exactly as stored.
         */
        public void setLeakage(String leakage) {
            this.leakage = leakage;
        }

        public String getFlowmeterOut() {
            return flowmeterOut;
        }

        public void setFlowmeterOut(String flowmeterOut) {
            this.flowmeterOut = flowmeterOut;
        }

        public String getTerminalInformationId() {
            return terminalInformationId;
        }

        public void setTerminalInformationId(String terminalInformationId) {
            this.terminalInformationId = terminalInformationId;
        }

        public String getFlowmeterIn() {
            return flowmeterIn;
        }

        public void setFlowmeterIn(String flowmeterIn) {
            this.flowmeterIn = flowmeterIn;
        }

        public String getPiping() {
            return piping;
        }

        public void setPiping(String piping) {
            this.piping = piping;
        }

        public String getOutfallStench() {
            return outfallStench;
        }

        public void setOutfallStench(String outfallStench) {
            this.outfallStench = outfallStench;
        }

        public String getInfallExterior() {
            return infallExterior;
        }

        public void setInfallExterior(String infallExterior) {
            this.infallExterior = infallExterior;
        }

        /**
         * time and patrolTime are separate fields with separate accessors and parcel slots;
         * nothing here derives one from the other.
         */
        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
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

        public String getInfallStench() {
            return infallStench;
        }

        public void setInfallStench(String infallStench) {
            this.infallStench = infallStench;
        }

        public String getSigns() {
            return signs;
        }

        public void setSigns(String signs) {
            this.signs = signs;
        }

        public String getAerobicStench() {
            return aerobicStench;
        }

        public void setAerobicStench(String aerobicStench) {
            this.aerobicStench = aerobicStench;
        }

        public String getPatrolUnit() {
            return patrolUnit;
        }

        public void setPatrolUnit(String patrolUnit) {
            this.patrolUnit = patrolUnit;
        }

        public String getMonitor() {
            return monitor;
        }

        public void setMonitor(String monitor) {
            this.monitor = monitor;
        }

        public String getEnclosure() {
            return enclosure;
        }

        public void setEnclosure(String enclosure) {
            this.enclosure = enclosure;
        }

        public String getIssueImageOne() {
            return issueImageOne;
        }

        public void setIssueImageOne(String issueImageOne) {
            this.issueImageOne = issueImageOne;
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

        public String getEnvironment() {
            return environment;
        }

        public void setEnvironment(String environment) {
            this.environment = environment;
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

        public String getTerminalName() {
            return terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public String getDailyPatrolId() {
            return dailyPatrolId;
        }

        public void setDailyPatrolId(String dailyPatrolId) {
            this.dailyPatrolId = dailyPatrolId;
        }

        public String getSuperviseSigns() {
            return superviseSigns;
        }

        public void setSuperviseSigns(String superviseSigns) {
            this.superviseSigns = superviseSigns;
        }

        /**
         * Free text like every other field here; this class checks no allowed values.
         */
        public String getInspectionResult() {
            return inspectionResult;
        }

        public void setInspectionResult(String inspectionResult) {
            this.inspectionResult = inspectionResult;
        }

        public String getOutfallExterior() {
            return outfallExterior;
        }

        public void setOutfallExterior(String outfallExterior) {
            this.outfallExterior = outfallExterior;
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

        public String getOtherUnitExterior() {
            return otherUnitExterior;
        }

        public void setOtherUnitExterior(String otherUnitExterior) {
            this.otherUnitExterior = otherUnitExterior;
        }

        public String getWetlandBlocking() {
            return wetlandBlocking;
        }

        public void setWetlandBlocking(String wetlandBlocking) {
            this.wetlandBlocking = wetlandBlocking;
        }

        public String getWetlandWater() {
            return wetlandWater;
        }

        public void setWetlandWater(String wetlandWater) {
            this.wetlandWater = wetlandWater;
        }

        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public String getWetlandPlant() {
            return wetlandPlant;
        }

        public void setWetlandPlant(String wetlandPlant) {
            this.wetlandPlant = wetlandPlant;
        }

        public String getOutWorkerId() {
            return outWorkerId;
        }

        public void setOutWorkerId(String outWorkerId) {
            this.outWorkerId = outWorkerId;
        }

        public String getLiftPump() {
            return liftPump;
        }

        public void setLiftPump(String liftPump) {
            this.liftPump = liftPump;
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

        public String getProcess() {
            return process;
        }

        public void setProcess(String process) {
            this.process = process;
        }

        public String getBackflowPump() {
            return backflowPump;
        }

        public void setBackflowPump(String backflowPump) {
            this.backflowPump = backflowPump;
        }

        public String getExistingProblem() {
            return existingProblem;
        }

        public void setExistingProblem(String existingProblem) {
            this.existingProblem = existingProblem;
        }

        public String getWetlandVarieties() {
            return wetlandVarieties;
        }

        public void setWetlandVarieties(String wetlandVarieties) {
            this.wetlandVarieties = wetlandVarieties;
        }

        public String getInfallGrating() {
            return infallGrating;
        }

        public void setInfallGrating(String infallGrating) {
            this.infallGrating = infallGrating;
        }

        public String getAerobicExterior() {
            return aerobicExterior;
        }

        public void setAerobicExterior(String aerobicExterior) {
            this.aerobicExterior = aerobicExterior;
        }

        /**
         * Returns 0 because the flattened form holds only strings and no file descriptors, which
         * is what this bitmask would otherwise flag.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the 49 strings one after another with no names or count, in exactly the order the
         * Parcel constructor reads them. Null fields are allowed: Parcel.writeString records a
         * null marker and readString returns null for it, so an unset field survives the round
         * trip as null rather than as an empty string.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // First slot, and the reader starts with leakage too. Example: moving this write below
            // flowmeterOut would make the reader put the flowmeterOut text into leakage and the
            // leakage text into flowmeterOut, with no error raised.
            dest.writeString(this.leakage);
            dest.writeString(this.flowmeterOut);
            dest.writeString(this.terminalInformationId);
            dest.writeString(this.flowmeterIn);
            dest.writeString(this.piping);
            dest.writeString(this.outfallStench);
            dest.writeString(this.infallExterior);
            dest.writeString(this.time);
            dest.writeString(this.otherEquipment);
            dest.writeString(this.wellThen);
            dest.writeString(this.infallStench);
            dest.writeString(this.signs);
            dest.writeString(this.aerobicStench);
            dest.writeString(this.patrolUnit);
            dest.writeString(this.monitor);
            dest.writeString(this.enclosure);
            dest.writeString(this.issueImageOne);
            dest.writeString(this.fan);
            dest.writeString(this.content);
            dest.writeString(this.environment);
            dest.writeString(this.anaerobicStench);
            dest.writeString(this.cesspool);
            dest.writeString(this.otherUnitStench);
            dest.writeString(this.town);
            dest.writeString(this.terminalName);
            dest.writeString(this.dailyPatrolId);
            dest.writeString(this.superviseSigns);
            dest.writeString(this.inspectionResult);
            dest.writeString(this.outfallExterior);
            dest.writeString(this.anaerobicExterior);
            dest.writeString(this.pipeNetwork);
            dest.writeString(this.situation);
            dest.writeString(this.lat);
            dest.writeString(this.otherUnitExterior);
            dest.writeString(this.wetlandBlocking);
            dest.writeString(this.wetlandWater);
            dest.writeString(this.outWorker);
            dest.writeString(this.coordinate);
            dest.writeString(this.wetlandPlant);
            dest.writeString(this.outWorkerId);
            dest.writeString(this.liftPump);
            dest.writeString(this.patrolTime);
            dest.writeString(this.manhole);
            dest.writeString(this.process);
            dest.writeString(this.backflowPump);
            dest.writeString(this.existingProblem);
            dest.writeString(this.wetlandVarieties);
            dest.writeString(this.infallGrating);
            // Last of the 49 writes; aerobicExterior must also be the last read, or every field
            // after a mismatch shifts by one slot.
            dest.writeString(this.aerobicExterior);
        }

        /**
         * Rebuilds a row by reading the strings back in the order writeToParcel wrote them. It is
         * the only constructor declared and CREATOR calls it; the parcel must be positioned at the
         * start of a row's data, since each readString consumes the next slot.
         */
        protected RowsBean(Parcel in) {
            // Reads start at the same slot writeToParcel filled first; reordering here without
            // reordering there swaps values silently.
            this.leakage = in.readString();
            this.flowmeterOut = in.readString();
            this.terminalInformationId = in.readString();
            this.flowmeterIn = in.readString();
            this.piping = in.readString();
            this.outfallStench = in.readString();
            this.infallExterior = in.readString();
            this.time = in.readString();
            this.otherEquipment = in.readString();
            this.wellThen = in.readString();
            this.infallStench = in.readString();
            this.signs = in.readString();
            this.aerobicStench = in.readString();
            this.patrolUnit = in.readString();
            this.monitor = in.readString();
            this.enclosure = in.readString();
            this.issueImageOne = in.readString();
            this.fan = in.readString();
            this.content = in.readString();
            this.environment = in.readString();
            this.anaerobicStench = in.readString();
            this.cesspool = in.readString();
            this.otherUnitStench = in.readString();
            this.town = in.readString();
            this.terminalName = in.readString();
            this.dailyPatrolId = in.readString();
            this.superviseSigns = in.readString();
            this.inspectionResult = in.readString();
            this.outfallExterior = in.readString();
            this.anaerobicExterior = in.readString();
            this.pipeNetwork = in.readString();
            this.situation = in.readString();
            this.lat = in.readString();
            this.otherUnitExterior = in.readString();
            this.wetlandBlocking = in.readString();
            this.wetlandWater = in.readString();
            this.outWorker = in.readString();
            this.coordinate = in.readString();
            this.wetlandPlant = in.readString();
            this.outWorkerId = in.readString();
            this.liftPump = in.readString();
            this.patrolTime = in.readString();
            this.manhole = in.readString();
            this.process = in.readString();
            this.backflowPump = in.readString();
            this.existingProblem = in.readString();
            this.wetlandVarieties = in.readString();
            this.infallGrating = in.readString();
            // Final read; after it the parcel position sits just past this row, where any
            // following data begins.
            this.aerobicExterior = in.readString();
        }

        /**
         * Android looks up this public static final field named CREATOR to unmarshal rows, so
         * renaming it or removing static makes reading a row back from a parcel or Bundle fail at
         * runtime.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }
}
