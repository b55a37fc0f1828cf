/*
 * Holds a list of log entries: result and message strings plus rows. Each row has a numeric log
 * id, terminalInformation, outWorker, a creation time and two image-like string fields. Getters
 * and setters store references directly, so nothing is copied or validated, and absent values stay
 * null or 0.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class OperationLogListBean {

    private String result;
    private List<RowsBean> rows;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class RowsBean {

        /**
         * An unset id reads as 0, the same value a real id of 0 would give.
         */
        private int outWorkLogId;
        private String terminalInformation;
        private String outWorker;
        private String createTime;
        /**
         * imageOne and picture are separate Strings with no rule here choosing between them;
         * either, both or neither may be set.
         */
        private String imageOne;
        private String picture;

        public int getOutWorkLogId() {
            return outWorkLogId;
        }

        public void setOutWorkLogId(int outWorkLogId) {
            this.outWorkLogId = outWorkLogId;
        }

        public String getTerminalInformation() {
            return terminalInformation;
        }

        public void setTerminalInformation(String terminalInformation) {
            this.terminalInformation = terminalInformation;
        }

        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getImageOne() {
            return imageOne;
        }

        public void setImageOne(String imageOne) {
            this.imageOne = imageOne;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
