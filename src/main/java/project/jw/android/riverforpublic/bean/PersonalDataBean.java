/*
 * Holds a person list response: result and message strings, rows of person records, and an int
 * total. Each row carries picture, employeeId, name, role, mobile, institution, reachName,
 * lakeName and grade, all as Strings with no validation. total is its own field and is not derived
 * from rows, so getTotal() and getRows().size() can differ. For example, total may be 45 while
 * rows holds 20 entries.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class PersonalDataBean {

    private String result;
    private List<RowsBean> rows;
    private String message;
    /**
     * Reads 0 when unset, which looks the same as a count of no records.
     */
    private int total;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class RowsBean {

        private String picture;
        /**
         * A String, so lookups by it must use equals rather than numeric comparison.
         */
        private String employeeId;
        private String name;
        private String role;
        private String mobile;
        private String institution;
        /**
         * reachName and lakeName are independent fields; a row may have one, both or neither
         * filled.
         */
        private String reachName;
        private String lakeName;
        private String grade;

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getLakeName() {
            return lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }
    }
}
