/*
 * Holds a three-part result: an int code, a DataBean payload and a message string. The payload
 * carries an int total and a list of ListBean rows, and each row is a flat record of one order
 * item. Every class here is a plain holder with one getter and setter per field and no logic, so
 * nothing checks, converts or defaults the values it is given. Callers reach a row through
 * getData, then getList, then an index, and each step may yield null when it was never set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class ExchangeListBean {

    /**
     * Primitive int, so an unset code reads as 0 rather than null, and a caller cannot tell an
     * absent code from a real zero.
     */
    private int code;
    /**
     * Null until setData is called, because no default empty payload is created.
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

        /**
         * Stored apart from list, so it can differ from list.size(). Nothing here ties the two
         * together, which means a caller paging on total must still bound its index by the list.
         */
        private int total;
        /**
         * The same reference goes in through setList and out through getList, so a caller that
         * edits the returned list edits this bean's contents.
         */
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
             * The only numeric field in a row: it reads 0 when never set, while every other row
             * field reads null.
             */
            private int orderItemId;
            /**
             * Held as text like every field below it, so any flag, time or status meaning has to
             * be parsed by the caller.
             */
            private String noLimit;
            private String deadlineTime;
            private String itemName;
            private String voucherCode;
            private String orderCode;
            /**
             * Kept as a String, so arithmetic on it needs a parse step that fails on null or
             * non-numeric text.
             */
            private String payScore;
            private String createTime;
            private String itemHeader;
            private String orderStatus;
            private String conversionType;
            private String deadlineTimeName;

            public int getOrderItemId() {
                return orderItemId;
            }

            public void setOrderItemId(int orderItemId) {
                this.orderItemId = orderItemId;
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

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getVoucherCode() {
                return voucherCode;
            }

            public void setVoucherCode(String voucherCode) {
                this.voucherCode = voucherCode;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public String getPayScore() {
                return payScore;
            }

            public void setPayScore(String payScore) {
                this.payScore = payScore;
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

            public String getDeadlineTimeName() {
                return deadlineTimeName;
            }

            public void setDeadlineTimeName(String deadlineTimeName) {
                this.deadlineTimeName = deadlineTimeName;
            }
        }
    }
}
