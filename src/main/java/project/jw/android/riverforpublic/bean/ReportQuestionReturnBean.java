/*
 * Models the reply to a report submission: a message, a result, a task id, a numeric failure code
 * and one nested TaskBean describing the task. String getters in both classes return "" in place
 * of null, except the outer getTaskId, which passes null through. getTask never returns null; when
 * no task is stored it hands back a new empty TaskBean on each call and does not keep it. TaskBean
 * also has int and double fields, which have no null state and read as 0 or 0.0 until set.
 */
package project.jw.android.riverforpublic.bean;

public class ReportQuestionReturnBean {

    private String message;
    /**
     * Read back without a fallback, so getTaskId can return null. It is separate from task.taskId,
     * and nothing here keeps the two equal.
     */
    private String taskId;
    private String result;
    /**
     * May be null; getTask hides that by returning a fresh empty TaskBean.
     */
    private TaskBean task;
    /**
     * Primitive, so it reads 0 when never set, and an unset code cannot be told apart from an
     * explicit 0.
     */
    private int failedCode;

    /**
     * Returns null if the field was never set, so callers that compare or trim the value need
     * their own check.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessage() {
        return message==null?"":message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result==null?"":result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * When task is null, each call builds a separate TaskBean and discards it. So
     * getTask().setTaskId("x") on an unset bean is lost, and the next getTask() again gives
     * getTaskId() == "" and getGeoLat() == 0.0. Store a task with setTask before changing it
     * through this getter.
     */
    public TaskBean getTask() {
        return task==null?new TaskBean():task;
    }

    /**
     * Passing null brings back the empty-TaskBean fallback in getTask.
     */
    public void setTask(TaskBean task) {
        this.task = task;
    }

    public int getFailedCode() {
        return failedCode;
    }
    public void setFailedCode(int failedCode) {
        this.failedCode = failedCode;
    }

    /**
     * Static, so new TaskBean() needs no outer instance, which getTask relies on. Field position
     * has no effect on the accessors: taskStatus is declared after all the methods yet is used
     * like any other field.
     */
    public static class TaskBean {

        /**
         * The int fields (workPlanDetail, times) and the double geo fields default to 0 and 0.0,
         * so an unset value reads as zero rather than "".
         */
        private int workPlanDetail;
        private String content;
        /**
         * This field and SiPTSendResult start with a capital letter. Their setters assign without
         * this. because each parameter name differs from its field only in the case of the first
         * letter.
         */
        private String SiPTSend;
        private String city;
        private String outAccepter;
        private String outChecker;
        private String inspectionType;
        private String approvalTent;
        private String is_Sub;
        private String completeVideo;
        private String superviseContent;
        private String completePercent;
        private String score;
        private String evaluateTwo;
        private String completeCode;
        private String superviseStatus;
        private String evaluate;
        private int times;
        private String outWorker;
        private String deal;
        private String severity;
        private String assigner;
        private String approvalTime;
        private String bigTaskType;
        private String audio;
        private String reexamineTime;
        private String isdelete;
        private String lakeName;
        private String polygonCoord;
        private String location;
        private String issueAddress;
        private String workTrace;
        private String reexamineDetail;
        private String dispatchTime;
        private String issueDetail;
        private String acceptTime;
        private String clevel;
        private String approvalState;
        /**
         * Two coordinate pairs are kept side by side, geoLat/geoLon and geoLatGCJ/geoLonGCJ. This
         * class does no conversion between them; each pair holds only what was set.
         */
        private double geoLatGCJ;
        private String completeDetail;
        private String code;
        /**
         * Its getter returns "" when null, unlike the outer class's getTaskId.
         */
        private String taskId;//工单ID
        private double geoLat;
        private double geoLonGCJ;
        private String issueTime;
        private String issueType;//问题类型
        private double geoLon;
        private String issueImageTwo;
        private String reachId;//河段ID
        private String reachName;
        private String reachPhoto;
        private String supervisorTelephone;
        private String superviseRequirements;
        private String taskType;//工单类型
        private String issueImageOne;
        private String dispatcher;
        private String telePhone;
        private String completeTime;
        private String poi;
        private String completeAudio;
        private String is_Up;
        private String completeImageOne;
        private String completeImageTwo;
        private String sendState;
        private String lakeId;

