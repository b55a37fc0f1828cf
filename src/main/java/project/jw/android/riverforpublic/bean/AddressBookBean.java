/*
 * Holds one address-book reply: a result, a message and a list of rows. Each row is either a
 * contact (company, institution, property, name, mobile, office, institutionId) or a sticky group
 * heading. Rows implement the adapter library's MultiItemEntity, so a multi-type list adapter
 * picks each row's layout from getItemType. Nothing here checks or converts a value, and unset
 * strings stay null.
 */
package project.jw.android.riverforpublic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class AddressBookBean {

    private String result;
    /**
     * Null until set, so a reader must check it before iterating.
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

    /**
     * A heading row is built with the two-argument constructor. A contact row built with the
     * no-argument one keeps item type 0 unless setItemType is called.
     */
    public static class RowsBean implements MultiItemEntity {

        /**
         * Public and without a setter, so outside the constructor it can only be written directly;
         * a contact row leaves it null unless it is assigned.
         */
        public String stickyHeadName;
        private int itemType;
        private String institutionId;
        private String company;
        private String institution;
        private String property;
        private String name;
        private String mobile;
        private String office;

        public RowsBean() {
        }

        public RowsBean(int itemType, String stickyHeadName) {
            this.itemType = itemType;
            this.stickyHeadName = stickyHeadName;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getOffice() {
            return office;
        }

        public void setOffice(String office) {
            this.office = office;
        }

        public String getStickyHeadName() {
            return stickyHeadName;
        }
    }
}
