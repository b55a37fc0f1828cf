/*
 * Holds a page of alarm rows with a result string, total count and message. Each RowsBean carries
 * seven string fields and implements Parcelable: writeToParcel writes them in a fixed order, and
 * the protected Parcel constructor reads them back in that same order. CREATOR links Android's
 * unparceling to that constructor. The outer class is not Parcelable, so only single rows can be
 * put into a Parcel.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class NWAlarmManagementListBean {

    private String result;
    private List<RowsBean> rows;
    /**
     * total is an int that is 0 when absent, and it is kept separately from rows.size().
     */
    private int total;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Rows implement Parcelable so that one row can be handed between Android components, for
     * example as an Intent extra.
     */
    public static class RowsBean implements Parcelable {

        private String terminalInformationName;
        private String firstTime;
        private String alarmTitle;
        private String faultClassification;
        private String warningCount;
        private String state;
        private String alarmId;

        public String getTerminalInformationName() {
            return terminalInformationName;
        }

        public void setTerminalInformationName(String terminalInformationName) {
            this.terminalInformationName = terminalInformationName;
        }

        public String getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        public String getAlarmTitle() {
            return alarmTitle;
        }

        public void setAlarmTitle(String alarmTitle) {
            this.alarmTitle = alarmTitle;
        }

        public String getFaultClassification() {
            return faultClassification;
        }

        public void setFaultClassification(String faultClassification) {
            this.faultClassification = faultClassification;
        }

        public String getWarningCount() {
            return warningCount;
        }

        public void setWarningCount(String warningCount) {
            this.warningCount = warningCount;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getAlarmId() {
            return alarmId;
        }

        public void setAlarmId(String alarmId) {
            this.alarmId = alarmId;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor; only that kind of content would
            // need a flag here.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.terminalInformationName);
            dest.writeString(this.firstTime);
            dest.writeString(this.alarmTitle);
            dest.writeString(this.faultClassification);
            dest.writeString(this.warningCount);
            dest.writeString(this.state);
            dest.writeString(this.alarmId);
        }

        /**
         * The no-arg constructor is kept alongside the Parcel one so that a row can be built empty
         * and filled through its setters.
         */
        public RowsBean() {
        }

        /**
         * Each readString call consumes the next value written, so swapping two lines would
         * silently put firstTime into alarmTitle, for instance. A null string written to the
         * parcel is read back as null.
         */
        protected RowsBean(Parcel in) {
            this.terminalInformationName = in.readString();
            this.firstTime = in.readString();
            this.alarmTitle = in.readString();
            this.faultClassification = in.readString();
            this.warningCount = in.readString();
            this.state = in.readString();
            this.alarmId = in.readString();
        }

        /**
         * Android looks up this static field by the name CREATOR when rebuilding a RowsBean, so
         * renaming or removing it breaks unparceling.
         */
        public static final Parcelable.Creator<RowsBean> CREATOR = new Parcelable.Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                // Returns an array of nulls of the given size, which is filled when a parcelled
                // array of rows is read.
                return new RowsBean[size];
            }
        };
    }
}
