/*
 * Holds a result string, a message string and a list of rows, each row a flat set of ten strings.
 * No method combines or checks them. Values come back exactly as set, with null for any field
 * never set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class DutyStatusBean {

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

    /**
     * Three separate name fields (folkRiverHeadName, riverHeadName, lakeHeadName) sit side by
     * side, and nothing here picks one based on type. A caller choosing which to show must do so
     * itself and handle the others being null.
     */
    public static class RowsBean {

        /**
         * Free text; this class defines no fixed set of values for it.
         */
        private String type;
        private String folkRiverHeadName;
        private String riverHeadName;
        private String office;
        private String mobile;
        /**
         * totalize, perform and unPerform are strings, so adding or comparing them needs parsing,
         * and nothing here makes perform plus unPerform equal totalize.
         */
        private String totalize;
        private String perform;
        private String unPerform;
        /**
         * Stored as raw text; not loaded or checked here.
         */
        private String picture;
        private String lakeHeadName;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFolkRiverHeadName() {
            return folkRiverHeadName;
        }

        public void setFolkRiverHeadName(String folkRiverHeadName) {
            this.folkRiverHeadName = folkRiverHeadName;
        }

        public String getRiverHeadName() {
            return riverHeadName;
        }

        public void setRiverHeadName(String riverHeadName) {
            this.riverHeadName = riverHeadName;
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

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getTotalize() {
            return totalize;
        }

        public void setTotalize(String totalize) {
            this.totalize = totalize;
        }

        public String getPerform() {
            return perform;
        }

        public void setPerform(String perform) {
            this.perform = perform;
        }

        public String getUnPerform() {
            return unPerform;
        }

        public void setUnPerform(String unPerform) {
            this.unPerform = unPerform;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getLakeHeadName() {
            return lakeHeadName;
        }

        public void setLakeHeadName(String lakeHeadName) {
            this.lakeHeadName = lakeHeadName;
        }
    }
}
