/*
 * Holds a result string, a message, an int total and a list of RowsBean entries, each entry
 * carrying four strings about a terminal, an arrival time, a leaving time and a length of time.
 * Every member is a plain field behind a getter/setter pair with no checks, so a getter returns
 * exactly what was last set, or null (0 for total) if nothing was set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class StaffAttendanceBean {

    private String result;
    /**
     * Null until setRows is called; getRows hands back this same list object, so changes a caller
     * makes to it are seen by every other holder of this bean.
     */
    private List<RowsBean> rows;
    /**
     * Stored apart from rows, and nothing here ties it to rows.size(): rows may hold 10 entries
     * while total reads 37.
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

        private String terminalInformation;
        private String arriveTime;
        private String leaveTime;
        /**
         * Kept as text rather than a number or duration, so a caller must parse it before doing
         * any arithmetic with it.
         */
        private String lengthTime;

        public String getTerminalInformation() {
            return terminalInformation;
        }

        public void setTerminalInformation(String terminalInformation) {
            this.terminalInformation = terminalInformation;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public void setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }

        public String getLeaveTime() {
            return leaveTime;
        }

        public void setLeaveTime(String leaveTime) {
            this.leaveTime = leaveTime;
        }

        public String getLengthTime() {
            return lengthTime;
        }

        public void setLengthTime(String lengthTime) {
            this.lengthTime = lengthTime;
        }
    }
}
