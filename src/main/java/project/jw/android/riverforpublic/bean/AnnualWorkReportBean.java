/*
 * Holds a list reply of yearly work reports: result, message and rows. Each row names a file twice
 * (fileName and user_fileName) and adds year, employee name, river name, update time and file
 * size, all as strings. Nothing is converted, and unset fields stay null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class AnnualWorkReportBean {

    private String result;
    /**
     * Null until set, so a reader checks it before iterating.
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
         * fileName and user_fileName are independent fields; nothing here derives one from the
         * other.
         */
        private String fileName;
        /**
         * year is text, so numeric comparisons or range checks need it parsed first.
         */
        private String year;
        private String employeeName;
        private String riverName;
        private String updateTime;
        /**
         * The getter and setter keep the underscore in their names, so they match the field name
         * as written.
         */
        private String user_fileName;
        private String fileSize;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getRiverName() {
            return riverName;
        }

        public void setRiverName(String riverName) {
            this.riverName = riverName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUser_fileName() {
            return user_fileName;
        }

        public void setUser_fileName(String user_fileName) {
            this.user_fileName = user_fileName;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }
    }
}
