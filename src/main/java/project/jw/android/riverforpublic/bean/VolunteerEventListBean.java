/*
 * Holds a result and message string with a list of RowsBean entries, each describing one activity
 * record: coordinates, isAttend and isJoin flags, start and end dates, activityTitle,
 * activityMone, activityAddress and an int activityRecordId. Every member is a bare getter or
 * setter, so no field is parsed, checked or derived from another.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class VolunteerEventListBean {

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

    public static class RowsBean {

        /**
         * lon and lat are Strings, so a caller that plots the record must parse them and handle
         * empty or malformed text itself; nothing here converts them.
         */
        private String lon;
        private String lat;
        /**
         * isAttend and isJoin are text flags, not booleans, so callers compare their string
         * values, and a missing one reads as null.
         */
        private String isAttend;
        private String isJoin;
        /**
         * startDate and endDate are raw strings with no ordering enforced, so an endDate earlier
         * than startDate is accepted unchanged.
         */
        private String startDate;
        private String endDate;
        private String activityTitle;
        private String activityMone;
        private String activityAddress;
        /**
         * The only numeric field in a row; as an int it reads 0 when never set, which a caller
         * cannot tell apart from a real record id of 0.
         */
        private int activityRecordId;

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getIsAttend() {
            return isAttend;
        }

        public void setIsAttend(String isAttend) {
            this.isAttend = isAttend;
        }

        public String getIsJoin() {
            return isJoin;
        }

        public void setIsJoin(String isJoin) {
            this.isJoin = isJoin;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public String getActivityMone() {
            return activityMone;
        }

        public void setActivityMone(String activityMone) {
            this.activityMone = activityMone;
        }

        public String getActivityAddress() {
            return activityAddress;
        }

        public void setActivityAddress(String activityAddress) {
            this.activityAddress = activityAddress;
        }

        public int getActivityRecordId() {
            return activityRecordId;
        }

        public void setActivityRecordId(int activityRecordId) {
            this.activityRecordId = activityRecordId;
        }
    }
}
