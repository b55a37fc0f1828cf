/*
 * Holds a result as a plain Serializable data object: an int count, two strings and a list of row
 * records, each row being a flat set of task-related fields. Each field is private and has a
 * getter and setter that store or return the value unchanged, with no validation, parsing or
 * derived values. Callers fill an instance through the setters, or by anything that writes these
 * fields, and then read it back through the getters. Nothing here requires a call order or keeps
 * the fields consistent with one another.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is declared here and on the nested row type, so an instance can be written as a
 * whole only if the List held in rows is itself serializable. No serialVersionUID is declared, so
 * Java derives one from the class shape, and adding or removing a field changes it for both
 * classes.
 */
public class QuestionListBean implements Serializable{

    /**
     * As a primitive, total reads as 0 when never set, not null. Nothing ties it to the size of
     * rows: with total 25 and three rows stored, both values are kept as given.
     */
    private int total;
    /**
     * Like result below, this is free text with no fixed set of values checked here, and it stays
     * null until set.
     */
    private String message;
    private String result;
    /**
     * Stays null until setRows is called, so callers iterating the rows must handle null as well
     * as an empty list.
     */
    private List<RowsBean> rows;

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
     * Returns the stored list itself, so adding or removing rows through the returned reference
     * changes this object's contents directly.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's reference as is and accepts null; later changes the caller makes to that
     * list show up through getRows.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One record per list entry. It is static, so rows can be created and serialized without an
     * enclosing instance, and every field but taskId is a String that defaults to null.
     */
    public static class RowsBean implements Serializable{

        /**
         * The only numeric field in a row, so an unset id reads as 0 rather than null and cannot
         * be told apart from a real id of 0.
         */
        private int taskId;
        /**
         * Times are kept as text exactly as received; nothing here parses them or checks their
         * format or their order against dispatchTime, acceptTime or completeTime.
         */
        private String happenTime;
        private String code;
        private String taskType;
        private String issueType;
        private String issueDetail;
        private String location;
        private String reachId;
        private String reachName;
        private String lakeName;
        private String issueAddress;
        private String city;
        private String dispatchTime;
        private String approvalState;
        /**
         * Scores and percentages are held as strings, so callers must parse them and handle null
         * or non-numeric text themselves before doing arithmetic.
         */
        private String score;
        private String completePercent;
        private String scoreTwo;
        private String evaluate;
        private String evaluateTwo;
        private String sendState;
        private String reexamineTime;
        private String outChecker;
        private String outWorker;
        private String outAccepter;
        /**
         * Photo, image, audio and video fields are plain strings; this class does not load, check
         * or resolve what they refer to.
         */
        private String reachPhoto;
        /**
         * The field name starts with a capital letter, unlike the rest, and its accessors are
         * getSiPTSendResult and setSiPTSendResult; any tool that maps fields by name sees this
         * exact spelling.
         */
        private String SiPTSendResult;
        private String SiPTSend;
        private String isdelete;
        private String clevel;
        private String completeTime;
        private String content;
        private String video;
        private String audio;
        private String issueImageOne;
        private String issueImageTwo;
        private String issueTime;
        private String acceptTime;
        private String assigner;

        private String completeCode;
        private String completeDetail;
        private String completeImageOne;
        private String completeImageTwo;
        private String completeAudio;
        private String completeVideo;

        /**
         * Coordinates here are a single string; no splitting or validation of the text happens in
         * this class.
         */
        private String polygonCoord;
        private String portrait;
        private String supervise;
        private String superviseStatus;
        private String telePhone;
        private String poi;
        private String dispatcher;
        private String approvalTime;
        private String times;
        private String deal;
        private String workTrace;
        private String workPlanDetail;

        /**
         * Two separate latitude and longitude pairs are stored as text; nothing here converts one
         * pair into the other or checks that they match, so each must be set on its own.
         */
        private String geoLat;
        private String geoLon;
        private String geoLatGCJ;
        private String geoLonGCJ;

        /**
         * A plain string with no set of allowed values enforced here; approvalState, sendState and
         * superviseStatus are separate fields that this class never keeps in step with it.
         */
        private String taskStatus;

