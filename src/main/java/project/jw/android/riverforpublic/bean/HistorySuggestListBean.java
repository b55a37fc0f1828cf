/*
 * Holds a String result, a list of RowsBean and a message. Each row is one suggestion record with
 * eleven String fields and an int proposalId, and it implements Parcelable so it can travel
 * through a Parcel. writeToParcel writes the twelve fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. Any field added or moved must change both places
 * together.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class HistorySuggestListBean {

    private String result;
    private List<RowsBean> rows;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Parcelable record of one suggestion. Its no-argument constructor leaves every String null
     * and proposalId 0.
     */
    public static class RowsBean implements Parcelable {

        private String suggestTopics;
        private String context;
        private String auditStatus;
        private String image;
        private String empName;
        private String telephone;
        private String createTime;
        private String reachName;
        private String auditTime;
        private String remarks;
        /**
         * The only int field. It reads 0 when unset, and it travels through the parcel with
         * readInt and writeInt rather than the String calls.
         */
        private int proposalId;
        private String institution;

        public RowsBean() {
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them: ten Strings, then
         * proposalId as an int, then institution. A mismatch would hand the int slot a String
         * read, or assign values to the wrong fields.
         */
        protected RowsBean(Parcel in) {
            this.suggestTopics = in.readString();
            this.context = in.readString();
            this.auditStatus = in.readString();
            this.image = in.readString();
            this.empName = in.readString();
            this.telephone = in.readString();
            this.createTime = in.readString();
            this.reachName = in.readString();
            this.auditTime = in.readString();
            this.remarks = in.readString();
            // proposalId sits eleventh, between remarks and institution. Read as a String here, it
            // would shift institution out of place.
            this.proposalId = in.readInt();
            this.institution = in.readString();
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors. Only Strings and one int are
            // written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.suggestTopics);
            dest.writeString(this.context);
            dest.writeString(this.auditStatus);
            dest.writeString(this.image);
            dest.writeString(this.empName);
            dest.writeString(this.telephone);
            dest.writeString(this.createTime);
            dest.writeString(this.reachName);
            dest.writeString(this.auditTime);
            dest.writeString(this.remarks);
            dest.writeInt(this.proposalId);
            dest.writeString(this.institution);
        }

        /**
         * The Parcelable contract looks up this static CREATOR field to rebuild rows. It delegates
         * to the protected Parcel constructor, so the field order lives in one place.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };

        public String getSuggestTopics() {
            return suggestTopics;
        }

        public void setSuggestTopics(String suggestTopics) {
            this.suggestTopics = suggestTopics;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public int getProposalId() {
            return proposalId;
        }

        public void setProposalId(int proposalId) {
            this.proposalId = proposalId;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }
    }
}
