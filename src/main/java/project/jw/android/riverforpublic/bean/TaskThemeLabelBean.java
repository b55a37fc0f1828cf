/*
 * Holds a response with an integer code, a message and a list of labels. Each label has an id, a
 * text value and a checked flag. Only the nested DataBean is Parcelable; it writes its three
 * fields to a Parcel and reads them back in the same order through CREATOR.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class TaskThemeLabelBean {

    private int code;
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

        /**
         * checked defaults to false and is carried along with the label when it is parcelled.
         */
        private boolean checked;
        private String labelValue;
        /**
         * labelId is an int, so it reads 0 when never set.
         */
        private int labelId;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getLabelValue() {
            return labelValue;
        }

        public void setLabelValue(String labelValue) {
            this.labelValue = labelValue;
        }

        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int labelId) {
            this.labelId = labelId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean goes out as one byte, 1 for true and 0 for false, and comes back as true
            // for any nonzero byte. The order is byte, string, int, and the Parcel constructor
            // reads in that same order; swapping any two lines in only one place misreads every
            // field.
            dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
            dest.writeString(this.labelValue);
            dest.writeInt(this.labelId);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.checked = in.readByte() != 0;
            this.labelValue = in.readString();
            this.labelId = in.readInt();
        }

        /**
         * Android looks for this public static field named CREATOR to rebuild labels; newArray
         * returns an array whose slots are all null.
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
