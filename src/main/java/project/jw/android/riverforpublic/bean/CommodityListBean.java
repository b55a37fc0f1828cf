/*
 * Mutable holder for a paged set of items. An int code and a message wrap a DataBean whose int
 * total sits beside a List of ListBean rows. Each row has int itemId and state fields and String
 * fields for the name, score, count, conversion type, deadline name and header. No method converts
 * or checks anything, so numeric-looking values such as realScore and itemNum stay as text. The
 * shape matches BusinessManagementListBean, but the two types share no code.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class CommodityListBean {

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

    public static class DataBean {

        /**
         * Not tied to list.size(). A new instance has total 0 and a null list at the same time.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Defaults to 0 when unset, and that cannot be told apart from a real id of 0.
             */
            private int itemId;
            private String conversionDeadlineName;
            private String itemName;
            /**
             * realScore and itemNum are Strings, so arithmetic needs parsing first.
             * Integer.parseInt throws NumberFormatException on null or non-numeric text such as
             * "12 pts".
             */
            private String realScore;
            private String itemNum;
            private String conversionType;
            /**
             * An int here, but CommodityManagementDetailBean.DataBean keeps state as a String, so
             * passing a value between them needs a conversion.
             */
            private int state;
            /**
             * Held as plain text and never checked.
             */
            private String itemHeader;

            public int getItemId() {
                return itemId;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public String getConversionDeadlineName() {
                return conversionDeadlineName;
            }

            public void setConversionDeadlineName(String conversionDeadlineName) {
                this.conversionDeadlineName = conversionDeadlineName;
            }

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

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getItemHeader() {
                return itemHeader;
            }

            public void setItemHeader(String itemHeader) {
                this.itemHeader = itemHeader;
            }
        }
    }
}