        public String getLakeName() {
            return lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getDispatchTime() {
            return dispatchTime;
        }

        public void setDispatchTime(String dispatchTime) {
            this.dispatchTime = dispatchTime;
        }

        public String getHappenTime() {
            return happenTime;
        }

        public void setHappenTime(String happenTime) {
            this.happenTime = happenTime;
        }

        /**
         * Returns the second latitude exactly as stored, or null if it was never set; it is not
         * computed from geoLat.
         */
        public String getGeoLatGCJ() {
            return geoLatGCJ;
        }

        public void setGeoLatGCJ(String geoLatGCJ) {
            this.geoLatGCJ = geoLatGCJ;
        }

        public String getGeoLonGCJ() {
            return geoLonGCJ;
        }

        public void setGeoLonGCJ(String geoLonGCJ) {
            this.geoLonGCJ = geoLonGCJ;
        }

        public String getWorkPlanDetail() {
            return workPlanDetail;
        }

        public void setWorkPlanDetail(String workPlanDetail) {
            this.workPlanDetail = workPlanDetail;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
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

        /**
         * Returns the raw text, for example "85" or null, and never a number; scoreTwo is a
         * separate field with its own accessors.
         */
        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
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

        public String getPoi() {
            return poi;
        }

        public void setPoi(String poi) {
            this.poi = poi;
        }

        public String getDeal() {
            return deal;
        }

        public void setDeal(String deal) {
            this.deal = deal;
        }

        public String getWorkTrace() {
            return workTrace;
        }

        public void setWorkTrace(String workTrace) {
            this.workTrace = workTrace;
        }

        public String getSendState() {
            return sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getApprovalTime() {
            return approvalTime;
        }

        public void setApprovalTime(String approvalTime) {
            this.approvalTime = approvalTime;
        }

        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getIssueImageOne() {
            return issueImageOne;
        }

        public void setIssueImageOne(String issueImageOne) {
            this.issueImageOne = issueImageOne;
        }

        public String getPolygonCoord() {
            return polygonCoord;
        }

        public void setPolygonCoord(String polygonCoord) {
            this.polygonCoord = polygonCoord;
        }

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

        public String getApprovalState() {
            return approvalState;
        }

        public void setApprovalState(String approvalState) {
            this.approvalState = approvalState;
        }

        public String getEvaluateTwo() {
            return evaluateTwo;
        }

        public void setEvaluateTwo(String evaluateTwo) {
            this.evaluateTwo = evaluateTwo;
        }

        public String getIssueAddress() {
            return issueAddress;
        }

        public void setIssueAddress(String issueAddress) {
            this.issueAddress = issueAddress;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getIssueDetail() {
            return issueDetail;
        }

        public void setIssueDetail(String issueDetail) {
            this.issueDetail = issueDetail;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSiPTSendResult() {
            return SiPTSendResult;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this prefix; the
         * value is stored unchanged.
         */
        public void setSiPTSendResult(String imageDataList) {
            SiPTSendResult = imageDataList;
        }

        public String getIssueImageTwo() {
            return issueImageTwo;
        }

        public void setIssueImageTwo(String issueImageTwo) {
            this.issueImageTwo = issueImageTwo;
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

        public String getSupervise() {
            return supervise;
        }

        public void setSupervise(String supervise) {
            this.supervise = supervise;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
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

        public String getReachPhoto() {
            return reachPhoto;
        }

        public void setReachPhoto(String reachPhoto) {
            this.reachPhoto = reachPhoto;
        }

        /**
         * Returns 0 for a row whose id was never set, because the field is a primitive int.
         */
        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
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

        public String getTelePhone() {
            return telePhone;
        }

        public void setTelePhone(String telePhone) {
            this.telePhone = telePhone;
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

        public String getScoreTwo() {
            return scoreTwo;
        }

        public void setScoreTwo(String scoreTwo) {
            this.scoreTwo = scoreTwo;
        }

        public String getOutAccepter() {
            return outAccepter;
        }

        public void setOutAccepter(String outAccepter) {
            this.outAccepter = outAccepter;
        }

        public String getReexamineTime() {
            return reexamineTime;
        }

        public void setReexamineTime(String reexamineTime) {
            this.reexamineTime = reexamineTime;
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

        public String getAssigner() {
            return assigner;
        }

        public void setAssigner(String assigner) {
            this.assigner = assigner;
        }

        public String getSiPTSend() {
            return SiPTSend;
        }

        /**
         * Follows the same pattern as setSiPTSendResult: the differently named parameter is
         * assigned straight into the capitalized field with no checks.
         */
        public void setSiPTSend(String imageDataList) {
            SiPTSend = imageDataList;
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

        /**
         * Stores the completion time text as given; it is independent of completeCode,
         * completeDetail and the completion media fields, and setting it does not change
         * taskStatus.
         */
        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }
    }
}
