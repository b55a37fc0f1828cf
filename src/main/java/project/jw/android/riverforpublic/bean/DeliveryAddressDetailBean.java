/*
 * Holds a parsed reply with an int code, a message string and one DataBean of address fields.
 * Getters and setters only store and return values. Nothing checks phone format, post code format
 * or that any field is present.
 */
package project.jw.android.riverforpublic.bean;

public class DeliveryAddressDetailBean {

    /**
     * Reads 0 if never set, the same as an explicit 0.
     */
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Seven fields set one by one; no constructor enforces a complete address.
     */
    public static class DataBean {

        private String consigneeName;
        private String consigneePhone;
        private String locationName;
        private String detailAddress;
        /**
         * An int, not a boolean, so any value may be stored; this class does not define which
         * numbers mean what, and an unset field reads 0.
         */
        private int isDefault;
        /**
         * Stored as one string; splitting it into levels is left to callers.
         */
        private String areaLevelPath;
        /**
         * Kept as a string, so leading zeros survive; an int field would drop them, turning
         * "012345" into 12345.
         */
        private String postCode;

        public String getConsigneeName() {
            return consigneeName;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

        public String getConsigneePhone() {
            return consigneePhone;
        }

        public void setConsigneePhone(String consigneePhone) {
            this.consigneePhone = consigneePhone;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public String getAreaLevelPath() {
            return areaLevelPath;
        }

        public void setAreaLevelPath(String areaLevelPath) {
            this.areaLevelPath = areaLevelPath;
        }

        public String getPostCode() {
            return postCode;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }
    }
}
