/*
 * Holds a result string, a message, an update time as text and a list of rows, each row giving a
 * name, a reach name, a picture string and a length. Values are stored and returned as given, with
 * no checks.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class RedBlackInspectLengthBean {

    private String result;
    private List<RowsRedBean> rowsRed;
    private String updateTime;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsRedBean> getRowsRed() {
        return rowsRed;
    }

    public void setRowsRed(List<RowsRedBean> rowsRed) {
        this.rowsRed = rowsRed;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This RowsRedBean is a separate nested class from any same-named class nested elsewhere, so
     * rows of one bean can't be put into the other's list.
     */
    public static class RowsRedBean {

        /**
         * The length is kept as text; Double.parseDouble on it throws NumberFormatException for
         * non-numeric text and NullPointerException for null.
         */
        private String lengths;
        private String picture;
        private String reachName;
        private String name;

        public String getLengths() {
            return lengths;
        }

        public void setLengths(String lengths) {
            this.lengths = lengths;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
