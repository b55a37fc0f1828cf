/*
 * Holds a response with status text (message, result), an int total and a list of RowsBean task
 * records. Each RowsBean is flat storage for one task: its status fields, the times of each step,
 * the issue and completion details with their image, audio and video references, the reach it
 * concerns and the people involved. Getters return fields unchanged. String and list fields read
 * null and numeric fields read 0 when never set, so callers must handle both.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class ApprovalBean {

    private String message;
    /**
     * total is an int kept apart from rows, and nothing here ties it to rows.size(), so an unset
     * total reads 0 even when rows holds records.
     */
    private int total;
    private String result;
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
     * Returns the stored list or null, so a for-each over the result throws NullPointerException
     * if setRows was never called.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One task record. Most fields are String, but happenTime is long and taskId, times and
     * reachId are int, so those four read 0 when unset while the rest read null.
     */
    public static class RowsBean {

        /**
         * taskStatus, superviseStatus, approvalState and sendState are free Strings. No set of
         * allowed values is enforced, so callers compare their text with equals.
         */
        private String taskStatus;
        /**
         * isdelete is a String, not a boolean, so its text must be compared.
         */
        private String isdelete;
        private String evaluate;
        private String assigner;
        private String supervise;
        private String superviseStatus;
        /**
         * Coordinates are kept as text. Double.parseDouble throws NullPointerException on a null
         * geoLon or geoLat and NumberFormatException on non-numeric text, so check both before
         * building a position.
         */
        private String geoLon;
        private String geoLat;
        private String content;
        /**
         * happenTime is the only time held as a long. issueTime, dispatchTime, acceptTime,
         * completeTime, approvalTime and reexamineTime are Strings, so comparing it with them
         * requires converting one side.
         */
        private long happenTime;
        private String clevel;
        /**
         * taskId is a primitive int, so a record with no id set reads 0 and cannot be told from a
         * task whose id is 0.
         */
        private int taskId;
        /**
         * times is an int that reads 0 when unset, and no method here changes it except setTimes.
         */
        private int times;
        private String telePhone;
        private String approvalState;
        private String approvalTime;
        private String issueTime;
        private String dispatchTime;
        private String dispatcher;
        private String acceptTime;
        /**
         * completePercent is a String, so a value such as "80" must be parsed before any
         * arithmetic. No range check is applied, so values outside 0 to 100 pass through.
         */
        private String completePercent;
        private String completeTime;
        private String completeCode;
        private String completeDetail;
        /**
         * Media references come in fixed slots: two issue images, two completion images, one
         * completion audio and video, plus a separate audio and video pair. Each slot is an
         * independent String, so an empty slot reads null.
         */
        private String completeImageOne;
        private String completeImageTwo;
        private String completeAudio;
        private String completeVideo;
        private String reexamineTime;
        private String issueAddress;
        private String issueDetail;
        private String issueImageOne;
        private String issueImageTwo;
        private String issueType;
        /**
         * polygonCoord holds all its coordinates in one String, and any split into points happens
         * outside this class.
         */
        private String polygonCoord;
        /**
         * reachId is an int and reachName a String, and they are set independently, so a record
         * can carry a name with id 0.
         */
        private int reachId;
        private String reachName;
        private String location;
        private String city;
        private String code;
        private String score;
        private String reachPhoto;
        /**
         * SiPTSend and SiPTSendResult start with a capital letter, unlike the other fields, and
         * their accessors below are written to match that spelling.
         */
        private String SiPTSend;
        private String SiPTSendResult;
        private String taskType;
        private String audio;
        private String video;
        private String sendState;
        /**
         * outWorker, outAccepter and outChecker are three separate String fields, with no check
         * that they differ or are set together.
         */
        private String outWorker;
        private String outAccepter;
        private String outChecker;
        private String workTrace;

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

        public String getCompleteAudio() {
            return completeAudio;
        }

        public void setCompleteAudio(String completeAudio) {
            this.completeAudio = completeAudio;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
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

        public String getWorkTrace() {
            return workTrace;
        }

        public void setWorkTrace(String workTrace) {
            this.workTrace = workTrace;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public int getReachId() {
            return reachId;
        }

        public void setReachId(int reachId) {
            this.reachId = reachId;
        }

        public String getIssueImageOne() {
            return issueImageOne;
        }

        public void setIssueImageOne(String issueImageOne) {
            this.issueImageOne = issueImageOne;
        }

        public String getIssueDetail() {
            return issueDetail;
        }

        public void setIssueDetail(String issueDetail) {
            this.issueDetail = issueDetail;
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

        public String getCompleteDetail() {
            return completeDetail;
        }

        public void setCompleteDetail(String completeDetail) {
            this.completeDetail = completeDetail;
        }

        public String getCompleteImageOne() {
            return completeImageOne;
        }

        public void setCompleteImageOne(String completeImageOne) {
            this.completeImageOne = completeImageOne;
        }

        public String getSuperviseStatus() {
            return superviseStatus;
        }

        public void setSuperviseStatus(String superviseStatus) {
            this.superviseStatus = superviseStatus;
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

        public String getCompleteImageTwo() {
            return completeImageTwo;
        }

        public void setCompleteImageTwo(String completeImageTwo) {
            this.completeImageTwo = completeImageTwo;
        }

        public String getOutAccepter() {
            return outAccepter;
        }

        public void setOutAccepter(String outAccepter) {
            this.outAccepter = outAccepter;
        }

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getSendState() {
            return sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getReachPhoto() {
            return reachPhoto;
        }

        public void setReachPhoto(String reachPhoto) {
            this.reachPhoto = reachPhoto;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getIsdelete() {
            return isdelete;
        }

        public void setIsdelete(String isdelete) {
            this.isdelete = isdelete;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getAssigner() {
            return assigner;
        }

        public void setAssigner(String assigner) {
            this.assigner = assigner;
        }

        public String getSupervise() {
            return supervise;
        }

        public void setSupervise(String supervise) {
            this.supervise = supervise;
        }

        public String getGeoLon() {
            return geoLon;
        }

        public void setGeoLon(String geoLon) {
            this.geoLon = geoLon;
        }

        public String getGeoLat() {
            return geoLat;
        }

        public void setGeoLat(String geoLat) {
            this.geoLat = geoLat;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns the raw long, which is 0 when never set, so callers that format it as a time
         * must handle that 0 themselves.
         */
        public long getHappenTime() {
            return happenTime;
        }

        public void setHappenTime(long happenTime) {
            this.happenTime = happenTime;
        }

        public String getClevel() {
            return clevel;
        }

        public void setClevel(String clevel) {
            this.clevel = clevel;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public String getTelePhone() {
            return telePhone;
        }

        public void setTelePhone(String telePhone) {
            this.telePhone = telePhone;
        }

        public String getApprovalState() {
            return approvalState;
        }

        public void setApprovalState(String approvalState) {
            this.approvalState = approvalState;
        }

        public String getApprovalTime() {
            return approvalTime;
        }

        public void setApprovalTime(String approvalTime) {
            this.approvalTime = approvalTime;
        }

        public String getIssueTime() {
            return issueTime;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        public String getCompletePercent() {
            return completePercent;
        }

        public void setCompletePercent(String completePercent) {
            this.completePercent = completePercent;
        }

        public String getReexamineTime() {
            return reexamineTime;
        }

        public void setReexamineTime(String reexamineTime) {
            this.reexamineTime = reexamineTime;
        }

        public String getIssueAddress() {
            return issueAddress;
        }

        public void setIssueAddress(String issueAddress) {
            this.issueAddress = issueAddress;
        }

        public String getPolygonCoord() {
            return polygonCoord;
        }

        public void setPolygonCoord(String polygonCoord) {
            this.polygonCoord = polygonCoord;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        /**
         * The getter name follows the field's capital S and returns the field as is, which is null
         * when unset.
         */
        public String getSiPTSend() {
            return SiPTSend;
        }

        /**
         * Assigns without this. because the parameter siPTSend begins lower case and is a
         * different identifier from the field SiPTSend. Renaming the parameter to SiPTSend would
         * shadow the field and turn this line into a self-assignment that leaves the field
         * unchanged.
         */
        public void setSiPTSend(String siPTSend) {
            SiPTSend = siPTSend;
        }

        public String getSiPTSendResult() {
            return SiPTSendResult;
        }

        /**
         * Same spelling rule as setSiPTSend: the lower-case parameter siPTSendResult is distinct
         * from the field, so the bare field name on the left writes the field.
         */
        public void setSiPTSendResult(String siPTSendResult) {
            SiPTSendResult = siPTSendResult;
        }
    }
}
