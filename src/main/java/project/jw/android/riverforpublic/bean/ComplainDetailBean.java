/*
 * Holds a detail record as two plain data holders: an outer object with a status block (message,
 * result, failedCode) and a nested DataBean of 76 fields, reached through getData. Neither class
 * has logic beyond field access. Values flow in through the setters and out through the getters
 * unchanged, with one rule. Every String getter in DataBean except getIs_Sub turns a null field
 * into "", while the outer getters and getIs_Sub can return null. No call order is required, and
 * no state is shared between instances.
 */
package project.jw.android.riverforpublic.bean;

/**
 * None of the outer getters substitutes a default, so getMessage, getResult and getData return
 * null for any field never set, unlike most DataBean getters.
 */
public class ComplainDetailBean {

    private DataBean data;
    private String message;

    /**
     * The explicit empty constructor behaves like the one Java would supply. Declaring it keeps
     * no-argument construction available even if another constructor is added to the class.
     */
    public ComplainDetailBean() {
    }

    private String result;

    /**
     * failedCode is a primitive int, so an instance that never had it set reports 0, and a caller
     * cannot tell an unset code from a real 0.
     */
    private int failedCode;

    public int getFailedCode() {
        return failedCode;
    }

    public void setFailedCode(int failedCode) {
        this.failedCode = failedCode;
    }
    /**
     * Returns the field as stored. Unlike getMessage in ComplainHandleResultBean, it does not map
     * null to "", so calling a method on the result can throw NullPointerException.
     */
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
     * Returns the stored reference or null; no empty DataBean is created here, so callers must
     * null-check before reading fields through it.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field except taskId is a String, including coordinates, times, percentages and scores.
     * Any numeric or date handling therefore parses these values at the caller, and nothing here
     * checks their format.
     */
    public static class DataBean {
        public DataBean() {
        }

        /**
         * Fields have no initialisers, so each String starts as null and taskId as 0. The getters
         * below hide the null Strings, but the fields themselves still hold null until set.
         */
        private String acceptTime;
        private String assigner;
        /**
         * These two fields keep their capitalised names. Their setters assign the field directly
         * rather than through this, which works because the parameter has a different name.
         */
        private String SiPTSend;
        private String SiPTSendResult;
        private String appel;
        private String appelExplain;
        private String appelReason;
        private String appelResult;
        private String approvalState;
        private String approvalTime;
        private String audio;
        private String city;
        private String clevel;
        private String code;
        private String completeAudio;
        private String completePercent;
        private String completeVideo;
        private String content;
        private String deal;
        private String dispatchTime;
        private String dispatcher;
        private String evaluate;
        private String evaluateTwo;
        /**
         * The plain pair and the GCJ pair are four independent strings; nothing here converts
         * between them, so setting geoLat leaves geoLatGCJ unchanged. An unset coordinate reads
         * back as "", and Double.parseDouble("") throws NumberFormatException, so an isEmpty check
         * must come before parsing.
         */
        private String geoLat;
        private String geoLatGCJ;
        private String geoLon;
        private String geoLonGCJ;
        private String happenTime;
        private String imageTwo;
        private String institution;
        private String is_Sub;
        private String is_Up;
        private String isdelete;
        private String issueAddress;
        private String issueDetail;
        private String issueImageOne;
        private String issueImageTwo;
        private String issueTime;
        private String issueType;
        private String lakeName;
        private String location;
        private String outAccepter;
        private String outChecker;
        private String outWorker;
        private String outWorkerId;
        private String poi;
        /**
         * Kept as one opaque string; any splitting into points happens outside this class.
         */
        private String polygonCoord;
        private String portrait;
        private String reachId;
        private String reachName;
        private String reachPhoto;
        private String reachType;
        private String reexamineTime;
        private String score;
        private String scoreTwo;
        private String sendState;
        private String severity;
        private String supervise;
        private String superviseStatus;
        /**
         * The only non-String field. Its getter has no null handling because an int cannot be
         * null, and an unset value reads as 0.
         */
        private int taskId;
        private String taskStatus;
        private String taskType;
        private String telePhone;
        private String times;
        private String video;
        private String workTrace;
        /**
         * Each Two field is stored separately from its counterpart. For example,
         * setCompleteDetail("a") leaves getCompleteDetailTwo() returning whatever was set before,
         * or "" if nothing was.
         */
        private String completeCode;
        private String completeDetail;
        private String completeImageOne;
        private String completeImageTwo;
        private String completeVideoTwo;
        private String completeAudioTwo;
        private String completeTime;
        private String completeTimeTwo;
        private String completeDetailTwo;

