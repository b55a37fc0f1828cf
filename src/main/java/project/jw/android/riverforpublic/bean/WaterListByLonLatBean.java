/*
 * Holds an int code, a message string and a data list of DataBean entries, each describing one
 * water body with waterName, waterId, insId, waterType, address, latitude, longitude and range.
 * All of them are strings held in private fields behind plain getters and setters, so no
 * coordinate or distance is computed or checked here.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class WaterListByLonLatBean {

    /**
     * As a primitive int, code reads 0 if never set, so a default cannot be told apart from a real
     * 0.
     */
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

    public static class DataBean {

        private String waterName;
        private String waterId;
        /**
         * insId is stored as given, with no link to any other record checked.
         */
        private String insId;
        private String waterType;
        private String address;
        /**
         * latitude, longitude and range are kept as text; turning them into numbers, and handling
         * blank or malformed values, is left to the caller.
         */
        private String latitude;
        private String longitude;
        private String range;

        public String getWaterName() {
            return waterName;
        }

        public void setWaterName(String waterName) {
            this.waterName = waterName;
        }

        public String getWaterId() {
            return waterId;
        }

        public void setWaterId(String waterId) {
            this.waterId = waterId;
        }

        public String getInsId() {
            return insId;
        }

        public void setInsId(String insId) {
            this.insId = insId;
        }

        public String getWaterType() {
            return waterType;
        }

        public void setWaterType(String waterType) {
            this.waterType = waterType;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }
    }
}
