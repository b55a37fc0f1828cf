/*
 * Holds a response made of an int code, a message and one DataBean describing a single item.
 * Setters store values exactly as given, including null, while every String getter in both classes
 * turns null into the empty string at read time, so the fields themselves can stay null. The int
 * fields and getData are the exceptions: code and itemId read as 0 when unset, and getData returns
 * null until setData is called.
 */
package project.jw.android.riverforpublic.bean;

public class CommodityDetailBean {

    /**
     * No accepted values are checked here; an unset code reads as 0, which a caller cannot tell
     * apart from a code of 0 that was set.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Null becomes the empty string, so isEmpty() on the result is true both for an unset message
     * and for one set to an empty string.
     */
    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Unlike the String getters, this returns null until setData is called, so callers must check
     * it before reading item fields.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class whose String getters never return null, though the fields may; for
     * example, after setItemName(null), getItemName() returns an empty string while the field
     * itself stays null.
     */
    public static class DataBean {

        private int itemId;
        private String itemName;
        private String itemImg;
        private String itemDesc;
        /**
         * itemNum and realScore are text; for an unset value Integer.parseInt receives the empty
         * string and throws NumberFormatException rather than NullPointerException.
         */
        private String itemNum;
        private String realScore;
        private String conversionAddress;
        private String location;
        private String addressName;
        private String conversionDeadline;
        private String conversionType;
        private String want;
        private String specialType;
        private String itemStatus;
        private String itemInsName;
        /**
         * exchangeStart and exchangeEnd are separate text fields; nothing orders them or checks
         * them against conversionDeadline.
         */
        private String exchangeStart;
        private String exchangeEnd;
        /**
         * Held as a string, and an unset value reads as empty, so a flag check must compare text
         * rather than test for null.
         */
        private String noLimit;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName == null ? "" : itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemImg() {
            return itemImg == null ? "" : itemImg;
        }

        public void setItemImg(String itemImg) {
            this.itemImg = itemImg;
        }

        public String getItemDesc() {
            return itemDesc == null ? "" : itemDesc;
        }

        public void setItemDesc(String itemDesc) {
            this.itemDesc = itemDesc;
        }

        public String getItemNum() {
            return itemNum == null ? "" : itemNum;
        }

        public void setItemNum(String itemNum) {
            this.itemNum = itemNum;
        }

        public String getRealScore() {
            return realScore == null ? "" : realScore;
        }

        public void setRealScore(String realScore) {
            this.realScore = realScore;
        }

        public String getConversionAddress() {
            return conversionAddress == null ? "" : conversionAddress;
        }

        public void setConversionAddress(String conversionAddress) {
            this.conversionAddress = conversionAddress;
        }

        public String getLocation() {
            return location == null ? "" : location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getAddressName() {
            return addressName == null ? "" : addressName;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
        }

        public String getConversionDeadline() {
            return conversionDeadline == null ? "" : conversionDeadline;
        }

        public void setConversionDeadline(String conversionDeadline) {
            this.conversionDeadline = conversionDeadline;
        }

        public String getConversionType() {
            return conversionType == null ? "" : conversionType;
        }

        public void setConversionType(String conversionType) {
            this.conversionType = conversionType;
        }

        public String getWant() {
            return want == null ? "" : want;
        }

        public void setWant(String want) {
            this.want = want;
        }

        public String getSpecialType() {
            return specialType == null ? "" : specialType;
        }

        public void setSpecialType(String specialType) {
            this.specialType = specialType;
        }

        public String getItemStatus() {
            return itemStatus == null ? "" : itemStatus;
        }

        public void setItemStatus(String itemStatus) {
            this.itemStatus = itemStatus;
        }

        public String getItemInsName() {
            return itemInsName == null ? "" : itemInsName;
        }

        public void setItemInsName(String itemInsName) {
            this.itemInsName = itemInsName;
        }

        public String getExchangeStart() {
            return exchangeStart == null ? "" : exchangeStart;
        }

        public void setExchangeStart(String exchangeStart) {
            this.exchangeStart = exchangeStart;
        }

        public String getExchangeEnd() {
            return exchangeEnd == null ? "" : exchangeEnd;
        }

        public void setExchangeEnd(String exchangeEnd) {
            this.exchangeEnd = exchangeEnd;
        }

        public String getNoLimit() {
            return noLimit == null ? "" : noLimit;
        }

        public void setNoLimit(String noLimit) {
            this.noLimit = noLimit;
        }


    }
}
