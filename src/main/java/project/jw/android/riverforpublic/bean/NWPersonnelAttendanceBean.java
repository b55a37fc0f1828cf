/*
 * Holds a list of attendance rows with a result and message; each RowsBean records an attendance
 * count, an employee name, a terminal name, an arrival time and a length of time, all stored as
 * strings.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class NWPersonnelAttendanceBean {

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
         * attendanceCount is a String, so summing counts across rows requires parsing each one and
         * handling null.
         */
        private String attendanceCount;
        private String employeeName;
        private String terminalName;
        /**
         * arriveTime and lengthTime stay as text; any duration math needs parsing in the caller,
         * and no unit for lengthTime is declared here.
         */
        private String arriveTime;
        private String lengthTime;

        public String getAttendanceCount() {
            return attendanceCount;
        }

        public void setAttendanceCount(String attendanceCount) {
            this.attendanceCount = attendanceCount;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getTerminalName() {
            return terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public void setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }

        public String getLengthTime() {
            return lengthTime;
        }

        public void setLengthTime(String lengthTime) {
            this.lengthTime = lengthTime;
        }
    }
}
