/*
 * Holds a result string and a list of rows, each row giving a head name, a login name, a picture
 * string and three counts kept as text: total, month total and no-month total.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class RiverHeadWorkCountBean {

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

        private String riverHeadName;
        /**
         * The login name is stored separately from riverHeadName; nothing in the class ties the
         * two together.
         */
        private String loginName;
        /**
         * The counts are strings, so numeric use needs parsing, and the bean does not relate the
         * three counts to each other in any way.
         */
        private String totalCount;
        private String monthTotalCount;
        private String noMonthTotalCount;
        private String picture;

        public String getRiverHeadName() {
            return riverHeadName;
        }

        public void setRiverHeadName(String riverHeadName) {
            this.riverHeadName = riverHeadName;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getMonthTotalCount() {
            return monthTotalCount;
        }

        public void setMonthTotalCount(String monthTotalCount) {
            this.monthTotalCount = monthTotalCount;
        }

        public String getNoMonthTotalCount() {
            return noMonthTotalCount;
        }

        public void setNoMonthTotalCount(String noMonthTotalCount) {
            this.noMonthTotalCount = noMonthTotalCount;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
