/*
 * Holds a list response with an int code, a message, and data entries that each pair insName with
 * remainScore. The entries implement Parcelable so they can be put in an Android Intent or Bundle.
 * writeToParcel writes the two strings, the Parcel constructor reads them back, and CREATOR
 * connects the framework to that constructor.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class PointsAttributionBean {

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
         * remainScore is a String, so it must be parsed before any arithmetic.
         */
        private String insName;
        private String remainScore;

        public String getInsName() {
            return insName;
        }

        public void setInsName(String insName) {
            this.insName = insName;
        }

        public String getRemainScore() {
            return remainScore;
        }

        public void setRemainScore(String remainScore) {
            this.remainScore = remainScore;
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the read order in DataBean(Parcel): insName first, then
            // remainScore. Swapping either side silently swaps the two values.
            dest.writeString(this.insName);
            dest.writeString(this.remainScore);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.insName = in.readString();
            this.remainScore = in.readString();
        }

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