        /**
         * Declared apart from the block above but follows the same null-to-empty getter rule.
         */
        private String dueTime;

        /**
         * Pattern used by most getters here: setDueTime(null) followed by getDueTime() returns "".
         * An isEmpty() check on the result covers both the unset and the blank case, but it cannot
         * tell them apart.
         */
        public String getDueTime() {
            return dueTime == null ? "" : dueTime;
        }

        public void setDueTime(String dueTime) {
            this.dueTime = dueTime;
        }

        /**
         * The only String getter in DataBean without the null-to-empty rule, so it returns null
         * when the field is unset. Calling equals or length on its result then throws
         * NullPointerException, whereas getIs_Up returns "" in the same situation.
         */
        public String getIs_Sub() {
            return is_Sub;
        }

        /**
         * Stores the value as given; passing null makes getIs_Sub return null again.
         */
        public void setIs_Sub(String is_Sub) {
            this.is_Sub = is_Sub;
        }

        public String getCompleteDetailTwo() {
            return completeDetailTwo == null ? "" : completeDetailTwo;
        }

        public void setCompleteDetailTwo(String completeDetailTwo) {
            this.completeDetailTwo = completeDetailTwo;
        }

        public String getDispatchTime() {
            return dispatchTime==null?"":dispatchTime;
        }

        public void setDispatchTime(String dispatchTime) {
            this.dispatchTime = dispatchTime;
        }

