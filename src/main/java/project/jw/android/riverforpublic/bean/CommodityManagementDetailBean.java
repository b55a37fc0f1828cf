/*
 * Holds one item's detail: an int code and a message wrap a DataBean of nine String fields. These
 * cover the name, score, count, conversion type, conversion address, deadline name, description,
 * state and image. All values are set and read as plain text. Unlike a CommodityListBean row, it
 * has no id field, it keeps state as a String, and it has conversionAddress, itemDesc and itemImg
 * in place of itemHeader.
 */
package project.jw.android.riverforpublic.bean;

public class CommodityManagementDetailBean {

    private int code;
    /**
     * Null on a new instance. getData returns this same object rather than a copy.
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

    public static class DataBean {

        private String itemName;
        /**
         * A String like the list row's realScore, so both need the same parsing before any
         * arithmetic.
         */
        private String realScore;
        private String itemNum;
        private String conversionType;
        private String conversionAddress;
        private String conversionDeadlineName;
        private String itemDesc;
        /**
         * A String here but an int in CommodityListBean.ListBean, so a value read from one cannot
         * go to the other's setter unconverted.
         */
        private String state;
        /**
         * Stored exactly as given, and nothing checks its form.
         */
        private String itemImg;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getRealScore() {
            return realScore;
        }

        public void setRealScore(String realScore) {
            this.realScore = realScore;
        }

        public String getItemNum() {
            return itemNum;
        }

        public void setItemNum(String itemNum) {
            this.itemNum = itemNum;
        }

        public String getConversionType() {
            return conversionType;
        }

        public void setConversionType(String conversionType) {
            this.conversionType = conversionType;
        }

        public String getConversionAddress() {
            return conversionAddress;
        }

        public void setConversionAddress(String conversionAddress) {
            this.conversionAddress = conversionAddress;
        }

        public String getConversionDeadlineName() {
            return conversionDeadlineName;
        }

        public void setConversionDeadlineName(String conversionDeadlineName) {
            this.conversionDeadlineName = conversionDeadlineName;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public void setItemDesc(String itemDesc) {
            this.itemDesc = itemDesc;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getItemImg() {
            return itemImg;
        }

        public void setItemImg(String itemImg) {
            this.itemImg = itemImg;
        }
    }
}
