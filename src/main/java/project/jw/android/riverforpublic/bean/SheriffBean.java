/*
 * Wraps a list response made of a total count, a result string and a list of rows. Each row is the
 * nested RowsBean, holding one entry's name, phone, login, department, role and reach details. The
 * getters return fields unchanged, so rows is null if never set and total defaults to 0.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SheriffBean {

    /**
     * total is set independently of rows, and nothing ties it to rows.size(), so it may differ
     * from the number of rows held.
     */
    private int total;
    private String result;
    /**
     * Inside SheriffBean, the simple name RowsBean refers to the nested SheriffBean.RowsBean,
     * which shadows the top-level RowsBean of the same package. The two classes are unrelated and
     * not interchangeable.
     */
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

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * This is a static nested class, so its instances need no SheriffBean instance. Unlike the
     * top-level RowsBean, it neither extends DataSupport nor implements Serializable.
     */
    public static class RowsBean {
        /**
         * sheriffId is an int that defaults to 0 when unset, while the remaining fields are
         * Strings that stay null when unset.
         */
        private int sheriffId;
        private String useType;
        private String sheriffName;
        private String department;
        private String telephone;
        private String loginName;
        private String useStatus;
        private String foreignCompany;
        private String reach;
        private String office;
        private String reachName;
        private String useFlag;
        private String type;
        private String role;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getSheriffId() {
            return sheriffId;
        }

        public void setSheriffId(int sheriffId) {
            this.sheriffId = sheriffId;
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

        public String getUseFlag() {
            return useFlag;
        }

        public void setUseFlag(String useFlag) {
            this.useFlag = useFlag;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getSheriffName() {
            return sheriffName;
        }

        public void setSheriffName(String sheriffName) {
            this.sheriffName = sheriffName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getUseStatus() {
            return useStatus;
        }

        public void setUseStatus(String useStatus) {
            this.useStatus = useStatus;
        }
    }
}
