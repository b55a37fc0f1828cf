/*
 * Holds result and message strings with a List named rows of RowsBean entries, each an int
 * companyId and a companyName string. It uses the key rows where the other beans here use data.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class CompanyListBean {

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
         * int, so a missing id reads as 0. companyName stays null when unset.
         */
        private int companyId;
        private String companyName;

        public int getCompanyId() {
            return companyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
