/*
 * Holds a list response in the same envelope shape as the other beans in this package: a count, a
 * message, a result string and a list of RowsBean, where each row is a flat set of text fields.
 * Values are stored by the setters and returned unchanged by the getters, null included, with no
 * defaults or derived fields. Unlike the other two beans, neither class implements Serializable or
 * extends DataSupport, so instances cannot go through Java serialization or be stored through
 * LitePal as written.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

/**
 * total and rows are set independently, so total need not match rows.size().
 */
public class LakeMasterBean {

    /**
     * A primitive int that reads 0 when never set.
     */
    private int total;
    private String message;
    private String result;
    /**
     * Null until setRows runs. getRows then hands back this same reference, so null reaches the
     * caller unchanged, and edits made through the returned list change the bean.
     */
    private List<RowsBean> rows;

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

    /**
     * Has no equals or hashCode override, so rows are compared by identity: two rows with the same
     * lakeHeadId count as separate entries in a HashSet, and indexOf finds only the same object.
     */
    public static class RowsBean {

        /**
         * Every field is a String that stays null until its setter runs. No getter in this class
         * replaces null with "", so callers must check for null before calling string methods on a
         * result.
         */
        private String contactsOffice;
        private String department;
        private String countDateBegin;
        private String contacts;
        private String reach;
        private String foreignCompany;
        private String contactsPhone;
        private String useFlag;
        private String grade;
        private String role;
        private String foreignCompanyTelPhone;
        private String employee;
        private String institution;
        private String loginName;
        private String office;
        private String useType;
        private String lakeName;
        private String countDateEnd;
        private String lakeHeadName;
        private String lake;
        private String entryDate;
        /**
         * Kept as text, like score and the fields whose names suggest dates. Any numeric or date
         * conversion is left to the caller, which must handle both null and text that does not
         * parse.
         */
        private String useCount;
        private String picture;
        private String employeeId;
        private String lakeHeadId;
        private String telephone;
        private String useStatus;
        private String score;
        private String reachName;
        private String lakeHeadCode;
        private String duty;

        /**
         * The accessors follow a different order from the field declarations, but each one reads
         * or writes only its own field, so reordering them changes nothing.
         */
        public String getContactsOffice() {
            return contactsOffice;
        }

        public void setContactsOffice(String contactsOffice) {
            this.contactsOffice = contactsOffice;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        /**
         * Returns the raw text. An empty or null score passes through as is, with no numeric
         * check.
         */
        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getCountDateBegin() {
            return countDateBegin;
        }

        public void setCountDateBegin(String countDateBegin) {
            this.countDateBegin = countDateBegin;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getReach() {
            return reach;
        }

        public void setReach(String reach) {
            this.reach = reach;
        }

        public String getForeignCompany() {
            return foreignCompany;
        }

        public void setForeignCompany(String foreignCompany) {
            this.foreignCompany = foreignCompany;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getLakeHeadCode() {
            return lakeHeadCode;
        }

        public void setLakeHeadCode(String lakeHeadCode) {
            this.lakeHeadCode = lakeHeadCode;
        }

        public String getContactsPhone() {
            return contactsPhone;
        }

        public void setContactsPhone(String contactsPhone) {
            this.contactsPhone = contactsPhone;
        }

        public String getUseFlag() {
            return useFlag;
        }

        public void setUseFlag(String useFlag) {
            this.useFlag = useFlag;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getForeignCompanyTelPhone() {
            return foreignCompanyTelPhone;
        }

        public void setForeignCompanyTelPhone(String foreignCompanyTelPhone) {
            this.foreignCompanyTelPhone = foreignCompanyTelPhone;
        }

        public String getEmployee() {
            return employee;
        }

        public void setEmployee(String employee) {
            this.employee = employee;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getOffice() {
            return office;
        }

        public void setOffice(String office) {
            this.office = office;
        }

        public String getUseType() {
            return useType;
        }

        public void setUseType(String useType) {
            this.useType = useType;
        }

        public String getLakeName() {
            return lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getCountDateEnd() {
            return countDateEnd;
        }

        public void setCountDateEnd(String countDateEnd) {
            this.countDateEnd = countDateEnd;
        }

        public String getLakeHeadName() {
            return lakeHeadName;
        }

        public void setLakeHeadName(String lakeHeadName) {
            this.lakeHeadName = lakeHeadName;
        }

        public String getLake() {
            return lake;
        }

        public void setLake(String lake) {
            this.lake = lake;
        }

        public String getEntryDate() {
            return entryDate;
        }

        public void setEntryDate(String entryDate) {
            this.entryDate = entryDate;
        }

        public String getUseCount() {
            return useCount;
        }

        public void setUseCount(String useCount) {
            this.useCount = useCount;
        }

        /**
         * Returned as stored; nothing in this class checks the value or builds it from other
         * fields.
         */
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

        public String getLakeHeadId() {
            return lakeHeadId;
        }

        public void setLakeHeadId(String lakeHeadId) {
            this.lakeHeadId = lakeHeadId;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getUseStatus() {
            return useStatus;
        }

        /**
         * Like every setter here, it stores the argument directly, so passing null clears the
         * field and getUseStatus returns null afterwards.
         */
        public void setUseStatus(String useStatus) {
            this.useStatus = useStatus;
        }
    }
}
