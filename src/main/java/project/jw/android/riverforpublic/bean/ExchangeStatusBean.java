/*
 * Declares only nested holder types. The outer class and DataBean have no fields of their own,
 * while ListBean carries seven String fields for one item with plain getters and setters. Code
 * that wants a row must name it as ExchangeStatusBean.DataBean.ListBean, because neither outer
 * class holds or returns one.
 */
package project.jw.android.riverforpublic.bean;

public class ExchangeStatusBean {

    public static class DataBean {

        public static class ListBean {

            /**
             * All seven fields are Strings that start as null. No setter trims, checks or converts
             * its argument.
             */
            private String itemName;
            private String payScore;
            private String buyerPhone;
            private String createTime;
            private String itemHeader;
            private String orderStatus;
            private String conversionType;

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            /**
             * Text rather than a number, so any score arithmetic needs a parse by the caller that
             * can fail on null.
             */
            public String getPayScore() {
                return payScore;
            }

            public void setPayScore(String payScore) {
                this.payScore = payScore;
            }

            public String getBuyerPhone() {
                return buyerPhone;
            }

            public void setBuyerPhone(String buyerPhone) {
                this.buyerPhone = buyerPhone;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getItemHeader() {
                return itemHeader;
            }

            public void setItemHeader(String itemHeader) {
                this.itemHeader = itemHeader;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getConversionType() {
                return conversionType;
            }

            public void setConversionType(String conversionType) {
                this.conversionType = conversionType;
            }
        }
    }
}
