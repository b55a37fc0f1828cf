/*
 * Holds a result string and a list of rows, each row carrying an integer id, a title and a
 * creation time as text; the class only stores and returns these values.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class QuestionsSetBean {

    private String result;
    private List<RowsBean> rows;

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

    public static class RowsBean {

        /**
         * Primitive int, so a row that never gets this set reads as 0 rather than null.
         */
        private int riverHeadWorkId;
        private String title;
        private String createTime;

        public int getRiverHeadWorkId() {
            return riverHeadWorkId;
        }

        public void setRiverHeadWorkId(int riverHeadWorkId) {
            this.riverHeadWorkId = riverHeadWorkId;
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
