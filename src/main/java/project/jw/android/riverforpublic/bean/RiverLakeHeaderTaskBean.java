/*
 * Holds a result string, a message and a list of data items, where each item carries six string
 * fields and can be written to and rebuilt from an Android Parcel. Only the nested items are
 * Parcelable, not the outer class, so items can be passed on their own, for instance through an
 * Intent or Bundle. Parceling writes the six strings in a fixed order and the Parcel constructor
 * reads them back in that same order.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class RiverLakeHeaderTaskBean {

    private String result;
    private List<DataBean> data;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean implements Parcelable {

        private String unsolveProblemCount;
        private String unsolveComplaintCount;
        private String unsolveSuperviseCount;
        private String isture;
        private String unPatrolRiver;
        private String patrolAuditCount;

        public String getUnsolveProblemCount() {
            return unsolveProblemCount;
        }

        public void setUnsolveProblemCount(String unsolveProblemCount) {
            this.unsolveProblemCount = unsolveProblemCount;
        }

        public String getUnsolveComplaintCount() {
            return unsolveComplaintCount;
        }

        public void setUnsolveComplaintCount(String unsolveComplaintCount) {
            this.unsolveComplaintCount = unsolveComplaintCount;
        }

        public String getUnsolveSuperviseCount() {
            return unsolveSuperviseCount;
        }

        public void setUnsolveSuperviseCount(String unsolveSuperviseCount) {
            this.unsolveSuperviseCount = unsolveSuperviseCount;
        }

        public String getIsture() {
            return isture;
        }

        public void setIsture(String isture) {
            this.isture = isture;
        }

        public String getUnPatrolRiver() {
            return unPatrolRiver;
        }

        public void setUnPatrolRiver(String unPatrolRiver) {
            this.unPatrolRiver = unPatrolRiver;
        }

        public String getPatrolAuditCount() {
            return patrolAuditCount;
        }

        public void setPatrolAuditCount(String patrolAuditCount) {
            this.patrolAuditCount = patrolAuditCount;
        }

        /**
         * Returns 0 because the item holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A Parcel carries no field names, so adding, removing or reordering a write here must be
         * matched in the Parcel constructor, or values land in the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.unsolveProblemCount);
            dest.writeString(this.unsolveComplaintCount);
            dest.writeString(this.unsolveSuperviseCount);
            dest.writeString(this.isture);
            dest.writeString(this.unPatrolRiver);
            dest.writeString(this.patrolAuditCount);
        }

        /**
         * Leaves every field null for filling through setters.
         */
        public DataBean() {
        }

        /**
         * Each readString consumes the next entry, so the reads follow writeToParcel's order
         * exactly; a null written is read back as null.
         */
        protected DataBean(Parcel in) {
            this.unsolveProblemCount = in.readString();
            this.unsolveComplaintCount = in.readString();
            this.unsolveSuperviseCount = in.readString();
            this.isture = in.readString();
            this.unPatrolRiver = in.readString();
            this.patrolAuditCount = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild items; createFromParcel
         * delegates to the Parcel constructor and newArray returns an array of the given size with
         * null slots.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
