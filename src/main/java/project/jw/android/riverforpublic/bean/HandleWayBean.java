/*
 * Holds an int code, a list of DataBean entries and a message. Each DataBean is a paramCode and
 * paramValue pair that implements Parcelable, so single entries or a list of them can be put into
 * a Parcel. The order used by writeToParcel and by the Parcel constructor must stay the same, or
 * the two values come back swapped.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class HandleWayBean {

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

        private String paramCode;
        private String paramValue;

        public DataBean() {
        }

        /**
         * Reads paramCode then paramValue, the same order writeToParcel writes them. Reordering
         * either side without the other swaps the two values.
         */
        protected DataBean(Parcel in) {
            this.paramCode = in.readString();
            this.paramValue = in.readString();
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors, which holds because only two Strings
            // are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.paramCode);
            dest.writeString(this.paramValue);
        }

        /**
         * The Parcelable contract looks up this static CREATOR field to rebuild entries.
         * createFromParcel delegates to the Parcel constructor, and newArray only allocates an
         * array of nulls.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getParamCode() {
            return paramCode;
        }

        public void setParamCode(String paramCode) {
            this.paramCode = paramCode;
        }

        public String getParamValue() {
            return paramValue;
        }

        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }
    }
}
