/*
 * Holds a list response of RowsBean contacts, each with name, office and mobile strings. It also
 * carries result, message and an int total kept apart from the list. Getters and setters only pass
 * values through.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class LedgerAddressBookBean {

    private String result;
    private List<RowsBean> rows;
    /**
     * total is a separate count, not derived from rows. It reads 0 until set and may differ from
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

    public static class RowsBean {

        private String name;
        private String office;
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOffice() {
            return office;
        }

        public void setOffice(String office) {
            this.office = office;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * mobile is a plain String with no format check, so any text set here is returned as is.
         */
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
