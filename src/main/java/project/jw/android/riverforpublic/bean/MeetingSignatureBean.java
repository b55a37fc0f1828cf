/*
 * Holds a result, a message and a list of RowsBean records. Each row has an id, title, type,
 * address, start and end dates, a state and a lon/lat pair, all as Strings. Getters and setters
 * pass values through without parsing or checks.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class MeetingSignatureBean {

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
         * lon and lat are separate Strings that nothing pairs or parses. A swapped getter call
         * passes the wrong coordinate through without error.
         */
        private String lon;
        private String lat;
        /**
         * trainRecordId is a String id. Since there is no equals or hashCode, rows with the same
         * id are still distinct objects.
         */
        private String trainRecordId;
        private String trainTitle;
        /**
         * startDate and endDate are text. Nothing here parses either one or checks that endDate
         * falls after startDate.
         */
        private String startDate;
        private String endDate;
        private String trainType;
        private String trainAddress;
        /**
         * state is a free String, not an enum, so any value set is kept as is and left to the
         * caller to compare.
         */
        private String state;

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

        public String getTrainRecordId() {
            return trainRecordId;
        }

        public void setTrainRecordId(String trainRecordId) {
            this.trainRecordId = trainRecordId;
        }

        public String getTrainTitle() {
            return trainTitle;
        }

        public void setTrainTitle(String trainTitle) {
            this.trainTitle = trainTitle;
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

        public String getTrainType() {
            return trainType;
        }

        public void setTrainType(String trainType) {
            this.trainType = trainType;
        }

        public String getTrainAddress() {
            return trainAddress;
        }

        public void setTrainAddress(String trainAddress) {
            this.trainAddress = trainAddress;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
