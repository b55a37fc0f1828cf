/*
 * Holds a list of terminal rows with a result and message; each RowsBean has a terminal id, name
 * and site type, all strings, with accessors only.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class NWOwnTerminalListBean {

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
     * These rows use terminalName where the other NW beans use terminalInformationName, so code
     * mapping between them must switch accessors.
     */
    public static class RowsBean {

        private String terminalInformationId;
        private String terminalName;
        /**
         * siteType is free text with no listed allowed values, so grouping rows by it compares
         * strings.
         */
        private String siteType;

        public String getTerminalInformationId() {
            return terminalInformationId;
        }

        public void setTerminalInformationId(String terminalInformationId) {
            this.terminalInformationId = terminalInformationId;
        }

        public String getTerminalName() {
            return terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public String getSiteType() {
            return siteType;
        }

        public void setSiteType(String siteType) {
            this.siteType = siteType;
        }
    }
}
