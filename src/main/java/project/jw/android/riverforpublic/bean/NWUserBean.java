/*
 * Carries the result of a user request: a result and message pair, a nested current-user record,
 * and the wsToken, countTer and kaNum strings. Every field is a String or nested object with a
 * plain getter and setter and no checks, so any of them may be null when unset. Callers reach the
 * user's values through getCurrentUser() and then its members, so the nested object needs a null
 * check first.
 */
package project.jw.android.riverforpublic.bean;

public class NWUserBean {

    private String result;
    private String message;
    /**
     * Null until set. getRoleId(), getTown() and the other nested values can only be reached
     * through it.
     */
    private CurrentUserBean currentUser;
    /**
     * Kept as opaque text; nothing here parses, trims or expires it.
     */
    private String wsToken;
    private String countTer;
    private String kaNum;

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

    public CurrentUserBean getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(CurrentUserBean currentUser) {
        this.currentUser = currentUser;
    }

    public String getWsToken() {
        return wsToken;
    }

    public void setWsToken(String wsToken) {
        this.wsToken = wsToken;
    }

    public String getCountTer() {
        return countTer;
    }

    public void setCountTer(String countTer) {
        this.countTer = countTer;
    }

    public String getKaNum() {
        return kaNum;
    }

    public void setKaNum(String kaNum) {
        this.kaNum = kaNum;
    }

    /**
     * roleId, employeeId and institutionId are Strings, not ints. Comparisons must use equals
     * rather than numeric checks, and an empty string is not the same as null.
     */
    public static class CurrentUserBean {

        private String roleId;
        private String name;
        private String employeeId;
        private String institutionId;
        private String institution;
        private String companyName;
        private String town;

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }
    }
}
