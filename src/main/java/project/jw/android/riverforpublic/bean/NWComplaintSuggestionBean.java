/*
 * Holds a list of report or suggestion rows with a result and message. Each RowsBean stores an id,
 * a type, a terminal name, a state, the report content, a report date and a picture value, all as
 * strings. There is no total field, so the count available here is rows.size().
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class NWComplaintSuggestionBean {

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

        private String reportSuggestionId;
        /**
         * type and state are free strings with no declared set of allowed values, so matching them
         * means comparing text.
         */
        private String type;
        private String terminalInformationName;
        private String state;
        private String reportContent;
        /**
         * reportDate stays text; sorting rows by it depends on the string format, which this class
         * does not check.
         */
        private String reportDate;
        /**
         * reportPic is a single String passed through as received.
         */
        private String reportPic;

        public String getReportSuggestionId() {
            return reportSuggestionId;
        }

        public void setReportSuggestionId(String reportSuggestionId) {
            this.reportSuggestionId = reportSuggestionId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTerminalInformationName() {
            return terminalInformationName;
        }

        public void setTerminalInformationName(String terminalInformationName) {
            this.terminalInformationName = terminalInformationName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getReportContent() {
            return reportContent;
        }

        public void setReportContent(String reportContent) {
            this.reportContent = reportContent;
        }

        public String getReportDate() {
            return reportDate;
        }

        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public String getReportPic() {
            return reportPic;
        }

        public void setReportPic(String reportPic) {
            this.reportPic = reportPic;
        }
    }
}
