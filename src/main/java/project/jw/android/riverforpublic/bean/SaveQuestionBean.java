/*
 * Stores one issue report locally: reach id and code, issue type and detail, employee and contact
 * details, task type, an integer upload type, paths to video, audio and image, an address with
 * latitude, longitude, city and area, and a work plan detail id. Extending LitePal's DataSupport
 * lets an instance be written to the local database through LitePal, with its fields mapped to
 * columns. Being Serializable lets the same object be passed whole between components.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

public class SaveQuestionBean extends DataSupport implements Serializable {

    private String reachId;
    private String issueType;
    private String reachCode;
    private String employeeId;
    private String personnel;
    private String telephone;
    private String taskType;
    /**
     * The only primitive field, so an unset upload type reads as 0 rather than null; the meaning
     * of each value is not defined in this class.
     */
    private int upType;
    private String issueDetail;
    /**
     * Media are held as path strings, not file contents, so a saved record is only useful while
     * the files at those paths still exist.
     */
    private String videoPath;
    private String audioPath;
    private String imgPath;
    private String issueAddress;
    /**
     * Latitude and longitude are kept as text; converting them for map use needs parsing, which
     * fails on null or non-numeric values.
     */
    private String lat;
    private String lon;
    private String city;
    private String area;
    private String workPlanDetailId;

    public String getReachId() {
        return reachId;
    }

    public void setReachId(String reachId) {
        this.reachId = reachId;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getReachCode() {
        return reachCode;
    }

    public void setReachCode(String reachCode) {
        this.reachCode = reachCode;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getPersonnel() {
        return personnel;
    }

    public void setPersonnel(String personnel) {
        this.personnel = personnel;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getUpType() {
        return upType;
    }

    public void setUpType(int upType) {
        this.upType = upType;
    }

    public String getIssueDetail() {
        return issueDetail;
    }

    public void setIssueDetail(String issueDetail) {
        this.issueDetail = issueDetail;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getIssueAddress() {
        return issueAddress;
    }

    public void setIssueAddress(String issueAddress) {
        this.issueAddress = issueAddress;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getWorkPlanDetailId() {
        return workPlanDetailId;
    }

    public void setWorkPlanDetailId(String workPlanDetailId) {
        this.workPlanDetailId = workPlanDetailId;
    }
}
