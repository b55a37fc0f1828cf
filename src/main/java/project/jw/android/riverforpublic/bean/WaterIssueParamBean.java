/*
 * Carries request parameters for water issue calls, filled by one of several constructors
 * depending on the call: a filtered page query, an evaluation of a processing step, or media and a
 * description for an issue. Each constructor sets only its own group and leaves the other fields
 * null. Every getter returns "" for a null field, so unset parameters read as empty strings.
 */
package project.jw.android.riverforpublic.bean;

public class WaterIssueParamBean {
    private String processingStatus;
    private String theme;
    /**
     * pageNum and pageSize are Strings, so no numeric range is enforced, and the caller must
     * supply them already formatted, e.g. "1" and "20".
     */
    private String pageNum;
    private String pageSize;
    private String issueTime;

    private String issueProcessId;//问题流转ID
    private String evalScore;//评价得分
    private String evalInfo;//评价内容

    private String issueId;//问题Id
    private String picture;//图片
    private String audio;//音频
    private String audioSecond;//音频时长
    private String video;//视频
    private String videoImg;//封面图片
    private String detail;//问题描述内容

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public WaterIssueParamBean() {
    }

    public WaterIssueParamBean(String processingStatus, String theme, String pageNum, String pageSize) {
        this.processingStatus = processingStatus;
        this.theme = theme;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * Matches the four-argument query form plus issueTime; with the four-argument form, issueTime
     * stays null and getIssueTime() returns "".
     */
    public WaterIssueParamBean(String processingStatus, String theme, String pageNum, String pageSize, String issueTime) {
        this.processingStatus = processingStatus;
        this.theme = theme;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.issueTime = issueTime;
    }

    /**
     * Overloads are chosen by argument count, so three Strings always select this evaluation form:
     * new WaterIssueParamBean("1", "5", "ok") sets issueProcessId, evalScore and evalInfo and
     * leaves processingStatus unset.
     */
    public WaterIssueParamBean(String issueProcessId, String evalScore, String evalInfo) {
        this.issueProcessId = issueProcessId;
        this.evalScore = evalScore;
        this.evalInfo = evalInfo;
    }

    /**
     * All seven parameters are Strings, so the argument order must match the list exactly; a
     * swapped pair such as picture and video compiles without complaint.
     */
    public WaterIssueParamBean(String issueId, String picture, String audio, String audioSecond, String video, String videoImg, String detail) {
        this.issueId = issueId;
        this.picture = picture;
        this.audio = audio;
        this.audioSecond = audioSecond;
        this.video = video;
        this.videoImg = videoImg;
        this.detail = detail;
    }

    public String getProcessingStatus() {
        return processingStatus == null ? "" : processingStatus;
    }

    public void setProcessingStatus(String processingStatus) {
        this.processingStatus = processingStatus;
    }

    public String getTheme() {
        return theme == null ? "" : theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getPageNum() {
        return pageNum == null ? "" : pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize == null ? "" : pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getIssueTime() {
        return issueTime == null ? "" : issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public String getIssueProcessId() {
        return issueProcessId == null ? "" : issueProcessId;
    }

    public void setIssueProcessId(String issueProcessId) {
        this.issueProcessId = issueProcessId;
    }

    public String getEvalScore() {
        return evalScore == null ? "" : evalScore;
    }

    public void setEvalScore(String evalScore) {
        this.evalScore = evalScore;
    }

    public String getEvalInfo() {
        return evalInfo == null ? "" : evalInfo;
    }

    public void setEvalInfo(String evalInfo) {
        this.evalInfo = evalInfo;
    }

    public String getIssueId() {
        return issueId == null ? "" : issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getPicture() {
        return picture == null ? "" :picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAudio() {
        return audio == null ? "" :audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * The duration is a String, so a length of 12 is passed as "12", and an unset value reads as
     * "".
     */
    public String getAudioSecond() {
        return audioSecond == null ? "" :audioSecond;
    }

    public void setAudioSecond(String audioSecond) {
        this.audioSecond = audioSecond;
    }

    public String getVideo() {
        return video == null ? "" :video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoImg() {
        return videoImg == null ? "" :videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getDetail() {
        return detail == null ? "" : detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
