/*
 * Carries a reply with a message, a result string, an integer total and a list of RowsBean
 * records, each holding 11 text fields. RowsBean implements Parcelable so a single row can be
 * flattened into an Android Parcel and rebuilt. writeToParcel writes the fields as strings in one
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The outer class is not Parcelable, so rows can go through a Parcel but the whole reply
 * cannot.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OneKeyInspectBean {

    private String message;
    /**
     * Not derived from rows; it starts at 0 and keeps whatever value was set.
     */
    private int total;
    private String result;
    private List<RowsBean> rows;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the stored list reference, or null if setRows was never called.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean implements Parcelable {

        /**
         * Getter order in this class is independent of parcel order, which is fixed only by
         * writeToParcel and RowsBean(Parcel).
         */
        private String photos;
        private String employeeId;
        private String memo;
        private String videoMonitorId;
        private String uploadtime;
        private String employee;
        private String onekeyPratolId;
        private String videoMonitor;
        private String station;
        private String stationId;
        private String reachId;

        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getPhotos() {
            return photos;
        }

        public void setPhotos(String photos) {
            this.photos = photos;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getUploadtime() {
            return uploadtime;
        }

        public void setUploadtime(String uploadtime) {
            this.uploadtime = uploadtime;
        }

        public String getEmployee() {
            return employee;
        }

        public void setEmployee(String employee) {
            this.employee = employee;
        }

        public String getOnekeyPratolId() {
            return onekeyPratolId;
        }

        public void setOnekeyPratolId(String onekeyPratolId) {
            this.onekeyPratolId = onekeyPratolId;
        }

        public String getVideoMonitor() {
            return videoMonitor;
        }

        public void setVideoMonitor(String videoMonitor) {
            this.videoMonitor = videoMonitor;
        }

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getVideoMonitorId() {
            return videoMonitorId;
        }

        public void setVideoMonitorId(String videoMonitorId) {
            this.videoMonitorId = videoMonitorId;
        }

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        @Override
        public int describeContents() {
            // 0 declares that the written data holds no file descriptors, and every field here is
            // a plain string.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A Parcel stores values by position, with no names, so this sequence must match the
            // reads in RowsBean(Parcel) exactly; writing memo before employeeId, for example,
            // would load the memo into employeeId and the employee id into memo. Null fields are
            // written as null strings and come back as null.
            dest.writeString(this.photos);
            dest.writeString(this.employeeId);
            dest.writeString(this.memo);
            dest.writeString(this.videoMonitorId);
            dest.writeString(this.uploadtime);
            dest.writeString(this.employee);
            dest.writeString(this.onekeyPratolId);
            dest.writeString(this.videoMonitor);
            dest.writeString(this.station);
            dest.writeString(this.stationId);
            dest.writeString(this.reachId);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
         * this one keeps new RowsBean() available.
         */
        public RowsBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes; a field added to one method must go in
         * at the same position in the other, or every later field shifts by one.
         */
        protected RowsBean(Parcel in) {
            this.photos = in.readString();
            this.employeeId = in.readString();
            this.memo = in.readString();
            this.videoMonitorId = in.readString();
            this.uploadtime = in.readString();
            this.employee = in.readString();
            this.onekeyPratolId = in.readString();
            this.videoMonitor = in.readString();
            this.station = in.readString();
            this.stationId = in.readString();
            this.reachId = in.readString();
        }

        /**
         * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so
         * renaming it or making it non-static breaks unparceling.
         */
        public static final Parcelable.Creator<RowsBean> CREATOR = new Parcelable.Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                // Returns an array of nulls of the requested size; its slots are filled later with
                // rows from createFromParcel.
                return new RowsBean[size];
            }
        };

        @Override
        public String toString() {
            // Lists all 11 fields by name for logging; a null field prints as null.
            return "RowsBean{" +
                    "photos='" + photos + '\'' +
                    ", employeeId='" + employeeId + '\'' +
                    ", memo='" + memo + '\'' +
                    ", videoMonitorId='" + videoMonitorId + '\'' +
                    ", uploadtime='" + uploadtime + '\'' +
                    ", employee='" + employee + '\'' +
                    ", onekeyPratolId=" + onekeyPratolId +
                    ", videoMonitor='" + videoMonitor + '\'' +
                    ", station='" + station + '\'' +
                    ", stationId='" + stationId + '\'' +
                    ", reachId='" + reachId + '\'' +
                    '}';
        }
    }
}
