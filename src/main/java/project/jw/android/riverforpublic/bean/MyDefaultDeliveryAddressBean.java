/*
 * Holds one delivery address under data, along with an int code and a message; the nested DataBean
 * stores an address id, consignee name and phone, a location name and a detail address, all as
 * strings.
 */
package project.jw.android.riverforpublic.bean;

public class MyDefaultDeliveryAddressBean {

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
     * data is one object, not a list, so an absent address shows up as null data rather than as an
     * empty list.
     */
    public static class DataBean {

        /**
         * The id is a String here, while MyDeliveryAddressBean.DataBean keeps recevingAddressId as
         * an int; matching the two needs a conversion, for example Integer.parseInt("12") before
         * comparing with int 12.
         */
        private String recevingAddressId;
        private String consigneeName;
        private String consigneePhone;
        private String locationName;
        private String detailAddress;

        public String getRecevingAddressId() {
            return recevingAddressId;
        }

        public void setRecevingAddressId(String recevingAddressId) {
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
    }
}
