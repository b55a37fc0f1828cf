/*
 * Holds a result string, a message and a list of rows, each row pairing a person's name and
 * telephone with a reach name and an employee id, all as text.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SearchMasterListBean {

    private String result;
    /**
     * Null until set; the getter returns that null rather than an empty list, so callers check it
     * before iterating.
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

        private String name;
        private String telephone;
        private String reachName;
        /**
         * The employee id is text rather than a number, so ids compare with equals on strings, and
         * leading zeros or spaces make otherwise equal ids differ.
         */
        private String employeeId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }
    }
}
