/*
 * Models a list response whose envelope and rows both extend LitePal's DataSupport, so instances
 * can be saved to and read from the app's SQLite database through that library. Both also
 * implement Serializable. Every String getter maps a null field to "", and getRows maps a null
 * list to an empty one, so readers of these accessors never receive null. Rows compare equal by
 * reachId alone, ignoring case, with a hash that agrees, so a set or indexOf can match rows by
 * reach.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 巡查任务河道数据的bean类
 */

public class InspectRiverListBean extends DataSupport implements Serializable {

    /**
     * An int, so it reads 0 when absent. Nothing ties it to the size of rows.
     */
    private int total;
    /**
     * Kept separately from the per-row canSwitchModle field; nothing here copies one value into
     * the other.
     */
    private String canSwitchModle;
    private String result;
    private String message;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCanSwitchModle() {
        return canSwitchModle==null ? "" : canSwitchModle;
    }

    public void setCanSwitchModle(String canSwitchModle) {
        this.canSwitchModle = canSwitchModle;
    }

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RowsBean> getRows() {
        // When rows is null, each call builds a new ArrayList and does not store it. Items added
        // to that list are therefore lost, and two calls return different objects. Call setRows
        // first if the list must persist on the bean.
        if (rows == null) {
            return new ArrayList<>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean extends DataSupport implements Serializable {

        private String sdata;
        private String reachData;
        private String drawType;
        private String reachName;        //河道名称
        private String reachLeng;        //河道长度
        private String grade;           //等级
        private String reachId;         //河道id
        private String institutionId;
        private String riverHeadId;     //河长id
        private String reachCode;       //河道编号
        /**
         * Held as a String in this bean, whereas InspectRecordBean holds a field of the same name
         * as an int. Its getter returns "" when the field is unset.
         */
        private String workPlanDetailId;//巡查计划id
        private String length;          //巡查长度
        private String patrolWays;      //巡查方式
        private String canSwitchModle;  //是否可以切换巡查模式
        /**
         * A primitive boolean that is false until set, and not subject to the null-to-"" rule of
         * the String fields.
         */
        private boolean hasLocalInspectData;    //是否有本地巡查数据
        private String isApplication;
        private String employeeId;
        private String waterType;         //水体类型
        /**
         * This and every String getter below return "" for a null field, so an unset value and an
         * explicit empty string read back the same.
         */
        public String getEmployeeId() {
            return employeeId==null ? "" : employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getIsApplication() {
            return isApplication==null ? "" : isApplication;
        }

        public void setIsApplication(String isApplication) {
            this.isApplication = isApplication;
        }

        public boolean isHasLocalInspectData() {
            return hasLocalInspectData;
        }

        public void setHasLocalInspectData(boolean hasLocalInspectData) {
            this.hasLocalInspectData = hasLocalInspectData;
        }

        public String getCanSwitchModle() {
            return canSwitchModle==null ? "" : canSwitchModle;
        }

        public void setCanSwitchModle(String canSwitchModle) {
            this.canSwitchModle = canSwitchModle;
        }

        public String getPatrolWays() {
            return patrolWays==null ? "" : patrolWays;
        }

        public void setPatrolWays(String patrolWays) {
            this.patrolWays = patrolWays;
        }

        public String getLength() {
            return length==null ? "" : length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getWorkPlanDetailId() {
            return workPlanDetailId==null ? "" : workPlanDetailId;
        }

        public void setWorkPlanDetailId(String workPlanDetailId) {
            this.workPlanDetailId = workPlanDetailId;
        }

        public String getReachCode() {
            return reachCode==null ? "" : reachCode;
        }

        public void setReachCode(String reachCode) {
            this.reachCode = reachCode;
        }

        public String getRiverHeadId() {
            return riverHeadId==null ? "" : riverHeadId;
        }

        public void setRiverHeadId(String riverHeadId) {
            this.riverHeadId = riverHeadId;
        }

        public String getInstitutionId() {
            return institutionId==null ? "" : institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        /**
         * reachId is the sole input to equals and hashCode below. Changing it with setReachId
         * while the row sits in a HashSet, or is used as a HashMap key, leaves the row filed under
         * its old hash, where lookups no longer find it.
         */
        public String getReachId() {
            return reachId==null ? "" : reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getGrade() {
            return grade==null ? "" : grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getReachLeng() {
            return reachLeng==null ? "" : reachLeng;
        }

        public void setReachLeng(String reachLeng) {
            this.reachLeng = reachLeng;
        }

        public String getReachName() {
            return reachName==null ? "" : reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getDrawType() {
            return drawType==null ? "" : drawType;
        }

        public void setDrawType(String drawType) {
            this.drawType = drawType;
        }

        public String getReachData() {
            return reachData == null ? "" : reachData;
        }

        public void setReachData(String reachData) {
            this.reachData = reachData;
        }

        public String getSdata() {
            return sdata==null ? "" : sdata;
        }

        public void setSdata(String sdata) {
            this.sdata = sdata;
        }

        public String getWaterType() {
            return waterType==null ? "" : waterType;
        }

        public void setWaterType(String waterType) {
            this.waterType = waterType;
        }

        /**
         * Two rows are equal only when the other row's reachId is non-null and matches this one's
         * ignoring case, so "r01" equals "R01". All other fields are ignored. A row with a null
         * reachId equals only itself, and the getClass() check keeps subclasses from matching.
         */
        @Override
        public boolean equals(Object obj) {

            if (this == obj) {
                return true;
            } else if (obj != null && getClass() == obj.getClass()) {
                RowsBean bean = (RowsBean) obj;
                return (bean.reachId != null && bean.reachId.equalsIgnoreCase(reachId));
            }
            return false;
        }

        @Override
        public int hashCode() {
            int h = 0;
            if (reachId != null) {
                for (int i = 0; i < reachId.length(); i++) {
                    // Each char passes through toUpperCase and then toLowerCase, the same folding
                    // String.equalsIgnoreCase accepts, so equal rows get equal hashes. For "Ab": h
                    // = 97 after 'a', then 31*97 + 98 = 3105, the same result as "ab" or "AB". A
                    // null reachId hashes to 0, and long ids simply wrap on int overflow.
                    h = 31 * h + Character.toLowerCase(Character.toUpperCase(reachId.charAt(i)));
                }
            }
            return h;
        }
    }

}
