/*
 * Holds one detailed exchange record behind an int code and a message string. DataBean gathers the
 * item, order, rule and deadline fields as text, plus an int orderItemId, and nests an
 * OrderReceiveAddressBean with the consignee and delivery fields. All three classes are plain
 * holders with one getter and setter per field and no logic. Reading a delivery field takes the
 * chain getData, getOrderReceiveAddress, then the field getter, and any link may be null when it
 * was never set. DataBean uses the same names and types as every ExchangeListBean row field except
 * deadlineTimeName, so a row's values can be matched to a detail field by field.
 */
package project.jw.android.riverforpublic.bean;

public class ExchangedDetailBean {

    /**
     * Primitive int, so it reads 0 when never set, and that cannot be told apart from a real 0.
     */
    private int code;
    /**
     * Null until setData is called. Every getter below it then needs a null check on this first.
     */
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
     * Twenty-one String fields, one nested address object and one int. None of the setters
     * validates or converts its argument.
     */
    public static class DataBean {

        private String exchange;
        private String noMsg;
        private String itemName;
        private String payScore;
        /**
         * A count held as text, so numeric use needs a parse that fails on null or non-digits.
         */
        private String itemNum;
        private String itemAddress;
        private String itemDesc;
        /**
         * Stored separately from conversionTypeName below. Nothing here keeps the code and its
         * name consistent, so a caller setting one must set the other itself.
         */
        private String conversionType;
        private String itemImg;
        private String conversionTypeName;
        private String itemHeader;
        private String addressName;
        private String location;
        private String exchangeRule;
        private String orderCode;
        private String createTime;
        private String noLimit;
        /**
         * Both ends of the deadline are plain text. A range or expiry check must parse
         * deadlineTimeStart and deadlineTime with a format the caller knows.
         */
        private String deadlineTime;
        private String deadlineTimeStart;
        /**
         * The only nested object in DataBean. It is null unless set, so reading consignee or
         * express fields must check it first.
         */
        private OrderReceiveAddressBean orderReceiveAddress;
        private String orderStatus;
        private String voucherCode;
        /**
         * Primitive int, so it reads 0 when absent, unlike the String fields, which read null.
         */
        private int orderItemId;

        public String getExchange() {
            return exchange;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public String getNoMsg() {
            return noMsg;
        }

        public void setNoMsg(String noMsg) {
            this.noMsg = noMsg;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getPayScore() {
            return payScore;
        }

        public void setPayScore(String payScore) {
            this.payScore = payScore;
        }

        public String getItemNum() {
            return itemNum;
        }

        public void setItemNum(String itemNum) {
            this.itemNum = itemNum;
        }

        public String getItemAddress() {
            return itemAddress;
        }

        public void setItemAddress(String itemAddress) {
            this.itemAddress = itemAddress;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public void setItemDesc(String itemDesc) {
            this.itemDesc = itemDesc;
        }

        public String getConversionType() {
            return conversionType;
        }

        public void setConversionType(String conversionType) {
            this.conversionType = conversionType;
        }

        public String getItemImg() {
            return itemImg;
        }

        public void setItemImg(String itemImg) {
            this.itemImg = itemImg;
        }

        public String getConversionTypeName() {
            return conversionTypeName;
        }

        public void setConversionTypeName(String conversionTypeName) {
            this.conversionTypeName = conversionTypeName;
        }

        public String getItemHeader() {
            return itemHeader;
        }

        public void setItemHeader(String itemHeader) {
            this.itemHeader = itemHeader;
        }

        public String getAddressName() {
            return addressName;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getExchangeRule() {
            return exchangeRule;
        }

        public void setExchangeRule(String exchangeRule) {
            this.exchangeRule = exchangeRule;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getNoLimit() {
            return noLimit;
        }

        public void setNoLimit(String noLimit) {
            this.noLimit = noLimit;
        }

        public String getDeadlineTime() {
            return deadlineTime;
        }

        public void setDeadlineTime(String deadlineTime) {
            this.deadlineTime = deadlineTime;
        }

        public String getDeadlineTimeStart() {
            return deadlineTimeStart;
        }

        public void setDeadlineTimeStart(String deadlineTimeStart) {
            this.deadlineTimeStart = deadlineTimeStart;
        }

        /**
         * Returns the held reference itself, so changes made through it show up in this DataBean.
         */
        public OrderReceiveAddressBean getOrderReceiveAddress() {
            return orderReceiveAddress;
        }

        public void setOrderReceiveAddress(OrderReceiveAddressBean orderReceiveAddress) {
            this.orderReceiveAddress = orderReceiveAddress;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getVoucherCode() {
            return voucherCode;
        }

        public void setVoucherCode(String voucherCode) {
            this.voucherCode = voucherCode;
        }

        public int getOrderItemId() {
            return orderItemId;
        }

        public void setOrderItemId(int orderItemId) {
            this.orderItemId = orderItemId;
        }

        /**
         * Seven String fields describing where and how an order is delivered. Each starts null and
         * is stored exactly as given.
         */
        public static class OrderReceiveAddressBean {

            private String consigneeName;
            private String consigneePhone;
            private String locationName;
            private String detailAddress;
            /**
             * Delivery time and the two express fields are independent text values. Any of them
             * may be null while the address fields are filled.
             */
            private String deliveryTime;
            private String expressCode;
            private String expressName;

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

            public String getDeliveryTime() {
                return deliveryTime;
            }

            public void setDeliveryTime(String deliveryTime) {
                this.deliveryTime = deliveryTime;
            }

            public String getExpressCode() {
                return expressCode;
            }

            public void setExpressCode(String expressCode) {
                this.expressCode = expressCode;
            }

            public String getExpressName() {
                return expressName;
            }

            public void setExpressName(String expressName) {
                this.expressName = expressName;
            }
        }
    }
}
