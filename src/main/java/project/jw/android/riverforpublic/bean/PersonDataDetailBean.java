/*
 * Holds the detail response for one person: result and message strings, a nested employee record,
 * and a reachName string. The employee record stores name, grade, loginName, role, reach,
 * institution and picture as Strings. No member is checked, so a call such as
 * getEmployee().getName() needs a null check on the employee first.
 */
package project.jw.android.riverforpublic.bean;

public class PersonDataDetailBean {

    private String result;
    private String message;
    private EmployeeBean employee;
    /**
     * Sits beside the employee record rather than inside it, and is set separately from
     * EmployeeBean.reach; nothing here keeps the two in step.
     */
    private String reachName;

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

    public EmployeeBean getEmployee() {
        return employee;
    }

    public void setEmployee(EmployeeBean employee) {
        this.employee = employee;
    }

    public String getReachName() {
        return reachName;
    }

    public void setReachName(String reachName) {
        this.reachName = reachName;
    }

    /**
     * grade and role are free Strings, not enums, so this class does not limit the values a caller
     * compares against.
     */
    public static class EmployeeBean {

        private String name;
        private String grade;
        private String loginName;
        private String role;
        private String reach;
        private String institution;
        /**
         * Holds a String only; no loading or format check happens here.
         */
        private String picture;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getReach() {
            return reach;
        }

        public void setReach(String reach) {
            this.reach = reach;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
