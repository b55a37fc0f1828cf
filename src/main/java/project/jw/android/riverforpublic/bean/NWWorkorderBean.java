/*
 * Holds one reply of work-order records: a message, a result string, an integer total and a list
 * of RowsBean rows. The outer object stores these four values and returns the row list as it was
 * stored. Every RowsBean is a flat record of 53 text fields, with a getter and setter for every
 * field and no logic, checks or defaults. Nothing here is computed, so all parsing, null handling
 * and interpretation of the values happens in the code that reads these beans. No constructor sets
 * anything, so every field stays null, or 0 for total, until it is set.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable itself, unlike its row type, so Java object serialization can write individual
 * rows but not the whole reply.
 */
public class NWWorkorderBean {

    /**
     * Stored and returned unchanged; it can be null, since no getter in this class substitutes a
     * default.
     */
    private String message;
    /**
     * Not derived from rows: it starts at 0 and keeps whatever was set, so it can differ from
     * rows.size(); for example, a total of 120 can sit beside a list of 10 rows, and nothing here
     * ties the two together.
     */
    private int total;
    /**
     * Kept as text rather than a boolean or numeric code, so any success test is a string
     * comparison made outside this class.
     */
    private String result;
    /**
     * Null until setRows is called; an empty reply and an unset one are told apart only by null
     * versus an empty list.
     */
    private List<RowsBean> rows;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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
     * Returns the stored list itself rather than a copy, so adding or removing entries through the
     * result changes this bean's rows; returns null if setRows was never called.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the given reference, so later changes to the caller's list also show here; null is
     * accepted as is.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * All fields are Strings, and String is itself serializable, so Java object serialization can
     * write and read a row with no extra code; a field of a non-serializable type would make
     * writing a row throw NotSerializableException.
     */
    public static class RowsBean implements Serializable{

        /**
         * All 53 fields are Strings, including those holding numbers, dates or flags; no type or
         * format check happens here, so a value is whatever text was set, or null.
         */
        private String outCheckerId;
        /**
         * Times are plain strings with no enforced format; sorting or comparing two of them as
         * text orders them correctly only if both share one fixed-width layout.
         */
        private String dispatchTime;
        private String location;
        private String issueType;
        private String audio;
        /**
         * Text, so scores compare as strings: "9" sorts after "10" unless the caller parses them
         * to numbers first.
         */
        private String score;
        private String terminalInformationId;
        /**
         * Status is a free string with no enum or allowed set checked here; what any value means
         * is decided by the code that reads it.
         */
        private String workOrderStatus;
        private String dispatcher;
        private String city;
        private String workOrderType;
        private String terminalInformation;
        private String dispatcherId;
        private String video;
        private String sendState;
        private String institutionId;
        private String issueTime;
        /**
         * A flag held as text, not as a boolean; this class fixes no encoding for its true and
         * false values.
         */
        private String isdelete;
        private String code;
        private String issueAddress;
        private String issueDetail;
        private String workOrderLevel;
        private String outAccepterId;
        private String evaluate;
        /**
         * Text even though it reads as a percentage; arithmetic on it requires parsing, which
         * fails on null or empty values.
         */
        private String completePercent;
        private String taskType;
        private String operatingRecordRemark;
        /**
         * Text, not an int, so counting or incrementing it requires Integer.parseInt by the
         * caller.
         */
        private String times;
        private String institution;
        private String taskId;
        private String completeAudio;
        /**
         * Completion images and issue images each use two fixed slots, One and Two, instead of a
         * list, so these fields carry at most two images per side.
         */
        private String completeImageOne;
        /**
         * geoLon and geoLat are strings; turning them into coordinates needs Double.parseDouble,
         * which throws NumberFormatException on empty text and NullPointerException on null.
         */
        private String geoLon;
        private String outWorker;
        private String completeVideo;
        private String outChecker;
        private String geoLat;
        private String issueImageOne;
        private String outAccepter;
        private String taskStatus;
        private String acceptTime;
        private String clevel;
        private String completeTime;
        private String title;
        private String completeDetail;
        private String completeImageTwo;
        private String issueImageTwo;
        private String completeCode;
        /**
         * SiPTSendResult and SiPTSend start with a capital letter, unlike every other field; their
         * setters depend on the parameter names differing from them in case.
         */
        private String SiPTSendResult;
        private String SiPTSend;
        /**
         * Stored as text like the other times; nothing here links it to completeTime or checks
         * their order.
         */
        private String reexamineTime;
        private String reexamineDetail;
        private String telePhone;

        public String getOutCheckerId() {
            return outCheckerId;
        }

        public void setOutCheckerId(String outCheckerId) {
            this.outCheckerId = outCheckerId;
        }

        public String getDispatchTime() {
            return dispatchTime;
        }

