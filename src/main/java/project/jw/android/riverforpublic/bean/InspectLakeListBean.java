/*
 * Holds a lake patrol task list result. Top-level fields carry a total count, a mode-switch flag,
 * a message and a result string, beside a list of RowsBean entries, one per task. Both the outer
 * class and RowsBean extend LitePal's DataSupport and implement Serializable, so instances gain
 * LitePal's persistence methods and can go through Java serialization. Every String getter turns
 * null into "", and getRows turns a missing list into an empty one, so callers can read any field
 * without a null check.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/***
 * 巡湖任务列表
 */
public class InspectLakeListBean extends DataSupport implements Serializable {

    /**
     * Plain int, so it reads 0 when never set; it is stored apart from rows and is never checked
     * against rows.size().
     */
    private int total;
    /**
     * This list-level flag and the row-level field of the same name are separate, so setting one
     * leaves every row's copy unchanged.
     */
    private String canSwitchModle;  //值为0时 代表不能进行 采样/巡检模式 的切换，值为1 时可进行切换
    private String message;
    private String result;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCanSwitchModle() {
        // An unset flag reads as "", which matches neither "0" nor "1", so a caller comparing with
        // either value gets false.
        return canSwitchModle == null ? "" : canSwitchModle;
    }

    public void setCanSwitchModle(String canSwitchModle) {
        this.canSwitchModle = canSwitchModle;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * When rows is null, a new ArrayList is made on every call and not stored. Items added to the
     * returned list are then lost, and two calls return different objects; only setRows keeps a
     * list on the bean.
     */
    public List<RowsBean> getRows() {
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /***
     * drawType 任务分发类型，0==系统，1==手机
     */
    public static class RowsBean extends DataSupport implements Serializable {

        /**
         * Each RowsBean describes one task row; like the outer class, its String getters return ""
         * in place of null.
         */
        private String areaNumber;
        /***
         * 值为0时 代表不能进行 采样/巡检模式 的切换，值为1 时可进行切换
         */
        private String canSwitchModle;
        private String drawType;// 任务分发类型，0==系统，1==手机
        private String grade;
        private String isApplication;
        private String lakeCode;
        private String lakeId;
        private String lakeName;
        private String lakeOrRovirType;
        private String patrolWays;
        private String sdata;
        private String workPlanDetailId;

        /***
         * 是否有本地巡检数据
         */
        private boolean hasLocalInspectData;
        /***
         * 员工编号
         */
        private String employeeId;



        /***
         * 水域编号
         */
        private String waterArea;

        public String getAreaNumber() {
            return areaNumber == null ? "" : areaNumber;
        }

        public void setAreaNumber(String areaNumber) {
            this.areaNumber = areaNumber;
        }

        public String getLakeId() {
            return lakeId == null ? "" : lakeId;
        }

        public void setLakeId(String lakeId) {
            this.lakeId = lakeId;
        }

        public String getSdata() {
            return sdata == null ? "" : sdata;
        }

        public void setSdata(String sdata) {
            this.sdata = sdata;
        }

        public String getLakeCode() {
            return lakeCode == null ? "" : lakeCode;
        }

        public void setLakeCode(String lakeCode) {
            this.lakeCode = lakeCode;
        }

        public String getWorkPlanDetailId() {
            return workPlanDetailId == null ? "" : workPlanDetailId;
        }

        public void setWorkPlanDetailId(String workPlanDetailId) {
            this.workPlanDetailId = workPlanDetailId;
        }

        public String getGrade() {
            return grade == null ? "" : grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getLakeName() {
            return lakeName == null ? "" : lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getLakeOrRovirType() {
            return lakeOrRovirType == null ? "" : lakeOrRovirType;
        }

        public void setLakeOrRovirType(String lakeOrRovirType) {
            this.lakeOrRovirType = lakeOrRovirType;
        }

        public String getIsApplication() {
            return isApplication == null ? "" : isApplication;
        }

        public void setIsApplication(String isApplication) {
            this.isApplication = isApplication;
        }

        /**
         * A value other than "0" or "1", including the "" returned for null, fits neither dispatch
         * type named on the field.
         */
        public String getDrawType() {
            return drawType == null ? "" : drawType;
        }

        public void setDrawType(String drawType) {
            this.drawType = drawType;
        }

        public String getPatrolWays() {
            return patrolWays == null ? "" : patrolWays;
        }

        public void setPatrolWays(String patrolWays) {
            this.patrolWays = patrolWays;
        }

        public String getCanSwitchModle() {
            return canSwitchModle == null ? "" : canSwitchModle;
        }

        public void setCanSwitchModle(String canSwitchModle) {
            this.canSwitchModle = canSwitchModle;
        }

        /**
         * A primitive boolean, so it starts false and has no null case, unlike the String fields
         * beside it.
         */
        public boolean isHasLocalInspectData() {
            return hasLocalInspectData;
        }

        public void setHasLocalInspectData(boolean hasLocalInspectData) {
            this.hasLocalInspectData = hasLocalInspectData;
        }

        public String getEmployeeId() {
            return employeeId == null ? "" : employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getWaterArea() {
            return waterArea == null ? "" : waterArea;
        }

        public void setWaterArea(String waterArea) {
            this.waterArea = waterArea;
        }
    }
}
