/*
 * Holds a list reply of alarm records: result and msg, and a data object wrapping the list. Unlike
 * the process list reply, no total comes with it. Each entry has an int id
 * (alarmWellLevelRecordId) and four strings: the sewage discharge monitor name, a create time, an
 * alarm type and a status.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class AlarmRecordListBean {

    private String result;
    private DataBean data;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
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
         * No count travels with the list, so its size is the only measure this object gives; it is
         * null until set.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * An unset id reads as 0, which cannot be told apart from a real id of 0.
             */
            private int alarmWellLevelRecordId;
            private String sewageDischargeMonitorName;
            private String createTime;
            private String alarmType;
            /**
             * Kept as free text; no allowed values are enforced here.
             */
            private String status;

            public int getAlarmWellLevelRecordId() {
                return alarmWellLevelRecordId;
            }

            public void setAlarmWellLevelRecordId(int alarmWellLevelRecordId) {
                this.alarmWellLevelRecordId = alarmWellLevelRecordId;
            }

            public String getSewageDischargeMonitorName() {
                return sewageDischargeMonitorName;
            }

            public void setSewageDischargeMonitorName(String sewageDischargeMonitorName) {
                this.sewageDischargeMonitorName = sewageDischargeMonitorName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getAlarmType() {
                return alarmType;
            }

            public void setAlarmType(String alarmType) {
                this.alarmType = alarmType;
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
