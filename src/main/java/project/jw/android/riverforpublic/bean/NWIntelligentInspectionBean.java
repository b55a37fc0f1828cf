/*
 * Holds a response with two independent lists, daily entries and terminal entries, plus result and
 * message strings. TerminalArrayBean carries six identifying fields of a terminal and its assigned
 * worker, and DailyArrayBean carries the same six fields plus a patrol id, a time, start and end
 * patrol times and an inspection result. Nothing in this class links a daily entry to a terminal
 * entry; a caller matching them has to compare fields such as terminalInformationId itself.
 * Neither nested type is Parcelable, unlike the row type of the inspection record holder.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

/**
 * All fields start null and each getter returns the stored reference, so unset lists come back as
 * null, not empty.
 */
public class NWIntelligentInspectionBean {

    private String result;
    private String message;
    /**
     * Entry order is whatever the setter or deserializer supplied; this class never sorts or
     * filters.
     */
    private List<DailyArrayBean> dailyArray;
    private List<TerminalArrayBean> terminalArray;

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

    public List<DailyArrayBean> getDailyArray() {
        return dailyArray;
    }

    /**
     * Keeps the passed list itself, so later edits by the caller are visible through
     * getDailyArray.
     */
    public void setDailyArray(List<DailyArrayBean> dailyArray) {
        this.dailyArray = dailyArray;
    }

    public List<TerminalArrayBean> getTerminalArray() {
        return terminalArray;
    }

    public void setTerminalArray(List<TerminalArrayBean> terminalArray) {
        this.terminalArray = terminalArray;
    }

    /**
     * Six string fields with no logic; each of them also appears in DailyArrayBean under the same
     * name.
     */
    public static class TerminalArrayBean {
        private String terminalName;
        private String terminalInformationId;
        private String patrolUnit;
        private String outWorker;
        private String outWorkerId;
        private String town;

        public String getTerminalName() {
            return terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public String getTerminalInformationId() {
            return terminalInformationId;
        }

        public void setTerminalInformationId(String terminalInformationId) {
            this.terminalInformationId = terminalInformationId;
        }

        public String getPatrolUnit() {
            return patrolUnit;
        }

        public void setPatrolUnit(String patrolUnit) {
            this.patrolUnit = patrolUnit;
        }

        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getOutWorkerId() {
            return outWorkerId;
        }

        public void setOutWorkerId(String outWorkerId) {
            this.outWorkerId = outWorkerId;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }
    }

    /**
     * startPatrolTime and endPatrolTime are plain strings, so any duration or ordering between
     * them must be computed by the caller after parsing.
     */
    public static class DailyArrayBean {
        private String terminalName;
        private String terminalInformationId;
        /**
         * Kept apart from startPatrolTime and endPatrolTime; nothing here derives one from the
         * others.
         */
        private String time;
        private String dailyPatrolId;
        private String patrolUnit;
        private String startPatrolTime;
        private String outWorker;
        private String outWorkerId;
        private String town;
        /**
         * Free text, not an enum; no allowed values are enforced here.
         */
        private String inspectionResult;
        private String endPatrolTime;

        public String getTerminalName() {
            return terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public String getTerminalInformationId() {
            return terminalInformationId;
        }

        public void setTerminalInformationId(String terminalInformationId) {
            this.terminalInformationId = terminalInformationId;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDailyPatrolId() {
            return dailyPatrolId;
        }

        public void setDailyPatrolId(String dailyPatrolId) {
            this.dailyPatrolId = dailyPatrolId;
        }

        public String getPatrolUnit() {
            return patrolUnit;
        }

        public void setPatrolUnit(String patrolUnit) {
            this.patrolUnit = patrolUnit;
        }

        public String getStartPatrolTime() {
            return startPatrolTime;
        }

        public void setStartPatrolTime(String startPatrolTime) {
            this.startPatrolTime = startPatrolTime;
        }

        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getOutWorkerId() {
            return outWorkerId;
        }

        public void setOutWorkerId(String outWorkerId) {
            this.outWorkerId = outWorkerId;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getInspectionResult() {
            return inspectionResult;
        }

        public void setInspectionResult(String inspectionResult) {
            this.inspectionResult = inspectionResult;
        }

        public String getEndPatrolTime() {
            return endPatrolTime;
        }

        public void setEndPatrolTime(String endPatrolTime) {
            this.endPatrolTime = endPatrolTime;
        }
    }
}
