/*
 * Holds a reward application list: result and message strings plus a list of RowsBean rows. Each
 * row carries one application's award id, audit time and status, reasons, applicant, phone, link,
 * cooperating unit, institution, reach name and file text. Each row implements Android's
 * Parcelable so it can be passed between components inside a Parcel. writeToParcel and the Parcel
 * constructor handle the fields in the same fixed order, and CREATOR rebuilds a row from that
 * stream.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RewardApplyListBean {

    private String result;
    private String message;
    /**
     * Null until setRows is called. The getter returns the stored reference without substituting
     * an empty list.
     */
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Parcelable requires writeToParcel, describeContents and a public static CREATOR field, and
     * all three appear below. The outer wrapper is not Parcelable, so only rows can be put into a
     * Parcel.
     */
    public static class RowsBean implements Parcelable {

        private String createTime;
        /**
         * The only int field. It reads as 0 when never set, and it is the single non-string entry
         * in the parcel layout, written with writeInt and read with readInt.
         */
        private int awardId;
        private String auditingTime;
        private String auditingStatus;
        private String image;
        private String reasons;
        private String employee;
        private String winnTime;
        private String phone;
        private String remarks;
        private String link;
        private String foreigncompany;//合作单位
        private String institution;
        private String reachName;
        /**
         * The last entry in the parcel layout, written and read immediately after reachName.
         */
        private String File;


        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getFile() {
            return File;
        }

        /**
         * No this qualifier is needed because the parameter is lowercase file while the field is
         * File. The names differ, so the field is not shadowed.
         */
        public void setFile(String file) {
            File = file;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getWinnTime() {
            return winnTime;
        }

        public void setWinnTime(String winnTime) {
            this.winnTime = winnTime;
        }

        public int getAwardId() {
            return awardId;
        }

        public void setAwardId(int awardId) {
            this.awardId = awardId;
        }

        public String getAuditingTime() {
            return auditingTime;
        }

        public void setAuditingTime(String auditingTime) {
            this.auditingTime = auditingTime;
        }

        public String getAuditingStatus() {
            return auditingStatus;
        }

        public void setAuditingStatus(String auditingStatus) {
            this.auditingStatus = auditingStatus;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getReasons() {
            return reasons;
        }

        public void setReasons(String reasons) {
            this.reasons = reasons;
        }

        public String getEmployee() {
            return employee;
        }

        public void setEmployee(String employee) {
            this.employee = employee;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getForeigncompany() {
            return foreigncompany;
        }

        public void setForeigncompany(String foreigncompany) {
            this.foreigncompany = foreigncompany;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel contains no file descriptors, only fourteen strings and
            // one int.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the wire format: createTime, then awardId, then the remaining strings
            // ending with File. A Parcel carries no field names, so the Parcel constructor must
            // read in exactly this sequence. Inserting a field in only one of the two places
            // shifts every later value; for example, an extra writeString before awardId would
            // make readInt consume the wrong bytes. writeString accepts null, and readString
            // returns it as null.
            dest.writeString(this.createTime);
            dest.writeInt(this.awardId);
            dest.writeString(this.auditingTime);
            dest.writeString(this.auditingStatus);
            dest.writeString(this.image);
            dest.writeString(this.reasons);
            dest.writeString(this.employee);
            dest.writeString(this.winnTime);
            dest.writeString(this.phone);
            dest.writeString(this.remarks);
            dest.writeString(this.link);
            dest.writeString(this.foreigncompany);
            dest.writeString(this.institution);
            dest.writeString(this.reachName);
            dest.writeString(this.File);
        }

        /**
         * Declared explicitly because adding the Parcel constructor removes Java's implicit
         * no-argument constructor.
         */
        public RowsBean() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them. It is reached through
         * CREATOR.createFromParcel.
         */
        protected RowsBean(Parcel in) {
            this.createTime = in.readString();
            this.awardId = in.readInt();
            this.auditingTime = in.readString();
            this.auditingStatus = in.readString();
            this.image = in.readString();
            this.reasons = in.readString();
            this.employee = in.readString();
            this.winnTime = in.readString();
            this.phone = in.readString();
            this.remarks = in.readString();
            this.link = in.readString();
            this.foreigncompany = in.readString();
            this.institution = in.readString();
            this.reachName = in.readString();
            this.File = in.readString();
        }

        /**
         * Android uses this to rebuild rows from a Parcel. createFromParcel delegates to the
         * Parcel constructor, and newArray returns a typed array of the requested size whose slots
         * are all null.
         */
        public static final Parcelable.Creator<RowsBean> CREATOR = new Parcelable.Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }
}
