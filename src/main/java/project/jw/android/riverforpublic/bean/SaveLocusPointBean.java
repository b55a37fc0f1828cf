/*
 * Holds one saved segment of a patrol track, stored locally through LitePal. It records which plan
 * detail, reach or lake the segment belongs to, its times, an employee, and the points in two
 * coordinate forms. Every String getter returns an empty string in place of null, so callers never
 * get null from a getter. toString, by contrast, prints the raw fields and shows null as the text
 * null.
 */
package project.jw.android.riverforpublic.bean;

import org.litepal.crud.DataSupport;

public class SaveLocusPointBean extends DataSupport {
    /**
     * The int id is 0 on a new instance and has no null case, so its getter returns the raw value.
     */
    private int id;
    /**
     * 巡河计划details ID
     */
    private String workPlanDetailId;
    /**
     * 河流id
     */
    private String reachId;
    /**
     * 河流名称
     */
    private String reachName;
    /**
     * 河流code
     */
    private String reachCode;
    /**
     * 湖泊id
     */
    private String lakeId;
    /**
     * 湖泊名称
     */
    private String lakeName;
    /**
     * 湖泊code
     */
    private String lakeCode;
    /**
     * time and type may be left null, like the other Strings. Because the getters turn null into
     * "", an unset field and a field set to "" look the same to callers.
     */
    private String time;
    /**
     * 巡河开始时间
     */
    private String startTime;
    /**
     * 巡河结束时间
     */
    private String endTime;
    /**
     * 巡河人员id（哪个人走的这段）
     */
    private String employeeId;
    private String type;
    /**
     * 当前保存的这段轨迹点
     */
    private String points;
    /**
     * GCJ-02 坐标的轨迹点
     */
    private String gcjPoints;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWorkPlanDetailId() {
        // For example, after setWorkPlanDetailId(null) this returns "", while toString still
        // prints workPlanDetailId='null'.
        return workPlanDetailId == null ? "" : workPlanDetailId;
    }

    public void setWorkPlanDetailId(String workPlanDetailId) {
        this.workPlanDetailId = workPlanDetailId;
    }

    public String getReachId() {
        return reachId == null ? "" : reachId;
    }

    public void setReachId(String reachId) {
        this.reachId = reachId;
    }

    public String getReachName() {
        return reachName == null ? "" : reachName;
    }

    public void setReachName(String reachName) {
        this.reachName = reachName;
    }

    public String getReachCode() {
        return reachCode == null ? "" : reachCode;
    }

    public void setReachCode(String reachCode) {
        this.reachCode = reachCode;
    }

    public String getPoints() {
        // Returns the stored text as is, and no point format is parsed or checked here. gcjPoints
        // is set independently, so the two point strings are never checked against each other.
        return points == null ? "" : points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getGcjPoints() {
        return gcjPoints == null ? "" : gcjPoints;
    }

    public void setGcjPoints(String gcjPoints) {
        this.gcjPoints = gcjPoints;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime == null ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEmployeeId() {
        return employeeId == null ? "" : employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLakeId() {
        return lakeId == null ? "" : lakeId;
    }

    public void setLakeId(String lakeId) {
        this.lakeId = lakeId;
    }

    public String getLakeName() {
        return lakeName == null ? "" : lakeName;
    }

    public void setLakeName(String lakeName) {
        this.lakeName = lakeName;
    }

    public String getLakeCode() {
        return lakeCode == null ? "" : lakeCode;
    }

    public void setLakeCode(String lakeCode) {
        this.lakeCode = lakeCode;
    }

    @Override
    public String toString() {
        return "SaveLocusPointBean{" +
                "id=" + id +
                ", workPlanDetailId='" + workPlanDetailId + '\'' +
                ", reachId='" + reachId + '\'' +
                ", reachName='" + reachName + '\'' +
                ", reachCode='" + reachCode + '\'' +
                ", lakeId='" + lakeId + '\'' +
                ", lakeName='" + lakeName + '\'' +
                ", lakeCode='" + lakeCode + '\'' +
                ", time='" + time + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", employeeId='" + employeeId + '\'' +
                ", type='" + type + '\'' +
                ", points='" + points + '\'' +
                ", gcjPoints='" + gcjPoints + '\'' +
                '}';
    }
}
