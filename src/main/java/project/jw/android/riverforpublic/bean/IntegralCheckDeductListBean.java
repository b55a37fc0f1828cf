/*
 * Plain mutable holder for a deduction list: result and msg strings wrap a DataBean whose list
 * holds ListBean rows. Each row carries ten String fields, including event id and type, actual
 * score, audit type, status, explanation and user, deduction and recheck times, and a patrol audit
 * id. A row can be written to and rebuilt from an Android Parcel. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class IntegralCheckDeductListBean {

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
     * Middle level holding the row list; the list is null until setList is called.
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
         * Parcelable row with only String fields, each carried by one writeString and one
         * readString; null values come back as null.
         */
        public static class ListBean implements Parcelable {

            private String auditStatus;
            private String eventId;
            private String eventType;
            /**
             * A String, not a number, so score arithmetic must parse it first; parsing an empty or
             * non-numeric value throws NumberFormatException.
             */
            private String actualScore;
            private String auditType;
            private String auditExplain;
            private String deductTime;
            private String auditUser;
            private String recheckTime;
            private String patrolAuditId;

            /**
             * No-arg constructor for filling a row through setters; all ten fields start null.
             */
            public ListBean() {
            }

            /**
             * Reads in the order writeToParcel writes, auditStatus first and patrolAuditId last.
             * Parcel values carry no names, so a mismatch silently puts values into the wrong
             * fields.
             */
            protected ListBean(Parcel in) {
                this.auditStatus = in.readString();
                this.eventId = in.readString();
                this.eventType = in.readString();
                this.actualScore = in.readString();
                this.auditType = in.readString();
                this.auditExplain = in.readString();
                this.deductTime = in.readString();
                this.auditUser = in.readString();
                this.recheckTime = in.readString();
                this.patrolAuditId = in.readString();
            }

            @Override
            public int describeContents() {
                // Zero means the written values include no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This write order is the contract the Parcel constructor mirrors; a new field
                // must go in at the same position in both.
                dest.writeString(this.auditStatus);
                dest.writeString(this.eventId);
                dest.writeString(this.eventType);
                dest.writeString(this.actualScore);
                dest.writeString(this.auditType);
                dest.writeString(this.auditExplain);
                dest.writeString(this.deductTime);
                dest.writeString(this.auditUser);
                dest.writeString(this.recheckTime);
                dest.writeString(this.patrolAuditId);
            }

            /**
             * Android reads this static CREATOR by name to recreate rows, so it must stay public,
             * static and named CREATOR.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    // Returns an array of the given length filled with nulls, for Parcel to
                    // populate.
                    return new ListBean[size];
                }
            };

            public String getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }

            public String getEventId() {
                return eventId;
            }

            public void setEventId(String eventId) {
                this.eventId = eventId;
            }

            public String getEventType() {
                return eventType;
            }

            public void setEventType(String eventType) {
                this.eventType = eventType;
            }

            public String getActualScore() {
                return actualScore;
            }

            public void setActualScore(String actualScore) {
                this.actualScore = actualScore;
            }

            public String getAuditType() {
                return auditType;
            }

            public void setAuditType(String auditType) {
                this.auditType = auditType;
            }

            public String getAuditExplain() {
                return auditExplain;
            }

            public void setAuditExplain(String auditExplain) {
                this.auditExplain = auditExplain;
            }

            public String getDeductTime() {
                return deductTime;
            }

            public void setDeductTime(String deductTime) {
                this.deductTime = deductTime;
            }

            public String getAuditUser() {
                return auditUser;
            }

            public void setAuditUser(String auditUser) {
                this.auditUser = auditUser;
            }

            public String getRecheckTime() {
                return recheckTime;
            }

            public void setRecheckTime(String recheckTime) {
                this.recheckTime = recheckTime;
            }

            public String getPatrolAuditId() {
                return patrolAuditId;
            }

            public void setPatrolAuditId(String patrolAuditId) {
                this.patrolAuditId = patrolAuditId;
            }
        }
    }
}
