/*
 * Holds a list of delivery addresses with an int code and a message. Each DataBean has an int
 * address id, consignee name and phone, location and detail text, and an int isDefault. No logic
 * here picks a default entry or enforces a single one across the list.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class MyDeliveryAddressBean {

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

        /**
         * An int id defaults to 0 when never set, so a 0 from this getter cannot be told apart
         * from a missing id.
         */
        private int recevingAddressId;
        private String consigneeName;
        private String consigneePhone;
        private String locationName;
        private String detailAddress;
        /**
         * isDefault is an int, not a boolean, and its values are not constrained here, so several
         * entries in one list could carry the same value.
         */
        private int isDefault;

        public int getRecevingAddressId() {
            return recevingAddressId;
        }

        public void setRecevingAddressId(int recevingAddressId) {
            this.recevingAddressId = recevingAddressId;
        }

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
    }
}
