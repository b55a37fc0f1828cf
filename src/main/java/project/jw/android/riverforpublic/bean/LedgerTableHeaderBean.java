/*
 * Holds a result, a message and a list of RowsBean column headers, each pairing a chineseName with
 * an englishName.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class LedgerTableHeaderBean {

    private String result;
    /**
     * rows is null until setRows runs. Its order is whatever list the setter was given, since
     * nothing here sorts it.
     */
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

    /**
     * Each entry pairs two names for one column. Neither is checked, so a header with a null
     * englishName is kept as is.
     */
    public static class RowsBean {

        private String chineseName;
        private String englishName;

        public String getChineseName() {
            return chineseName;
        }

        public void setChineseName(String chineseName) {
            this.chineseName = chineseName;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }
    }
}
