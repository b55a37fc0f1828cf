/*
 * Uses the code/data/msg envelope, where DataBean wraps a list of ListBean entries, each holding
 * seven strings: terId, employeeId, telephone, terName, beSupervisor, supCompany and townName.
 * Entries are reached through getData().getList(); data and list each stay null until set, and
 * getters return stored objects without copying.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SuperviseTerminalListTerminalBean {

    private int code;
    /**
     * Null until set, so getData().getList() needs a null check at each step.
     */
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
         * getList returns this same list, so changes made through it show up in the bean.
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
             * A string id, compared with equals; "01" and "1" are different values.
             */
            private String terId;
            /**
             * employeeId, telephone and supCompany also appear in
             * SuperviseTerminalListCompanyBean.DataBean.ListBean, but the two are distinct types,
             * so moving data between them is field by field.
             */
            private String employeeId;
            private String telephone;
            private String terName;
            /**
             * Free text; several entries can share the same beSupervisor, and the list keeps each
             * one.
             */
            private String beSupervisor;
            private String supCompany;
            private String townName;

            public String getTerId() {
                return terId;
            }

            public void setTerId(String terId) {
                this.terId = terId;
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

            public String getTerName() {
                return terName;
            }

            public void setTerName(String terName) {
                this.terName = terName;
            }

            public String getBeSupervisor() {
                return beSupervisor;
            }

            public void setBeSupervisor(String beSupervisor) {
                this.beSupervisor = beSupervisor;
            }

            public String getSupCompany() {
                return supCompany;
            }

            public void setSupCompany(String supCompany) {
                this.supCompany = supCompany;
            }

            public String getTownName() {
                return townName;
            }

            public void setTownName(String townName) {
                this.townName = townName;
            }
        }
    }
}
