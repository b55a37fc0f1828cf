/*
 * Plain mutable holder for a list of applications about a patrol way: result and msg strings wrap
 * a DataBean whose list holds ListBean rows. Each row records the applicant, water name, the
 * current and last patrol way, creation time and audit details. A row can be flattened into an
 * Android Parcel and rebuilt from one, so it can be placed in an Intent or Bundle. The Parcel
 * constructor and writeToParcel handle all thirteen String fields in one fixed order that both
 * must keep.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class InspectWayApplyListBean {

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
     * Middle level between the response and its rows; getList() returns the stored list, which is
     * null until it is set.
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
         * Parcelable row; all thirteen fields are Strings, so each is written and read with a
         * single writeString or readString, and nulls survive the round trip.
         */
        public static class ListBean implements Parcelable {

            private String applyName;
            private String waterName;
            private String patrolWay;
            private String createTime;
            private String auditStatus;
            private String applyMobile;
            private String auditForeignCompany;
            private String auditName;
            private String auditMobile;
            private String auditTime;
            private String auditContent;
            private String lastPatrolWay;
            private String id;

            /**
             * Empty constructor for building a row field by field; every field starts null.
             */
            public ListBean() {
            }

            /**
             * Must read in the same order writeToParcel writes, applyName first and id last.
             * Parcel keeps no field names, so a new field must be added at the same position in
             * both methods, otherwise every later value shifts into the wrong field.
             */
            protected ListBean(Parcel in) {
                this.applyName = in.readString();
                this.waterName = in.readString();
                this.patrolWay = in.readString();
                this.createTime = in.readString();
                this.auditStatus = in.readString();
                this.applyMobile = in.readString();
                this.auditForeignCompany = in.readString();
                this.auditName = in.readString();
                this.auditMobile = in.readString();
                this.auditTime = in.readString();
                this.auditContent = in.readString();
                this.lastPatrolWay = in.readString();
                this.id = in.readString();
            }

            @Override
            public int describeContents() {
                // Zero signals that no file descriptors are among the written values.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order below is the read order of the Parcel constructor above;
                // changing one without the other corrupts every row read back.
                dest.writeString(this.applyName);
                dest.writeString(this.waterName);
                dest.writeString(this.patrolWay);
                dest.writeString(this.createTime);
                dest.writeString(this.auditStatus);
                dest.writeString(this.applyMobile);
                dest.writeString(this.auditForeignCompany);
                dest.writeString(this.auditName);
                dest.writeString(this.auditMobile);
                dest.writeString(this.auditTime);
                dest.writeString(this.auditContent);
                dest.writeString(this.lastPatrolWay);
                dest.writeString(this.id);
            }

            /**
             * Android finds this public static CREATOR field by name when unparceling a ListBean,
             * so it must keep its name and stay static.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    // Rebuilds a row by running the protected Parcel constructor on the source.
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    // Allocates an array of the requested length with every element null; Parcel
                    // fills it when reading arrays of rows.
                    return new ListBean[size];
                }
            };

            public String getApplyName() {
                return applyName;
            }

            public void setApplyName(String applyName) {
                this.applyName = applyName;
            }

            public String getWaterName() {
                return waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public String getPatrolWay() {
                return patrolWay;
            }

            public void setPatrolWay(String patrolWay) {
                this.patrolWay = patrolWay;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }

            public String getApplyMobile() {
                return applyMobile;
            }

            public void setApplyMobile(String applyMobile) {
                this.applyMobile = applyMobile;
            }

            public String getAuditForeignCompany() {
                return auditForeignCompany;
            }

            public void setAuditForeignCompany(String auditForeignCompany) {
                this.auditForeignCompany = auditForeignCompany;
            }

            public String getAuditName() {
                return auditName;
            }

            public void setAuditName(String auditName) {
                this.auditName = auditName;
            }

            public String getAuditMobile() {
                return auditMobile;
            }

            public void setAuditMobile(String auditMobile) {
                this.auditMobile = auditMobile;
            }

            public String getAuditTime() {
                return auditTime;
            }

            public void setAuditTime(String auditTime) {
                this.auditTime = auditTime;
            }

            public String getAuditContent() {
                return auditContent;
            }

            public void setAuditContent(String auditContent) {
                this.auditContent = auditContent;
            }

            public String getLastPatrolWay() {
                return lastPatrolWay;
            }

            public void setLastPatrolWay(String lastPatrolWay) {
                this.lastPatrolWay = lastPatrolWay;
            }

            /**
             * The id is a String, so numeric comparison or sorting by id needs the caller to parse
             * it first.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
