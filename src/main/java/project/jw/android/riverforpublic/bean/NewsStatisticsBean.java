/*
 * Holds per-institution news statistics: a result string, a message, and rows of counts keyed by
 * institution name. Each count is a String, so callers must parse it before doing arithmetic. A
 * null or non-numeric value makes Integer.parseInt throw.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class NewsStatisticsBean {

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
         * No rule here ties the counts together. For example, totalCount "10", checkCount "6" and
         * notCheckCount "4" add up only because the data says so; the bean would hold "10", "6"
         * and "9" just the same.
         */
        private String institutionName;
        private String totalCount;
        private String checkCount;
        private String notCheckCount;
        private String passCount;

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getCheckCount() {
            return checkCount;
        }

        public void setCheckCount(String checkCount) {
            this.checkCount = checkCount;
        }

        public String getNotCheckCount() {
            return notCheckCount;
        }

        public void setNotCheckCount(String notCheckCount) {
            this.notCheckCount = notCheckCount;
        }

        public String getPassCount() {
            return passCount;
        }

        public void setPassCount(String passCount) {
            this.passCount = passCount;
        }
    }
}