        /**
         * The fields ending in Two, such as completeVideoTwo and completeDetailTwo, are
         * independent of the same names without the suffix; setting one leaves the other
         * untouched.
         */
        private String video;
        private String completeVideoTwo;
        private String completeAudioTwo;

        private String completeTimeTwo;
        private String completeDetailTwo;
        private String scoreTwo;
        private String SiPTSendResult;

        /**
         * These are also separate strings, with no link to completeDetail or completeDetailTwo.
         */
        private String completeDetailFourPlatform;
        private String completeDetailTwoFourPlatform;
        private String reachType;


        /**
         * Follows the same null-to-"" rule as the other String getters, e.g. for an unset lakeId
         * this returns "" and isEmpty() on the result is true.
         */
        public String getLakeId() {
            return lakeId==null?"":lakeId;
        }

        public void setLakeId(String lakeId) {
            this.lakeId = lakeId;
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

        public String getCompleteDetailTwoFourPlatform() {
            return completeDetailTwoFourPlatform==null?"":completeDetailTwoFourPlatform;
        }

        public void setCompleteDetailTwoFourPlatform(String completeDetailTwoFourPlatform) {
            this.completeDetailTwoFourPlatform = completeDetailTwoFourPlatform;
        }

        /**
         * Score is kept as text. An unset one reads "", and Integer.parseInt("") throws
         * NumberFormatException, so check isEmpty before converting.
         */
        public String getScore() {
            return score==null?"":score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSupervisorTelephone() {
            return supervisorTelephone==null?"":supervisorTelephone;
        }

        public void setSupervisorTelephone(String supervisorTelephone) {
            this.supervisorTelephone = supervisorTelephone;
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

        public String getIs_Up() {
            return is_Up==null?"":is_Up;
        }

        public void setIs_Up(String is_Up) {
            this.is_Up = is_Up;
        }

        public String getApprovalTent() {
            return approvalTent==null?"":approvalTent;
        }

        public void setApprovalTent(String approvalTent) {
            this.approvalTent = approvalTent;
        }

        public String getCompleteDetailTwo() {
            return completeDetailTwo==null?"":completeDetailTwo;
        }

        public void setCompleteDetailTwo(String completeDetailTwo) {
            this.completeDetailTwo = completeDetailTwo;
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

        public String getIs_Sub() {
            return is_Sub==null?"":is_Sub;
        }

        public void setIs_Sub(String is_Sub) {
            this.is_Sub = is_Sub;
        }

        public String getCompleteDetailFourPlatform() {
            return completeDetailFourPlatform==null?"":completeDetailFourPlatform;
        }

        public void setCompleteDetailFourPlatform(String completeDetailFourPlatform) {
            this.completeDetailFourPlatform = completeDetailFourPlatform;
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

        public String getCompleteAudioTwo() {
            return completeAudioTwo==null?"":completeAudioTwo;
        }

        public void setCompleteAudioTwo(String completeAudioTwo) {
            this.completeAudioTwo = completeAudioTwo;
        }

        public String getReexamineDetail() {
            return reexamineDetail==null?"":reexamineDetail;
        }

        public void setReexamineDetail(String reexamineDetail) {
            this.reexamineDetail = reexamineDetail;
        }

        /**
         * Returned as the raw stored text; no date parsing or format check happens here.
         */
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
            return SiPTSendResult==null?"":SiPTSendResult;
        }

        /**
         * Assigns the field directly, because the parameter siPTSendResult and the field
         * SiPTSendResult are different names.
         */
        public void setSiPTSendResult(String siPTSendResult) {
            SiPTSendResult = siPTSendResult;
        }

        /**
         * Returns the raw double; 0.0 means either unset or a real zero, and there is no separate
         * marker.
         */
        public double getGeoLatGCJ() {
            return geoLatGCJ;
        }

        public void setGeoLatGCJ(double geoLatGCJ) {
            this.geoLatGCJ = geoLatGCJ;
        }

        public String getBigTaskType() {
            return bigTaskType==null?"":bigTaskType;
        }

        public void setBigTaskType(String bigTaskType) {
            this.bigTaskType = bigTaskType;
        }

        public String getEvaluate() {
            return evaluate==null?"":evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getIssueImageTwo() {
            return issueImageTwo==null?"":issueImageTwo;
        }

        public void setIssueImageTwo(String issueImageTwo) {
            this.issueImageTwo = issueImageTwo;
        }

        public double getGeoLonGCJ() {
            return geoLonGCJ;
        }

        public void setGeoLonGCJ(double geoLonGCJ) {
            this.geoLonGCJ = geoLonGCJ;
        }

        /**
         * Stored as text like score, so the same empty-string check applies before any numeric
         * conversion.
         */
        public String getCompletePercent() {
            return completePercent==null?"":completePercent;
        }

        public void setCompletePercent(String completePercent) {
            this.completePercent = completePercent;
        }

        public String getTaskType() {
            return taskType==null?"":taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        /**
         * Primitive int with no fallback; it reads 0 when never set, like times.
         */
        public int getWorkPlanDetail() {
            return workPlanDetail;
        }

        public void setWorkPlanDetail(int workPlanDetail) {
            this.workPlanDetail = workPlanDetail;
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
         * Primitive int, so there is no "" fallback, and an unset value reads 0.
         */
        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public String getCompleteVideoTwo() {
            return completeVideoTwo==null?"":completeVideoTwo;
        }

        public void setCompleteVideoTwo(String completeVideoTwo) {
            this.completeVideoTwo = completeVideoTwo;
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

        public String getSuperviseContent() {
            return superviseContent==null?"":superviseContent;
        }

        public void setSuperviseContent(String superviseContent) {
            this.superviseContent = superviseContent;
        }

        public String getTaskId() {
            return taskId==null?"":taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getInspectionType() {
            return inspectionType==null?"":inspectionType;
        }

        public void setInspectionType(String inspectionType) {
            this.inspectionType = inspectionType;
        }

        public String getAudio() {
            return audio==null?"":audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getOutWorker() {
            return outWorker==null?"":outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getLakeName() {
            return lakeName==null?"":lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getSuperviseRequirements() {
            return superviseRequirements==null?"":superviseRequirements;
        }

        public void setSuperviseRequirements(String superviseRequirements) {
            this.superviseRequirements = superviseRequirements;
        }

        public String getCompleteImageOne() {
            return completeImageOne==null?"":completeImageOne;
        }

        public void setCompleteImageOne(String completeImageOne) {
            this.completeImageOne = completeImageOne;
        }

        /**
         * Raw double, separate from geoLonGCJ; 0.0 when never set.
         */
        public double getGeoLon() {
            return geoLon;
        }

        public void setGeoLon(double geoLon) {
            this.geoLon = geoLon;
        }

        public String getSuperviseStatus() {
            return superviseStatus==null?"":superviseStatus;
        }

        public void setSuperviseStatus(String superviseStatus) {
            this.superviseStatus = superviseStatus;
        }

        public String getSeverity() {
            return severity==null?"":severity;
        }

        public void setSeverity(String severity) {
            this.severity = severity;
        }

        public String getCompleteTimeTwo() {
            return completeTimeTwo==null?"":completeTimeTwo;
        }

        public void setCompleteTimeTwo(String completeTimeTwo) {
            this.completeTimeTwo = completeTimeTwo;
        }

        public String getCompleteVideo() {
            return completeVideo==null?"":completeVideo;
        }

        public void setCompleteVideo(String completeVideo) {
            this.completeVideo = completeVideo;
        }

        public String getScoreTwo() {
            return scoreTwo==null?"":scoreTwo;
        }

        public void setScoreTwo(String scoreTwo) {
            this.scoreTwo = scoreTwo;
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

        /**
         * Raw double, paired with getGeoLon; neither accessor checks the range.
         */
        public double getGeoLat() {
            return geoLat;
        }

        public void setGeoLat(double geoLat) {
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

        /**
         * Reads the field declared at the end of the class. A method may use a field declared
         * later in the class body, so this compiles and behaves like the other getters.
         */
        public String getTaskStatus() {
            return taskStatus==null?"":taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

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
            return SiPTSend==null?"":SiPTSend;
        }

        /**
         * Assigns the capitalised field from the lower-case parameter; renaming either one means
         * updating this assignment so it still hits the field.
         */
        public void setSiPTSend(String siPTSend) {
            SiPTSend = siPTSend;
        }

        public String getClevel() {
            return clevel==null?"":clevel;
        }

        public void setClevel(String clevel) {
            this.clevel = clevel;
        }

        public String getCompleteTime() {
            return completeTime==null?"":completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        /**
         * Backing field for getTaskStatus and setTaskStatus. It starts as null, which
         * getTaskStatus turns into "".
         */
        private String taskStatus;
    }
}
