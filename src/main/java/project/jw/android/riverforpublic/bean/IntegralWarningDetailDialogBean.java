/*
 * Holds a response whose data is a list of DataBean records, each with seven String fields. Only
 * the inner DataBean implements Parcelable, so single records can be put into a Bundle or Intent
 * while the outer response cannot. The parcel constructor and writeToParcel must keep the same
 * field order.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class IntegralWarningDetailDialogBean {

    private String result;
    /**
     * This is a list of records and stays null until setData runs.
     */
    private List<DataBean> data;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean implements Parcelable {

        /**
         * showScore and score are both Strings, so any numeric use needs parsing by the caller.
         */
        private String showScore;
        private String score;
        private String reachName;
        private String lakeName;
        private String employeeName;
        private String createTime;
        private String ruleName;

        /**
         * The no-argument constructor leaves every field null. It is separate from the parcel
         * constructor, which CREATOR calls.
         */
        public DataBean() {
        }

        /**
         * Reads the seven strings in exactly the order writeToParcel writes them. Swapping or
         * adding a field on one side only would shift every later value into the wrong field.
         */
        protected DataBean(Parcel in) {
            this.showScore = in.readString();
            this.score = in.readString();
            this.reachName = in.readString();
            this.lakeName = in.readString();
            this.employeeName = in.readString();
            this.createTime = in.readString();
            this.ruleName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, so null fields come back as null after the round trip.
            dest.writeString(this.showScore);
            dest.writeString(this.score);
            dest.writeString(this.reachName);
            dest.writeString(this.lakeName);
            dest.writeString(this.employeeName);
            dest.writeString(this.createTime);
            dest.writeString(this.ruleName);
        }

        /**
         * Android looks up this public static final field named CREATOR to rebuild instances from
         * a Parcel, so renaming it breaks unparceling.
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

        public String getShowScore() {
            return showScore;
        }

        public void setShowScore(String showScore) {
            this.showScore = showScore;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getLakeName() {
            return lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }
    }
}
