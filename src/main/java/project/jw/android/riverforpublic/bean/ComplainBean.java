/*
 * Holds one decoded list response: a message, a result string and a total count at the top level,
 * plus a list of row records that each carry a flat set of text fields and one integer task id.
 * Data goes in only through the setters, which store whatever they are given, null included, and
 * comes out through getters that replace a missing String with "" and a missing row list with a
 * fresh empty list. Nothing here parses, validates or converts values, so times, coordinates,
 * scores and flags all stay as raw text for callers to interpret. The outer class and the nested
 * row class both implement Serializable.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level wrapper for a response; its fields are independent of one another, and no getter or
 * setter checks that total matches the size of rows.
 */
public class ComplainBean implements Serializable {

    private String message;
    private String result;
    /**
     * An int rather than a String, so it reads as 0 when never set and has no empty-string
     * fallback like the other top-level fields.
     */
    private int total;

    /**
     * Stays null until setRows is called with a list; getRows hides that null from callers.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns "" in place of null so callers can display or compare the message without a null
     * check; as a result, an absent message and an empty one look the same to callers.
     */
    public String getMessage() {
        return message == null?"":message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Uses the same null-to-"" substitution as getMessage, so a caller testing the result must
     * treat "" as "not provided" rather than expecting null.
     */
    public String getResult() {
        return result == null?"":result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * When rows is null this builds a new empty ArrayList on every call and does not store it, so
     * items a caller adds to that list are lost; once rows is set, the stored list itself is
     * returned and changes made through it show up in the bean.
     */
    public List<RowsBean> getRows() {
        return rows == null?new ArrayList<ComplainBean.RowsBean>():rows;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list are
     * visible through getRows; passing null returns the bean to the empty-list fallback.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested class, so a row can be created without an outer ComplainBean instance; every
     * String getter in it returns "" when its field is null, and every setter stores the value
     * unchanged.
     */
    public static class RowsBean implements Serializable {
        private String supervise;
        private String dueTime;
        private String appel;
        private String issueAddress;
        private String isdelete;
        private String scoreTwo;
        private String issueType;
        private String code;
        private String clevel;
        /**
         * The only numeric field in a row: it defaults to 0 when never set, and getTaskId returns
         * it as is with no fallback.
         */
        private int taskId;
        private String telePhone;
        private String issueTime;
        private String reachType;
        private String appelResult;
        private String city;
        private String deal;
        private String reexamineTime;
        private String appelReason;
        /**
         * Longitude and latitude are kept as text, and the GCJ-suffixed pair is stored separately
         * in its own fields; this class never converts between the two pairs or checks that either
         * holds a number.
         */
        private String geoLon;
        private String reachName;
        private String imageTwo;
        private String outWorkerId;
        private String sendState;
        private String outChecker;
        private String audio;
        private String acceptTime;
        private String assigner;
        private String completeTimeTwo;
        private String completePercent;
        private String approvalTime;
        private String appelExplain;
        private String video;
        private String approvalState;
        private String superviseStatus;
        private String portrait;
        private String dispatchTime;
        private String dispatcher;
        private String evaluate;
        private String lakeName;
        private String happenTime;
        private String geoLonGCJ;
        private String evaluateTwo;
        private String times;
        private String workTrace;
        private String score;
        private String location;
        private String outWorker;
        private String poi;
        private String reachId;
        private String content;
        private String geoLat;
        private String geoLatGCJ;
        private String issueDetail;
        private String is_Up;
        private String severity;
        private String taskType;
        /**
         * These two field names start with a capital letter, unlike the rest, so their setters
         * assign by bare name; the lower-case parameter names differ from the field names, so no
         * shadowing occurs.
         */
        private String SiPTSend;
        private String SiPTSendResult;

        private String completeAudio;
        private String issueImageTwo;
        private String reachPhoto;
        private String issueImageOne;
        private String polygonCoord;

        private String completeImageOne;
        private String completeImageTwo;

        private String completeAudioTwo;
        private String completeVideoTwo;
        private String completeDetailTwo;

        private String institution;

        /**
         * Typical accessor for the row: a null field comes back as "", so a time that was never
         * set reads as an empty string, and callers parsing it as a date must handle that case
         * first.
         */
        public String getDispatchTime() {
            return dispatchTime == null?"":dispatchTime;
        }

        public void setDispatchTime(String dispatchTime) {
            this.dispatchTime = dispatchTime;
        }

        public String getLocation() {
            return location == null?"":location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getIssueType() {
            return issueType == null?"":issueType;
        }

        public void setIssueType(String issueType) {
            this.issueType = issueType;
        }

        public String getCompleteAudio() {
            return completeAudio == null?"":completeAudio;
        }

        public void setCompleteAudio(String completeAudio) {
            this.completeAudio = completeAudio;
        }

        public String getDispatcher() {
            return dispatcher == null?"":dispatcher;
        }

        public void setDispatcher(String dispatcher) {
            this.dispatcher = dispatcher;
        }

        public String getCity() {
            return city == null?"":city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getPoi() {
            return poi == null?"":poi;
        }

        public void setPoi(String poi) {
            this.poi = poi;
        }

        /**
         * Returned as raw text with "" for null; any meaning this value carries is decided by
         * callers, not here.
         */
        public String getDeal() {
            return deal == null?"":deal;
        }

        public void setDeal(String deal) {
            this.deal = deal;
        }

        public String getWorkTrace() {
            return workTrace == null?"":workTrace;
        }

        public void setWorkTrace(String workTrace) {
            this.workTrace = workTrace;
        }

        public String getHappenTime() {
            return happenTime == null?"":happenTime;
        }

        public void setHappenTime(String happenTime) {
            this.happenTime = happenTime;
        }

        public String getSendState() {
            return sendState == null?"":sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public String getVideo() {
            return video == null?"":video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getApprovalTime() {
            return approvalTime == null?"":approvalTime;
        }

        public void setApprovalTime(String approvalTime) {
            this.approvalTime = approvalTime;
        }

        public String getReachId() {
            return reachId == null?"":reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        /**
         * Media references such as images, audio and video are plain strings here, with "" meaning
         * none was set, so a caller should check isEmpty() before trying to load one.
         */
        public String getIssueImageOne() {
            return issueImageOne == null?"":issueImageOne;
        }

        public void setIssueImageOne(String issueImageOne) {
            this.issueImageOne = issueImageOne;
        }

        /**
         * The polygon coordinates arrive as a single string that this class never splits or
         * parses; an unset value reads as "".
         */
        public String getPolygonCoord() {
            return polygonCoord == null?"":polygonCoord;
        }

        public void setPolygonCoord(String polygonCoord) {
            this.polygonCoord = polygonCoord;
        }

        public String getIssueTime() {
            return issueTime == null?"":issueTime;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        /**
         * Kept as a String rather than a boolean, so callers must compare its text and treat "" as
         * unset.
         */
        public String getIsdelete() {
            return isdelete == null?"":isdelete;
        }

        public void setIsdelete(String isdelete) {
            this.isdelete = isdelete;
        }

        public String getApprovalState() {
            return approvalState == null?"":approvalState;
        }

        public void setApprovalState(String approvalState) {
            this.approvalState = approvalState;
        }

        public String getEvaluateTwo() {
            return evaluateTwo == null?"":evaluateTwo;
        }

        public void setEvaluateTwo(String evaluateTwo) {
            this.evaluateTwo = evaluateTwo;
        }

        public String getIssueAddress() {
            return issueAddress == null?"":issueAddress;
        }

        public void setIssueAddress(String issueAddress) {
            this.issueAddress = issueAddress;
        }

        public String getCode() {
            return code == null?"":code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPortrait() {
            return portrait == null?"":portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getIssueDetail() {
            return issueDetail == null?"":issueDetail;
        }

        public void setIssueDetail(String issueDetail) {
            this.issueDetail = issueDetail;
        }

        public String getContent() {
            return content == null?"":content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSiPTSendResult() {
            return SiPTSendResult == null?"":SiPTSendResult;
        }

        /**
         * Assigns without "this." because the parameter siPTSendResult differs in case from the
         * field SiPTSendResult, so the bare name already refers to the field.
         */
        public void setSiPTSendResult(String siPTSendResult) {
            SiPTSendResult = siPTSendResult;
        }

        public String getGeoLatGCJ() {
            return geoLatGCJ == null?"":geoLatGCJ;
        }

        public void setGeoLatGCJ(String geoLatGCJ) {
            this.geoLatGCJ = geoLatGCJ;
        }

        public String getIssueImageTwo() {
            return issueImageTwo == null?"":issueImageTwo;
        }

        public void setIssueImageTwo(String issueImageTwo) {
            this.issueImageTwo = issueImageTwo;
        }

        public String getEvaluate() {
            return evaluate == null?"":evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getGeoLonGCJ() {
            return geoLonGCJ == null?"":geoLonGCJ;
        }

        public void setGeoLonGCJ(String geoLonGCJ) {
            this.geoLonGCJ = geoLonGCJ;
        }

        /**
         * Held as text even though the name suggests a number; Integer.parseInt("") throws
         * NumberFormatException, so a caller converting an unset value, which reads as "", must
         * guard against that.
         */
        public String getCompletePercent() {
            return completePercent == null?"":completePercent;
        }

        public void setCompletePercent(String completePercent) {
            this.completePercent = completePercent;
        }

        public String getSupervise() {
            return supervise == null?"":supervise;
        }

        public void setSupervise(String supervise) {
            this.supervise = supervise;
        }

        public String getTaskType() {
            return taskType == null?"":taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getReachName() {
            return reachName == null?"":reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getReachType() {
            return reachType == null?"":reachType;
        }

        public void setReachType(String reachType) {
            this.reachType = reachType;
        }

        /**
         * completeCode is declared at the bottom of the class; Java lets methods use a field
         * declared later in the class body, so this compiles and behaves like the other accessors.
         */
        public String getCompleteCode() {
            return completeCode == null?"":completeCode;
        }

        public void setCompleteCode(String completeCode) {
            this.completeCode = completeCode;
        }

        public String getTimes() {
            return times == null?"":times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getCompleteDetail() {
            return completeDetail == null?"":completeDetail;
        }

        public void setCompleteDetail(String completeDetail) {
            this.completeDetail = completeDetail;
        }

        public String getReachPhoto() {
            return reachPhoto == null?"":reachPhoto;
        }

        public void setReachPhoto(String reachPhoto) {
            this.reachPhoto = reachPhoto;
        }

        /**
         * No null fallback is needed because int cannot be null, so 0 is returned both when the
         * value was never set and when it was set to 0, and callers cannot tell these apart.
         */
        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getAudio() {
            return audio == null?"":audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getOutWorker() {
            return outWorker == null?"":outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getCompleteImageOne() {
            return completeImageOne == null?"":completeImageOne;
        }

        public void setCompleteImageOne(String completeImageOne) {
            this.completeImageOne = completeImageOne;
        }

        public String getGeoLon() {
            return geoLon == null?"":geoLon;
        }

        public void setGeoLon(String geoLon) {
            this.geoLon = geoLon;
        }

        public String getSuperviseStatus() {
            return superviseStatus == null?"":superviseStatus;
        }

        public void setSuperviseStatus(String superviseStatus) {
            this.superviseStatus = superviseStatus;
        }

        /**
         * Reads a field declared near the end of the class; the getter still returns "" while that
         * field is null.
         */
        public String getCompleteVideo() {
            return completeVideo == null?"":completeVideo;
        }

        public void setCompleteVideo(String completeVideo) {
            this.completeVideo = completeVideo;
        }

        public String getTelePhone() {
            return telePhone == null?"":telePhone;
        }

        public void setTelePhone(String telePhone) {
            this.telePhone = telePhone;
        }

        public String getOutChecker() {
            return outChecker == null?"":outChecker;
        }

        public void setOutChecker(String outChecker) {
            this.outChecker = outChecker;
        }

        public String getCompleteImageTwo() {
            return completeImageTwo == null?"":completeImageTwo;
        }

        public void setCompleteImageTwo(String completeImageTwo) {
            this.completeImageTwo = completeImageTwo;
        }

        /**
         * A second score stored alongside score, each as its own string with its own "" fallback;
         * nothing here combines or compares the two.
         */
        public String getScoreTwo() {
            return scoreTwo == null?"":scoreTwo;
        }

        public void setScoreTwo(String scoreTwo) {
            this.scoreTwo = scoreTwo;
        }

        public String getGeoLat() {
            return geoLat == null?"":geoLat;
        }

        public void setGeoLat(String geoLat) {
            this.geoLat = geoLat;
        }

        /**
         * Backed by outAccepter, one of the fields declared after all the accessors; declaration
         * order does not change its default of null or this getter's "" result.
         */
        public String getOutAccepter() {
            return outAccepter == null?"":outAccepter;
        }

        public void setOutAccepter(String outAccepter) {
            this.outAccepter = outAccepter;
        }

        public String getReexamineTime() {
            return reexamineTime == null?"":reexamineTime;
        }

        public void setReexamineTime(String reexamineTime) {
            this.reexamineTime = reexamineTime;
        }

        /**
         * Task status is text with "" for unset, so code that branches on it should handle the
         * empty string as a separate case.
         */
        public String getTaskStatus() {
            return taskStatus == null?"":taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getAcceptTime() {
            return acceptTime == null?"":acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public String getAssigner() {
            return assigner == null?"":assigner;
        }

        public void setAssigner(String assigner) {
            this.assigner = assigner;
        }

        public String getSiPTSend() {
            return SiPTSend == null?"":SiPTSend;
        }

        /**
         * Like setSiPTSendResult, this writes the capitalised field by bare name, which works
         * because the parameter name differs in case.
         */
        public void setSiPTSend(String siPTSend) {
            SiPTSend = siPTSend;
        }

        /**
         * Paired with getCompleteTimeTwo; the two completion times are stored independently, and
         * neither setter touches the other.
         */
        public String getCompleteTime() {
            return completeTime == null?"":completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getClevel() {
            return clevel == null?"":clevel;
        }

        public void setClevel(String clevel) {
            this.clevel = clevel;
        }

        public String getScore() {
            return score == null?"":score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getLakeName() {
            return lakeName == null?"":lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getImageTwo() {
            return imageTwo == null?"":imageTwo;
        }

        public void setImageTwo(String imageTwo) {
            this.imageTwo = imageTwo;
        }

        /**
         * The fields with the "Two" suffix mirror the completion media and detail fields and
         * follow the same null-to-"" rule, but no code here copies between the two sets.
         */
        public String getCompleteAudioTwo() {
            return completeAudioTwo == null?"":completeAudioTwo;
        }

        public void setCompleteAudioTwo(String completeAudioTwo) {
            this.completeAudioTwo = completeAudioTwo;
        }

        public String getCompleteVideoTwo() {
            return completeVideoTwo == null?"":completeVideoTwo;
        }

        public void setCompleteVideoTwo(String completeVideoTwo) {
            this.completeVideoTwo = completeVideoTwo;
        }

        public String getCompleteTimeTwo() {
            return completeTimeTwo == null?"":completeTimeTwo;
        }

        public void setCompleteTimeTwo(String completeTimeTwo) {
            this.completeTimeTwo = completeTimeTwo;
        }

        public String getCompleteDetailTwo() {
            return completeDetailTwo == null?"":completeDetailTwo;
        }

        public void setCompleteDetailTwo(String completeDetailTwo) {
            this.completeDetailTwo = completeDetailTwo;
        }

        public String getOutWorkerId() {
            return outWorkerId == null?"":outWorkerId;
        }

        public void setOutWorkerId(String outWorkerId) {
            this.outWorkerId = outWorkerId;
        }

        public String getInstitution() {
            return institution == null?"":institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        /**
         * The underscore name is mapped one-to-one to this getter and setter pair; the value is
         * text, and "" means it was never set.
         */
        public String getIs_Up() {
            return is_Up == null?"":is_Up;
        }

        public void setIs_Up(String is_Up) {
            this.is_Up = is_Up;
        }

        public String getAppel() {
            return appel == null?"":appel;
        }

        public void setAppel(String appel) {
            this.appel = appel;
        }

        public String getAppelExplain() {
            return appelExplain == null?"":appelExplain;
        }

        public void setAppelExplain(String appelExplain) {
            this.appelExplain = appelExplain;
        }

        public String getAppelResult() {
            return appelResult == null?"":appelResult;
        }

        public void setAppelResult(String appelResult) {
            this.appelResult = appelResult;
        }

        /**
         * Appeal reason, explanation and result are stored as three separate strings, and this
         * class does not enforce any order among them or require one before another.
         */
        public String getAppelReason() {
            return appelReason == null?"":appelReason;
        }

        public void setAppelReason(String appelReason) {
            this.appelReason = appelReason;
        }

        public String getSeverity() {
            return severity == null?"":severity;
        }

        public void setSeverity(String severity) {
            this.severity = severity;
        }

        /**
         * Last of the accessors: the due time is returned as stored text or "", with no comparison
         * against any other time field.
         */
        public String getDueTime() {
            return dueTime == null?"":dueTime;
        }

        public void setDueTime(String dueTime) {
            this.dueTime = dueTime;
        }

        /**
         * These fields are declared after the methods that use them, which is legal in Java; each
         * starts as null and is read through a getter that returns "" until a setter stores a
         * value.
         */
        private String taskStatus;
        private String outAccepter;
        private String completeVideo;
        private String completeCode;
        private String completeDetail;
        private String completeTime;
    }
}
