/*
 * Holds a result, a message and a list of RowsBean records. Each row has ten String fields:
 * department, a name, telephone, office, grade, duty, a reach and its name, and a contact with a
 * phone. Values are passed through unchanged, with no defaults, validation or derived values.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class MasterBean {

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

    /**
     * No equals or hashCode is defined, so identical rows are distinct objects for list lookups
     * and removals.
     */
    public static class RowsBean {

        private String department;
        private String riverHeadName;
        /**
         * telephone and contactsPhone are two independent phone fields. Nothing fills one from the
         * other, so either can be null while the other is set.
         */
        private String telephone;
        private String office;
        private String grade;
        private String duty;
        /**
         * reach and reachName are separate Strings; setting one never updates the other.
         */
        private String reach;
        private String reachName;
        /**
         * contacts and contactsPhone form a second name-and-number pair, held apart from
         * riverHeadName and telephone.
         */
        private String contacts;
        private String contactsPhone;

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getRiverHeadName() {
            return riverHeadName;
        }

        public void setRiverHeadName(String riverHeadName) {
            this.riverHeadName = riverHeadName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getOffice() {
            return office;
        }

        public void setOffice(String office) {
            this.office = office;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getReach() {
            return reach;
        }

        public void setReach(String reach) {
            this.reach = reach;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContactsPhone() {
            return contactsPhone;
        }

        public void setContactsPhone(String contactsPhone) {
            this.contactsPhone = contactsPhone;
        }
    }
}
