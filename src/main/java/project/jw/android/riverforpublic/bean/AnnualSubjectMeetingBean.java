/*
 * Holds a response made of a count, status text (result, message), an int failedCode and a list of
 * RowsBean records. Each record carries a year, employee and institution names, work text and two
 * sets of file fields. Getters return fields unchanged, so unset String and list fields read null
 * and unset ints read 0, unlike the empty-string fallbacks of AnnualPerformanceReportBean.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class AnnualSubjectMeetingBean {

    /**
     * total is stored on its own and is not derived from rows, so nothing here keeps it equal to
     * getRows().size(); total may hold 25 while rows holds 10.
     */
    private int total;
    private String result;
    private String message;
    /**
     * Primitive int, so an unset failedCode reads 0 and cannot be told apart from an explicit 0.
     */
    private int failedCode;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getFailedCode() {
        return failedCode;
    }

    public void setFailedCode(int failedCode) {
        this.failedCode = failedCode;
    }

    /**
     * Returns the field itself, which is null until setRows runs. Guard before iterating, because
     * a for-each loop over null throws NullPointerException.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One record. Every field is a String, including isReported and the file sizes, and each
     * getter returns null when its field was never set.
     */
    public static class RowsBean {

        private String employeeName;
        private String institutionName;
        /**
         * File data comes in two slots, One and Two, each spread over three fields: fileName,
         * fileSize and user_fileName. Nothing keeps the three fields of a slot in step, so a slot
         * can have a name with no size.
         */
        private String fileNameOne;
        private String fileNameTwo;
        private String fileSizeOne;
        private String fileSizeTwo;
        private String entryDate;
        private String reportPerson;
        /**
         * isReported is text, not a boolean, so callers compare its value with equals. Calling a
         * method on it when it is unset throws, because the getter returns null.
         */
        private String isReported;
        private String workContet;
        private String year;
        private String id;
        private String riverName;
        private String updateTime;
        private String user_fileNameOne;
        private String user_fileNameTwo;

        public String getFileSizeOne() {
            return fileSizeOne;
        }

        public void setFileSizeOne(String fileSizeOne) {
            this.fileSizeOne = fileSizeOne;
        }

        public String getFileSizeTwo() {
            return fileSizeTwo;
        }

        public void setFileSizeTwo(String fileSizeTwo) {
            this.fileSizeTwo = fileSizeTwo;
        }

        /**
         * Accessor names keep the field's underscore, as in getUser_fileNameOne, so renaming the
         * field means renaming these accessors to match.
         */
        public String getUser_fileNameOne() {
            return user_fileNameOne;
        }

        public void setUser_fileNameOne(String user_fileNameOne) {
            this.user_fileNameOne = user_fileNameOne;
        }

        public String getIsReported() {
            return isReported;
        }

        public void setIsReported(String isReported) {
            this.isReported = isReported;
        }

        public String getFileNameTwo() {
            return fileNameTwo;
        }

        public void setFileNameTwo(String fileNameTwo) {
            this.fileNameTwo = fileNameTwo;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getUser_fileNameTwo() {
            return user_fileNameTwo;
        }

        public void setUser_fileNameTwo(String user_fileNameTwo) {
            this.user_fileNameTwo = user_fileNameTwo;
        }

        public String getEntryDate() {
            return entryDate;
        }

        public void setEntryDate(String entryDate) {
            this.entryDate = entryDate;
        }

        public String getRiverName() {
            return riverName;
        }

        public void setRiverName(String riverName) {
            this.riverName = riverName;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFileNameOne() {
            return fileNameOne;
        }

        public void setFileNameOne(String fileNameOne) {
            this.fileNameOne = fileNameOne;
        }

        public String getReportPerson() {
            return reportPerson;
        }

        public void setReportPerson(String reportPerson) {
            this.reportPerson = reportPerson;
        }

        public String getWorkContet() {
            return workContet;
        }

        public void setWorkContet(String workContet) {
            this.workContet = workContet;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
