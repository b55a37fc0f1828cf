/*
 * Holds one problem report as strings plus an array of label ids. It is built through one of two
 * constructors and then read or changed through its accessors. Every String getter turns a null
 * field into "", so text read from the bean is never null. getLabelIds returns the array exactly
 * as stored. Coordinates, the audio length and the anonymous flag are all kept as text, and
 * nothing here parses or range-checks them.
 */
package project.jw.android.riverforpublic.bean;

public class ReportProblemParamBean {
    private String lon;
    private String lat;
    private String issueAddress;
    private String detail;
    private String image;
    private String audio;
    private String audioSecond;
    private String video;
    private String videoImg;
    private String reportMethod;
    /**
     * Filled from the constructor's isAnonymous argument and stored unchanged, whatever flag form
     * the caller passes.
     */
    private String anonymous;
    private String city;        //投诉的市
    private String district;       //投诉的区县
    private String waterId;
    private String waterInsId;
    private String waterType;
    private String theme;
    private String associateId;
    private String processMethod;
    /**
     * Filled from the constructor parameter named type; it is a separate field from theme.
     */
    private String themeStr;
    /**
     * Neither constructor sets this, so it stays null until setLabelIds is called, and its getter
     * has no empty fallback.
     */
    private String[] labelIds;

    /**
     * Leaves associateId null, so getAssociateId returns "" for beans built here. Every parameter
     * is a String, so the compiler cannot catch two swapped arguments such as lon and lat; match
     * the order with care.
     */
    public ReportProblemParamBean(String processMethod,String reportMethod,String lon, String lat, String issueAddress, String image, String audio, String audioSecond, String video, String videoImg, String detail, String isAnonymous, String city, String district, String waterId,
            String waterInsId, String waterType,String theme,String type) {
        super();
        this.processMethod = processMethod;
        this.reportMethod = reportMethod;
        this.lon = lon;
        this.lat = lat;
        this.issueAddress = issueAddress;
        this.image = image;
        this.audio = audio;
        this.audioSecond=audioSecond;
        this.video = video;
        this.videoImg = videoImg;
        this.detail = detail;
        this.anonymous = isAnonymous;
        this.city = city;
        this.district = district;
        this.waterId = waterId;
        this.waterInsId = waterInsId;
        this.waterType = waterType;
        this.theme=theme;
        this.themeStr=type;
    }

    /**
     * Makes the same assignments as the shorter constructor and adds associateId as the last
     * argument. Because the class declares constructors, it has no no-argument one, and these two
     * are the only ways to create it.
     */
    public ReportProblemParamBean(String processMethod,String reportMethod,String lon, String lat, String issueAddress, String image, String audio, String audioSecond, String video, String videoImg, String detail, String isAnonymous, String city, String district, String waterId,
                                  String waterInsId, String waterType,String theme,String type,String associateId) {
        super();
        this.processMethod = processMethod;
        this.reportMethod = reportMethod;
        this.lon = lon;
        this.lat = lat;
        this.issueAddress = issueAddress;
        this.image = image;
        this.audio = audio;
        this.audioSecond=audioSecond;
        this.video = video;
        this.videoImg = videoImg;
        this.detail = detail;
        this.anonymous = isAnonymous;
        this.city = city;
        this.district = district;
        this.waterId = waterId;
        this.waterInsId = waterInsId;
        this.waterType = waterType;
        this.theme=theme;
        this.themeStr=type;
        this.associateId=associateId;
    }

    /**
     * Shows the pattern the String getters share: after setProcessMethod(null) this returns ""
     * rather than null, so a caller cannot tell an unset value from an empty one.
     */
    public String getProcessMethod() {
        return processMethod==null?"":processMethod;
    }

    public void setProcessMethod(String processMethod) {
        this.processMethod = processMethod;
    }
    public String getReportMethod() {
        return reportMethod==null?"":reportMethod;
    }

    public void setReportMethod(String reportMethod) {
        this.reportMethod = reportMethod;
    }

    public String getLon() {
        return lon==null?"":lon;
    }

    public void setLon(String lon) {
        this.lon = lon;

    }

    public String getLat() {
        return lat==null?"":lat;
    }

    public void setLat(String lat) {
        this.lat = lat;

    }

    public String getIssueAddress() {
        return issueAddress==null?"":issueAddress;
    }

    public void setIssueAddress(String issueAddress) {
        this.issueAddress = issueAddress;

    }

    public String getImage() {
        return image==null?"":image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio==null?"":audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudioSecond() {
        return audioSecond==null?"":audioSecond;
    }

    public void setAudioSecond(String audioSecond) {
        this.audioSecond = audioSecond;
    }

    public String getVideo() {
        return video==null?"":video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoImg() {
        return videoImg==null?"":videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getDetail() {
        return detail==null?"":detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
    public String getAnonymous() {
        return anonymous==null?"":anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getCity() {
        return city==null?"":city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district==null?"":district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getWaterId() {
        return waterId==null?"":waterId;
    }

    public void setWaterId(String waterId) {
        this.waterId = waterId;
    }

    public String getWaterInsId() {
        return waterInsId==null?"":waterInsId;
    }

    public void setWaterInsId(String waterInsId) {
        this.waterInsId = waterInsId;
    }

    public String getWaterType() {
        return waterType==null?"":waterType;
    }

    public void setWaterType(String waterType) {
        this.waterType = waterType;
    }

    public String getTheme() {
        return theme==null?"":theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getThemeStr() {
        return themeStr==null?"":themeStr;
    }

    public void setThemeStr(String themeStr) {
        this.themeStr = themeStr;
    }

    public String getAssociateId() {
        return associateId==null?"":associateId;
    }

    public void setAssociateId(String associateId) {
        this.associateId = associateId;
    }

    /**
     * Returns the stored reference itself, which is null when never set; callers need their own
     * null check before reading length.
     */
    public String[] getLabelIds() {
        return labelIds;
    }

    /**
     * Keeps the passed array reference, so later changes the caller makes to that array show
     * through getLabelIds.
     */
    public void setLabelIds(String[] labelIds) {
        this.labelIds = labelIds;
    }

}
