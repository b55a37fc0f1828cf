/*
 * Holds the detail of one inspection problem result: an int code, a msg and a result at the top
 * level, plus a DataBean with the problem's issue fields and two sets of completion fields. The
 * outer getters return fields unchanged, so getData, getMsg and getResult can be null, while each
 * DataBean String getter turns null into "". Completion detail, time, video, audio, image, score
 * and evaluation each have a matching "Two" field. The class keeps the two sets separate, with no
 * link between them.
 */
package project.jw.android.riverforpublic.bean;

public class InspectProblemCheckDetailBean {

    /**
     * A primitive int, so an unset code reads 0 and never null, unlike msg and result.
     */
    private int code;
    private DataBean data;
    private String msg;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored DataBean or null, so callers must check it before reading fields; only
     * DataBean's own getters guard against null.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Every DataBean field is a String, so values such as score need parsing by the caller, and an
     * empty check on a getter result covers both null and "".
     */
    public static class DataBean {

        private String auditStatus;
        private String completeDetail;
        private String completeImageOne;
        private String completeTime;
        private String completeVideo;
        private String issueTime;
        private String outAccepter;
        private String outWorkName;
        private String score;
        private String taskId;
        private String taskType;
        private String video;

        private String issueDetail;
        private String issueAddress;
        private String issueImage;
        private String audio;
        private String evaluate;
        private String isHandpick;//	是否加急（0=不加急,1=加急）
        private String completeAudio;
        private String scoreTwo;
        private String waterName;
        private String completeAudioTwo;
        private String completeImageTwo;
        private String telephone;
        private String evaluateTwo;
        private String completeVideoTwo;
        private String completeDetailTwo;
        private String completeTimeTwo;

        public String getAudio() {
            return audio == null ? "" : audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getAuditStatus() {
            return auditStatus == null ? "" : auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getCompleteAudio() {
            return completeAudio == null ? "" : completeAudio;
        }

        public void setCompleteAudio(String completeAudio) {
            this.completeAudio = completeAudio;
        }

        public String getCompleteAudioTwo() {
            return completeAudioTwo == null ? "" : completeAudioTwo;
        }

        public void setCompleteAudioTwo(String completeAudioTwo) {
            this.completeAudioTwo = completeAudioTwo;
        }

        public String getCompleteDetail() {
            return completeDetail == null ? "" : completeDetail;
        }

        public void setCompleteDetail(String completeDetail) {
            this.completeDetail = completeDetail;
        }

        public String getCompleteDetailTwo() {
            return completeDetailTwo == null ? "" : completeDetailTwo;
        }

        public void setCompleteDetailTwo(String completeDetailTwo) {
            this.completeDetailTwo = completeDetailTwo;
        }

        /**
         * completeImageOne and completeImageTwo are two separate slots, and setting one leaves the
         * other as it was.
         */
        public String getCompleteImageOne() {
            return completeImageOne == null ? "" : completeImageOne;
        }

        public void setCompleteImageOne(String completeImageOne) {
            this.completeImageOne = completeImageOne;
        }

        public String getCompleteImageTwo() {
            return completeImageTwo == null ? "" : completeImageTwo;
        }

        public void setCompleteImageTwo(String completeImageTwo) {
            this.completeImageTwo = completeImageTwo;
        }

        public String getCompleteTime() {
            return completeTime == null ? "" : completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getCompleteTimeTwo() {
            return completeTimeTwo == null ? "" : completeTimeTwo;
        }

        public void setCompleteTimeTwo(String completeTimeTwo) {
            this.completeTimeTwo = completeTimeTwo;
        }

        public String getCompleteVideo() {
            return completeVideo == null ? "" : completeVideo;
        }

        public void setCompleteVideo(String completeVideo) {
            this.completeVideo = completeVideo;
        }

        public String getCompleteVideoTwo() {
            return completeVideoTwo == null ? "" : completeVideoTwo;
        }

        public void setCompleteVideoTwo(String completeVideoTwo) {
            this.completeVideoTwo = completeVideoTwo;
        }

        public String getEvaluate() {
            return evaluate == null ? "" : evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getEvaluateTwo() {
            return evaluateTwo == null ? "" : evaluateTwo;
        }

        public void setEvaluateTwo(String evaluateTwo) {
            this.evaluateTwo = evaluateTwo;
        }

        /**
         * An unset value reads as "", which is neither "0" nor "1" from the field note, so
         * equals("1") gives false for it just as for "0".
         */
        public String getIsHandpick() {
            return isHandpick == null ? "" : isHandpick;
        }

        public void setIsHandpick(String isHandpick) {
            this.isHandpick = isHandpick;
        }

        public String getIssueAddress() {
            return issueAddress == null ? "" : issueAddress;
        }

        public void setIssueAddress(String issueAddress) {
            this.issueAddress = issueAddress;
        }

        public String getIssueDetail() {
            return issueDetail == null ? "" : issueDetail;
        }

        public void setIssueDetail(String issueDetail) {
            this.issueDetail = issueDetail;
        }

        public String getIssueImage() {
            return issueImage == null ? "" : issueImage;
        }

        public void setIssueImage(String issueImage) {
            this.issueImage = issueImage;
        }

        public String getIssueTime() {
            return issueTime == null ? "" : issueTime;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        public String getOutAccepter() {
            return outAccepter == null ? "" : outAccepter;
        }

        public void setOutAccepter(String outAccepter) {
            this.outAccepter = outAccepter;
        }

        public String getOutWorkName() {
            return outWorkName == null ? "" : outWorkName;
        }

        public void setOutWorkName(String outWorkName) {
            this.outWorkName = outWorkName;
        }

        /**
         * An unset score comes back as "", and Integer.parseInt("") throws NumberFormatException,
         * so the value must be non-empty before it is parsed; scoreTwo behaves the same way.
         */
        public String getScore() {
            return score == null ? "" : score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScoreTwo() {
            return scoreTwo == null ? "" : scoreTwo;
        }

        public void setScoreTwo(String scoreTwo) {
            this.scoreTwo = scoreTwo;
        }

        public String getTaskId() {
            return taskId == null ? "" : taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskType() {
            return taskType == null ? "" : taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        /**
         * Returned as stored except that null becomes ""; no format check is applied to the
         * number.
         */
        public String getTelephone() {
            return telephone == null ? "" : telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        /**
         * video, audio and issueImage are separate from the complete* media fields, and each
         * returns "" when unset.
         */
        public String getVideo() {
            return video == null ? "" : video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getWaterName() {
            return waterName == null ? "" : waterName;
        }

        public void setWaterName(String waterName) {
            this.waterName = waterName;
        }
    }
}
