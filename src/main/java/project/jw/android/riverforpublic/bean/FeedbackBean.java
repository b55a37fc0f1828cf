/*
 * Holds a list result: a String result, a list of RowsBean, an int total and a message. Each row
 * carries a title, content and taskStatus as text. Only RowsBean implements Serializable, so a
 * single row can go through Java serialization, but a whole FeedbackBean cannot.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

public class FeedbackBean {

    private String result;
    private List<RowsBean> rows;
    /**
     * Primitive int that reads 0 when unset. It is kept apart from rows and may differ from
     * rows.size().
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

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
     * removing a field changes that value and makes earlier serialized rows unreadable.
     */
    public static class RowsBean implements Serializable {

        private String title;
        private String content;
        private String taskStatus;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }
    }
}
