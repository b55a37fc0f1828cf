/*
 * Uses an envelope of an int code, a DataBean and a msg string, where DataBean wraps a list of
 * ListBean entries. Each entry holds six strings for a bill id, a time, a supervised party, a
 * type, a terName and a status. Reaching an entry goes through getData() and then getList(), and
 * every getter returns the stored object without copying.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SuperviseRecordListBean {

    /**
     * An int that reads 0 until set, so an instance never filled cannot be told apart from one
     * whose code was set to 0.
     */
    private int code;
    /**
     * Null until set; getData().getList() can fail at either step, because data and list each stay
     * null until their setters run.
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
         * Written as DataBean.ListBean, which inside DataBean names the same nested class as plain
         * ListBean.
         */
        private List<DataBean.ListBean> list;

        public List<DataBean.ListBean> getList() {
            return list;
        }

        public void setList(List<DataBean.ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String supervisorBillId;
            /**
             * A string, not a date type, so parsing, ordering and time zone handling fall to the
             * caller.
             */
            private String supervisorTime;
            private String beSupervisor;
            private String type;
            private String terName;
            /**
             * Free text; nothing restricts it to a fixed set of values.
             */
            private String status;

            public String getSupervisorBillId() {
                return supervisorBillId;
            }

            public void setSupervisorBillId(String supervisorBillId) {
                this.supervisorBillId = supervisorBillId;
            }

            public String getSupervisorTime() {
                return supervisorTime;
            }

            public void setSupervisorTime(String supervisorTime) {
                this.supervisorTime = supervisorTime;
            }

            public String getBeSupervisor() {
                return beSupervisor;
            }

            public void setBeSupervisor(String beSupervisor) {
                this.beSupervisor = beSupervisor;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTerName() {
                return terName;
            }

            public void setTerName(String terName) {
                this.terName = terName;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
