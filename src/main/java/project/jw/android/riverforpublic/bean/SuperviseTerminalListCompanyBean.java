/*
 * Uses the code/data/msg envelope, where DataBean wraps a list of ListBean entries, each holding
 * three strings: supCompany, employeeId and telephone. Entries are reached through
 * getData().getList(), and each getter returns the stored object unchanged.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SuperviseTerminalListCompanyBean {

    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        /**
         * Null until set; getList returns this same list, so edits through it change the bean.
         */
        private List<DataBean.ListBean> list;

        public List<DataBean.ListBean> getList() {
            return list;
        }

        public void setList(List<DataBean.ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Free text; two entries with the same supCompany are not merged, since the list keeps
             * every entry as added.
             */
            private String supCompany;
            private String employeeId;
            /**
             * A string, so leading zeros and symbols survive and no format is checked.
             */
            private String telephone;

            public String getSupCompany() {
                return supCompany;
            }

            public void setSupCompany(String supCompany) {
                this.supCompany = supCompany;
            }

            public String getEmployeeId() {
                return employeeId;
            }

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }
        }
    }
}
