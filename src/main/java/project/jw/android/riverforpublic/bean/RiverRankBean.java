/*
 * Holds a result string, a message and a list of rows, each with a head name, a foreign company
 * and a score, all stored as text.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class RiverRankBean {

    private String result;
    private String message;
    /**
     * The getter returns the stored list itself, so a caller sorting it reorders the bean's rows.
     */
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String riverHeadName;
        private String foreignCompany;
        /**
         * The score is a string, so sorting rows by it directly compares text: "9" sorts after
         * "10" unless the caller parses the values first.
         */
        private String score;

        public String getRiverHeadName() {
            return riverHeadName;
        }

        public void setRiverHeadName(String riverHeadName) {
            this.riverHeadName = riverHeadName;
        }

        public String getForeignCompany() {
            return foreignCompany;
        }

        public void setForeignCompany(String foreignCompany) {
            this.foreignCompany = foreignCompany;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
