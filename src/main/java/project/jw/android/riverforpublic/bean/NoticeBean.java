/*
 * Holds a notice list response: result and message strings plus rows, each carrying a notice id, a
 * title and a creation time. It is a plain holder with no checks, so a missing list leaves
 * getRows() returning null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class NoticeBean {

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
         * An int, so an absent id reads as 0. createTime stays a String and is not parsed here.
         */
        private int noticeManageId;
        private String title;
        private String createTime;

        public int getNoticeManageId() {
            return noticeManageId;
        }

        public void setNoticeManageId(int noticeManageId) {
            this.noticeManageId = noticeManageId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