        public String getLocation() {
            return location==null?"":location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getIssueType() {
            return issueType==null?"":issueType;
        }

        public void setIssueType(String issueType) {
            this.issueType = issueType;
        }

        public String getCompleteAudio() {
            return completeAudio==null?"":completeAudio;
        }

        public void setCompleteAudio(String completeAudio) {
            this.completeAudio = completeAudio;
        }

        public String getDispatcher() {
            return dispatcher==null?"":dispatcher;
        }

        public void setDispatcher(String dispatcher) {
            this.dispatcher = dispatcher;
        }

        public String getCity() {
            return city==null?"":city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getPoi() {
            return poi==null?"":poi;
        }

        public void setPoi(String poi) {
            this.poi = poi;
        }

        public String getDeal() {
            return deal==null?"":deal;
        }

        public void setDeal(String deal) {
            this.deal = deal;
        }

        public String getWorkTrace() {
            return workTrace==null?"":workTrace;
        }

        public void setWorkTrace(String workTrace) {
            this.workTrace = workTrace;
        }

        public String getHappenTime() {
            return happenTime==null?"":happenTime;
        }

        public void setHappenTime(String happenTime) {
            this.happenTime = happenTime;
        }

        public String getSendState() {
            return sendState==null?"":sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public String getVideo() {
            return video==null?"":video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getApprovalTime() {
            return approvalTime==null?"":approvalTime;
        }

        public void setApprovalTime(String approvalTime) {
            this.approvalTime = approvalTime;
        }

        public String getReachId() {
            return reachId==null?"":reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getIssueImageOne() {
            return issueImageOne==null?"":issueImageOne;
        }

        public void setIssueImageOne(String issueImageOne) {
            this.issueImageOne = issueImageOne;
        }

        public String getPolygonCoord() {
            return polygonCoord==null?"":polygonCoord;
        }

        public void setPolygonCoord(String polygonCoord) {
            this.polygonCoord = polygonCoord;
        }

        public String getIssueTime() {
            return issueTime==null?"":issueTime;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        public String getIsdelete() {
            return isdelete==null?"":isdelete;
        }

        public void setIsdelete(String isdelete) {
            this.isdelete = isdelete;
        }

        public String getApprovalState() {
            return approvalState==null?"":approvalState;
        }

        public void setApprovalState(String approvalState) {
            this.approvalState = approvalState;
        }

        public String getEvaluateTwo() {
            return evaluateTwo==null?"":evaluateTwo;
        }

        public void setEvaluateTwo(String evaluateTwo) {
            this.evaluateTwo = evaluateTwo;
        }

        public String getIssueAddress() {
            return issueAddress==null?"":issueAddress;
        }

        public void setIssueAddress(String issueAddress) {
            this.issueAddress = issueAddress;
        }

        public String getCode() {
            return code==null?"":code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPortrait() {
            return portrait==null?"":portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getIssueDetail() {
            return issueDetail==null?"":issueDetail;
        }

        public void setIssueDetail(String issueDetail) {
            this.issueDetail = issueDetail;
        }

        public String getContent() {
            return content==null?"":content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSiPTSendResult() {
            return SiPTSendResult == null ? "" : SiPTSendResult;
        }

        /**
         * Whatever string is passed is stored in SiPTSendResult unchanged. A stored null is read
         * back as "" by getSiPTSendResult.
         */
        public void setSiPTSendResult(String imageDataList) {
            SiPTSendResult = imageDataList;
        }

        public String getGeoLatGCJ() {
            return geoLatGCJ == null ? "" : geoLatGCJ;
        }

        public void setGeoLatGCJ(String geoLatGCJ) {
            this.geoLatGCJ = geoLatGCJ;
        }

        public String getIssueImageTwo() {
            return issueImageTwo==null?"":issueImageTwo;
        }

        public void setIssueImageTwo(String issueImageTwo) {
            this.issueImageTwo = issueImageTwo;
        }

        public String getEvaluate() {
            return evaluate==null?"":evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getGeoLonGCJ() {
            return geoLonGCJ == null ? "" : geoLonGCJ;
        }

        public void setGeoLonGCJ(String geoLonGCJ) {
            this.geoLonGCJ = geoLonGCJ;
        }

        /**
         * Held as text. An unset value reads as "", and Integer.parseInt("") throws
         * NumberFormatException, so parsing must guard against the empty case.
         */
        public String getCompletePercent() {
            return completePercent==null?"":completePercent;
        }

        public void setCompletePercent(String completePercent) {
            this.completePercent = completePercent;
        }

        public String getSupervise() {
            return supervise==null?"":supervise;
        }

        public void setSupervise(String supervise) {
            this.supervise = supervise;
        }

        public String getTaskType() {
            return taskType==null?"":taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getReachName() {
            return reachName==null?"":reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getReachType() {
            return reachType==null?"":reachType;
        }

        public void setReachType(String reachType) {
            this.reachType = reachType;
        }

        public String getCompleteCode() {
            return completeCode==null?"":completeCode;
        }

        public void setCompleteCode(String completeCode) {
            this.completeCode = completeCode;
        }

        /**
         * Stored as text like every other count-like field here. "" from an unset value is not a
         * valid number for Integer.parseInt.
         */
        public String getTimes() {
            return times==null?"":times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getCompleteDetail() {
            return completeDetail==null?"":completeDetail;
        }

        public void setCompleteDetail(String completeDetail) {
            this.completeDetail = completeDetail;
        }

        public String getReachPhoto() {
            return reachPhoto==null?"":reachPhoto;
        }

        public void setReachPhoto(String reachPhoto) {
            this.reachPhoto = reachPhoto;
        }

        /**
         * Returns the primitive as stored, so 0 means either never set or set to 0.
         */
        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getAudio() {
            return audio==null?"":audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        /**
         * outWorker and outWorkerId are separate fields; setting one does not update the other.
         */
        public String getOutWorker() {
            return outWorker == null ? "" : outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getCompleteImageOne() {
            return completeImageOne==null?"":completeImageOne;
        }

        public void setCompleteImageOne(String completeImageOne) {
            this.completeImageOne = completeImageOne;
        }

        public String getGeoLon() {
            return geoLon==null?"":geoLon;
        }

        public void setGeoLon(String geoLon) {
            this.geoLon = geoLon;
        }

        public String getSuperviseStatus() {
            return superviseStatus==null?"":superviseStatus;
        }

        public void setSuperviseStatus(String superviseStatus) {
            this.superviseStatus = superviseStatus;
        }

        public String getCompleteVideo() {
            return completeVideo==null?"":completeVideo;
        }

        public void setCompleteVideo(String completeVideo) {
            this.completeVideo = completeVideo;
        }

        public String getTelePhone() {
            return telePhone==null?"":telePhone;
        }

        public void setTelePhone(String telePhone) {
            this.telePhone = telePhone;
        }

        public String getOutChecker() {
            return outChecker==null?"":outChecker;
        }

        public void setOutChecker(String outChecker) {
            this.outChecker = outChecker;
        }

        public String getCompleteImageTwo() {
            return completeImageTwo==null?"":completeImageTwo;
        }

        public void setCompleteImageTwo(String completeImageTwo) {
            this.completeImageTwo = completeImageTwo;
        }

        public String getScoreTwo() {
            return scoreTwo==null?"":scoreTwo;
        }

        public void setScoreTwo(String scoreTwo) {
            this.scoreTwo = scoreTwo;
        }

        public String getGeoLat() {
            return geoLat==null?"":geoLat;
        }

        public void setGeoLat(String geoLat) {
            this.geoLat = geoLat;
        }

        public String getOutAccepter() {
            return outAccepter==null?"":outAccepter;
        }

        public void setOutAccepter(String outAccepter) {
            this.outAccepter = outAccepter;
        }

        public String getReexamineTime() {
            return reexamineTime==null?"":reexamineTime;
        }

        public void setReexamineTime(String reexamineTime) {
            this.reexamineTime = reexamineTime;
        }

        public String getTaskStatus() {
            return taskStatus==null?"":taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        /**
         * Time fields are kept exactly as set, with no format check. Comparing two of them as
         * strings orders them by characters, not by date.
         */
        public String getAcceptTime() {
            return acceptTime==null?"":acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public String getAssigner() {
            return assigner==null?"":assigner;
        }

        public void setAssigner(String assigner) {
            this.assigner = assigner;
        }

        public String getSiPTSend() {
            return SiPTSend == null ? "" : SiPTSend;
        }

        /**
         * Stores the argument in SiPTSend regardless of the parameter's name. A stored null is
         * read back as "".
         */
        public void setSiPTSend(String imageDataList) {
            SiPTSend = imageDataList;
        }

        public String getCompleteTime() {
            return completeTime==null?"":completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getClevel() {
            return clevel==null?"":clevel;
        }

        public void setClevel(String clevel) {
            this.clevel = clevel;
        }

        /**
         * score and scoreTwo are independent strings. Both read as "" when unset, which needs a
         * guard before any numeric parse.
         */
        public String getScore() {
            return score==null?"":score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getLakeName() {
            return lakeName==null?"":lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getImageTwo() {
            return imageTwo==null?"":imageTwo;
        }

        public void setImageTwo(String imageTwo) {
            this.imageTwo = imageTwo;
        }

        public String getCompleteAudioTwo() {
            return completeAudioTwo==null?"":completeAudioTwo;
        }

        public void setCompleteAudioTwo(String completeAudioTwo) {
            this.completeAudioTwo = completeAudioTwo;
        }

        public String getCompleteVideoTwo() {
            return completeVideoTwo==null?"":completeVideoTwo;
        }

        public void setCompleteVideoTwo(String completeVideoTwo) {
            this.completeVideoTwo = completeVideoTwo;
        }

        public String getCompleteTimeTwo() {
            return completeTimeTwo==null?"":completeTimeTwo;
        }

        public void setCompleteTimeTwo(String completeTimeTwo) {
            this.completeTimeTwo = completeTimeTwo;
        }

        public String getOutWorkerId() {
            return outWorkerId==null?"":outWorkerId;
        }

        public void setOutWorkerId(String outWorkerId) {
            this.outWorkerId = outWorkerId;
        }

        public String getInstitution() {
            return institution==null?"":institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        /**
         * Maps null to "", unlike getIs_Sub, so the two flags need different null handling at the
         * caller.
         */
        public String getIs_Up() {
            return is_Up==null?"":is_Up;
        }

        public void setIs_Up(String is_Up) {
            this.is_Up = is_Up;
        }

        public String getAppel() {
            return appel==null?"":appel;
        }

        public void setAppel(String appel) {
            this.appel = appel;
        }

        public String getAppelExplain() {
            return appelExplain==null?"":appelExplain;
        }

        public void setAppelExplain(String appelExplain) {
            this.appelExplain = appelExplain;
        }

        public String getAppelResult() {
            return appelResult==null?"":appelResult;
        }

        public void setAppelResult(String appelResult) {
            this.appelResult = appelResult;
        }

        public String getAppelReason() {
            return appelReason==null?"":appelReason;
        }

        public void setAppelReason(String appelReason) {
            this.appelReason = appelReason;
        }

        public String getSeverity() {
            return severity==null?"":severity;
        }

        public void setSeverity(String severity) {
            this.severity = severity;
        }
    }
}