        public void setDispatchTime(String dispatchTime) {
            this.dispatchTime = dispatchTime;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getIssueType() {
            return issueType;
        }

        public void setIssueType(String issueType) {
            this.issueType = issueType;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        /**
         * Returns the raw text or null, with no trimming or parsing.
         */
        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTerminalInformationId() {
            return terminalInformationId;
        }

        public void setTerminalInformationId(String terminalInformationId) {
            this.terminalInformationId = terminalInformationId;
        }

        public String getWorkOrderStatus() {
            return workOrderStatus;
        }

        public void setWorkOrderStatus(String workOrderStatus) {
            this.workOrderStatus = workOrderStatus;
        }

        public String getDispatcher() {
            return dispatcher;
        }

        public void setDispatcher(String dispatcher) {
            this.dispatcher = dispatcher;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getWorkOrderType() {
            return workOrderType;
        }

        public void setWorkOrderType(String workOrderType) {
            this.workOrderType = workOrderType;
        }

        public String getTerminalInformation() {
            return terminalInformation;
        }

        public void setTerminalInformation(String terminalInformation) {
            this.terminalInformation = terminalInformation;
        }

        public String getDispatcherId() {
            return dispatcherId;
        }

        public void setDispatcherId(String dispatcherId) {
            this.dispatcherId = dispatcherId;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getSendState() {
            return sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        /**
         * Returns the issue time exactly as set; an unset row yields null, not an empty string.
         */
        public String getIssueTime() {
            return issueTime;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        public String getIsdelete() {
            return isdelete;
        }

        public void setIsdelete(String isdelete) {
            this.isdelete = isdelete;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getIssueAddress() {
            return issueAddress;
        }

        public void setIssueAddress(String issueAddress) {
            this.issueAddress = issueAddress;
        }

        public String getIssueDetail() {
            return issueDetail;
        }

        public void setIssueDetail(String issueDetail) {
            this.issueDetail = issueDetail;
        }

        public String getWorkOrderLevel() {
            return workOrderLevel;
        }

        public void setWorkOrderLevel(String workOrderLevel) {
            this.workOrderLevel = workOrderLevel;
        }

        public String getOutAccepterId() {
            return outAccepterId;
        }

        public void setOutAccepterId(String outAccepterId) {
            this.outAccepterId = outAccepterId;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getCompletePercent() {
            return completePercent;
        }

        public void setCompletePercent(String completePercent) {
            this.completePercent = completePercent;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getOperatingRecordRemark() {
            return operatingRecordRemark;
        }

        public void setOperatingRecordRemark(String operatingRecordRemark) {
            this.operatingRecordRemark = operatingRecordRemark;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getCompleteAudio() {
            return completeAudio;
        }

        public void setCompleteAudio(String completeAudio) {
            this.completeAudio = completeAudio;
        }

        public String getCompleteImageOne() {
            return completeImageOne;
        }

        public void setCompleteImageOne(String completeImageOne) {
            this.completeImageOne = completeImageOne;
        }

        /**
         * Returns the longitude text unparsed; pair it with getGeoLat, as the two are stored
         * independently and one can be set without the other.
         */
        public String getGeoLon() {
            return geoLon;
        }

        public void setGeoLon(String geoLon) {
            this.geoLon = geoLon;
        }

        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getCompleteVideo() {
            return completeVideo;
        }

        public void setCompleteVideo(String completeVideo) {
            this.completeVideo = completeVideo;
        }

        public String getOutChecker() {
            return outChecker;
        }

        public void setOutChecker(String outChecker) {
            this.outChecker = outChecker;
        }

        public String getGeoLat() {
            return geoLat;
        }

        public void setGeoLat(String geoLat) {
            this.geoLat = geoLat;
        }

        public String getIssueImageOne() {
            return issueImageOne;
        }

        public void setIssueImageOne(String issueImageOne) {
            this.issueImageOne = issueImageOne;
        }

        public String getOutAccepter() {
            return outAccepter;
        }

        public void setOutAccepter(String outAccepter) {
            this.outAccepter = outAccepter;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public String getClevel() {
            return clevel;
        }

        public void setClevel(String clevel) {
            this.clevel = clevel;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCompleteDetail() {
            return completeDetail;
        }

        public void setCompleteDetail(String completeDetail) {
            this.completeDetail = completeDetail;
        }

        public String getCompleteImageTwo() {
            return completeImageTwo;
        }

        public void setCompleteImageTwo(String completeImageTwo) {
            this.completeImageTwo = completeImageTwo;
        }

        public String getIssueImageTwo() {
            return issueImageTwo;
        }

        public void setIssueImageTwo(String issueImageTwo) {
            this.issueImageTwo = issueImageTwo;
        }

        public String getCompleteCode() {
            return completeCode;
        }

        public void setCompleteCode(String completeCode) {
            this.completeCode = completeCode;
        }

        public String getSiPTSendResult() {
            return SiPTSendResult;
        }

        /**
         * The parameter is siPTSendResult and the field is SiPTSendResult, so this assignment
         * writes the field without this.; giving the parameter the field's exact name would turn
         * the line into a self-assignment and leave the field unchanged.
         */
        public void setSiPTSendResult(String siPTSendResult) {
            SiPTSendResult = siPTSendResult;
        }

        public String getSiPTSend() {
            return SiPTSend;
        }

        /**
         * Same case difference as setSiPTSendResult: the lowercase parameter is copied into the
         * capitalized field.
         */
        public void setSiPTSend(String siPTSend) {
            SiPTSend = siPTSend;
        }

        public String getReexamineTime() {
            return reexamineTime;
        }

        public void setReexamineTime(String reexamineTime) {
            this.reexamineTime = reexamineTime;
        }

        public String getReexamineDetail() {
            return reexamineDetail;
        }

        public void setReexamineDetail(String reexamineDetail) {
            this.reexamineDetail = reexamineDetail;
        }

        public String getTelePhone() {
            return telePhone;
        }

        public void setTelePhone(String telePhone) {
            this.telePhone = telePhone;
        }
    }
}
