/*
 * Holds a paged list of RowsBean records, each a sent message with content, appendix, phone,
 * sendTime and its own result, all Strings. It also carries the outer result, message and an int
 * total. Every field passes through its getter and setter unchanged.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class LedgerMessageRecordBean {

    private String result;
    private List<RowsBean> rows;
    /**
     * total is stored on its own and reads 0 until set. It is not computed from rows.
     */
    private int total;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class RowsBean {

        private String content;
        private String appendix;
        private String phone;
        /**
         * sendTime is kept as text. Nothing here parses or orders by it, so sorting by time needs
         * parsing first.
         */
        private String sendTime;
        /**
         * This result is separate from the outer result of LedgerMessageRecordBean; the two are
         * set and read independently.
         */
        private String result;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAppendix() {
            return appendix;
        }

        public void setAppendix(String appendix) {
            this.appendix = appendix;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
