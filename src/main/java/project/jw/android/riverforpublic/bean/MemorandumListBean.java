/*
 * Holds a result, a message and a list of RowsBean entries, each with account, name, mobile,
 * street, office and community Strings. There is no total field, so the list size is the only
 * count available.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class MemorandumListBean {

    private String result;
    /**
     * rows is null until setRows runs. The setter keeps the given list reference, so later changes
     * to that list show through getRows.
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

    public static class RowsBean {

        /**
         * account is a String with no uniqueness rule here, so duplicate accounts in rows are
         * stored as separate entries.
         */
        private String account;
        private String name;
        private String mobile;
        private String street;
        private String office;
        private String community;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            // mobile is returned exactly as set, with no format check or trimming.
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getOffice() {
            return office;
        }

        public void setOffice(String office) {
            this.office = office;
        }

        public String getCommunity() {
            return community;
        }

        public void setCommunity(String community) {
            this.community = community;
        }
    }
}
