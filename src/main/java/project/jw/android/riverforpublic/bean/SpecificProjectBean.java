/*
 * Holds a result string, an integer total and a list of rows, each row with a code, a creator, a
 * title and a creation time, all as text.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SpecificProjectBean {

    private String result;
    private List<RowsBean> rows;
    /**
     * Kept apart from the list and not derived from rows.size(); it reads 0 when never set.
     */
    private int total;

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

    public static class RowsBean {

        private String code;
        /**
         * The accessors follow the field name as written, getCreater and setCreater.
         */
        private String creater;
        private String title;
        /**
         * The creation time is text, not a date type, so ordering rows by it depends on its text
         * format.
         */
        private String createTime;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCreater() {
            return creater;
        }

        public void setCreater(String creater) {
            this.creater = creater;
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
