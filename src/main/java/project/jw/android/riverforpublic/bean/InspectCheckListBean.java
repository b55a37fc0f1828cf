/*
 * Plain mutable holder for an inspection check list: the outer object pairs result and msg strings
 * with a DataBean, whose list holds ListBean rows. Each row can be written to and rebuilt from an
 * Android Parcel, so a single row can be placed in an Intent or Bundle, while the outer types are
 * only getters and setters. The Parcel constructor and writeToParcel must handle the thirteen
 * fields in the same order, or values land in the wrong fields on read.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class InspectCheckListBean {

    private String result;
    private DataBean data;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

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

    /**
     * Wraps the row list one level below the response; getList() returns the stored reference,
     * which is null until setList is called.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Only this row type is Parcelable; the enclosing DataBean and the outer bean have no
         * parcel support.
         */
        public static class ListBean implements Parcelable {

            private String length;
            private String workPlanDetailCode;
            private String waterName;
            private String startRealTime;
            private String time;
            private String auditStatus;
            private String workPlanDetailStatus;
            private String employeeName;
            private String telephone;
            private String endRealTime;
            /**
             * The only non-String field of the row; a fresh ListBean from the no-arg constructor
             * starts with false here and null in every other field.
             */
            private boolean isRecheck;
            private String isReexamine;
            private String workPlanDetailId;

            /**
             * No-arg constructor, so rows can be created empty and filled through setters.
             */
            public ListBean() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them. Parcel stores values by
             * position without names, so reordering or adding a field on one side only shifts
             * every later value. A null String written by writeToParcel comes back as null here.
             */
            protected ListBean(Parcel in) {
                this.length = in.readString();
                this.workPlanDetailCode = in.readString();
                this.waterName = in.readString();
                this.startRealTime = in.readString();
                this.time = in.readString();
                this.auditStatus = in.readString();
                this.workPlanDetailStatus = in.readString();
                this.employeeName = in.readString();
                this.telephone = in.readString();
                this.endRealTime = in.readString();
                // The boolean travels as one byte: any non-zero byte reads as true, matching the 1
                // or 0 written below.
                this.isRecheck = in.readByte() != 0;
                this.isReexamine = in.readString();
                this.workPlanDetailId = in.readString();
            }

            @Override
            public int describeContents() {
                // Zero means the parcel holds no file descriptors or other special objects.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Each writeString call fills the next slot; this sequence is the contract that
                // the Parcel constructor above mirrors.
                dest.writeString(this.length);
                dest.writeString(this.workPlanDetailCode);
                dest.writeString(this.waterName);
                dest.writeString(this.startRealTime);
                dest.writeString(this.time);
                dest.writeString(this.auditStatus);
                dest.writeString(this.workPlanDetailStatus);
                dest.writeString(this.employeeName);
                dest.writeString(this.telephone);
                dest.writeString(this.endRealTime);
                // Written as a byte, 1 for true and 0 for false, which the constructor turns back
                // into a boolean.
                dest.writeByte(this.isRecheck ? (byte) 1 : (byte) 0);
                dest.writeString(this.isReexamine);
                dest.writeString(this.workPlanDetailId);
            }

            /**
             * Android looks up this static CREATOR field by name to rebuild rows from a Parcel;
             * removing or renaming it makes unparceling fail at runtime.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    // Delegates to the protected Parcel constructor, which consumes the fields in
                    // write order.
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    // Returns an array of nulls of the requested length for Parcel to fill; a size
                    // of zero gives an empty array.
                    return new ListBean[size];
                }
            };

            public String getLength() {
                return length;
            }

            public void setLength(String length) {
                this.length = length;
            }

            public String getWorkPlanDetailCode() {
                return workPlanDetailCode;
            }

            public void setWorkPlanDetailCode(String workPlanDetailCode) {
                this.workPlanDetailCode = workPlanDetailCode;
            }

            public String getWaterName() {
                return waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public String getStartRealTime() {
                return startRealTime;
            }

            public void setStartRealTime(String startRealTime) {
                this.startRealTime = startRealTime;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }

            public String getWorkPlanDetailStatus() {
                return workPlanDetailStatus;
            }

            public void setWorkPlanDetailStatus(String workPlanDetailStatus) {
                this.workPlanDetailStatus = workPlanDetailStatus;
            }

            public String getEmployeeName() {
                return employeeName;
            }

            public void setEmployeeName(String employeeName) {
                this.employeeName = employeeName;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getEndRealTime() {
                return endRealTime;
            }

            public void setEndRealTime(String endRealTime) {
                this.endRealTime = endRealTime;
            }

            public boolean isIsRecheck() {
                return isRecheck;
            }

            public void setIsRecheck(boolean isRecheck) {
                this.isRecheck = isRecheck;
            }

            public String getIsReexamine() {
                return isReexamine;
            }

            public void setIsReexamine(String isReexamine) {
                this.isReexamine = isReexamine;
            }

            public String getWorkPlanDetailId() {
                return workPlanDetailId;
            }

            public void setWorkPlanDetailId(String workPlanDetailId) {
                this.workPlanDetailId = workPlanDetailId;
            }
        }
    }
}
