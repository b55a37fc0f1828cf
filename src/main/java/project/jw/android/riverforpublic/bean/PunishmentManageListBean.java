/*
 * Holds a punishment record list: result and message strings plus rows. Each row has content,
 * generationTime, employee, type, image, phone, reachname and punishmentFile, all Strings. Rows
 * implement Parcelable so a single record can be passed between Android components. writeToParcel
 * writes the eight fields in a fixed order, the RowsBean(Parcel) constructor reads them back in
 * that same order, and CREATOR hands that constructor to the framework. The outer holder is not
 * Parcelable, so only rows can be parcelled.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class PunishmentManageListBean {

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

    public static class RowsBean implements Parcelable {

        private String content;
        private String generationTime;
        private String employee;
        private String type;
        private String image;
        private String phone;
        /**
         * Spelled reachname in lower case, unlike reachName in other beans of this package, so its
         * getter and setter names differ too.
         */
        private String reachname;
        private String punishmentFile;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGenerationTime() {
            return generationTime;
        }

        public void setGenerationTime(String generationTime) {
            this.generationTime = generationTime;
        }

        public String getEmployee() {
            return employee;
        }

        public void setEmployee(String employee) {
            this.employee = employee;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getReachname() {
            return reachname;
        }

        public void setReachname(String reachname) {
            this.reachname = reachname;
        }

        public String getPunishmentFile() {
            return punishmentFile;
        }

        public void setPunishmentFile(String punishmentFile) {
            this.punishmentFile = punishmentFile;
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is content, generationTime, employee, type, image, phone, reachname,
            // punishmentFile. A field added here must be added at the same position in
            // RowsBean(Parcel), or every later field reads the wrong value.
            dest.writeString(this.content);
            dest.writeString(this.generationTime);
            dest.writeString(this.employee);
            dest.writeString(this.type);
            dest.writeString(this.image);
            dest.writeString(this.phone);
            dest.writeString(this.reachname);
            dest.writeString(this.punishmentFile);
        }

        /**
         * Needed alongside the Parcel constructor so rows can still be created empty and filled
         * through setters.
         */
        public RowsBean() {
        }

        /**
         * Parcel.readString() returns null for a field written as null, so null fields round-trip
         * unchanged.
         */
        protected RowsBean(Parcel in) {
            this.content = in.readString();
            this.generationTime = in.readString();
            this.employee = in.readString();
            this.type = in.readString();
            this.image = in.readString();
            this.phone = in.readString();
            this.reachname = in.readString();
            this.punishmentFile = in.readString();
        }

        public static final Parcelable.Creator<RowsBean> CREATOR = new Parcelable.Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null.
                return new RowsBean[size];
            }
        };
    }
}
