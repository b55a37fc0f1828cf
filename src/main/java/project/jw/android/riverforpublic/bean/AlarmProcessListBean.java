/*
 * Holds a paged alarm-process reply: result and msg at the top, and a data object with a total and
 * the list of alarm entries. Each entry carries an int record id, and all of its other fields are
 * strings: time, content, water name, state name, state and type. Values are only stored and
 * returned; nothing is parsed or checked.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class AlarmProcessListBean {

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
         * total is text, not a number, so code that needs a count has to parse it and deal with
         * null or non-numeric text.
         */
        private String total;
        /**
         * data and list are both null until set, so reaching an entry takes two null checks.
         */
        private List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * An int, so an entry whose id was never set reads as 0 rather than null.
             */
            private int alarmRecordId;
            private String alarmTime;
            private String alarmContent;
            private String waterName;
            /**
             * alarmStateName and alarmState are separate fields, and nothing here keeps them in
             * step.
             */
            private String alarmStateName;
            private String alarmType;
            private String alarmState;

            public int getAlarmRecordId() {
                return alarmRecordId;
            }

            public void setAlarmRecordId(int alarmRecordId) {
                this.alarmRecordId = alarmRecordId;
            }

            public String getAlarmTime() {
                return alarmTime;
            }

            public void setAlarmTime(String alarmTime) {
                this.alarmTime = alarmTime;
            }

            public String getAlarmContent() {
                return alarmContent;
            }

            public void setAlarmContent(String alarmContent) {
                this.alarmContent = alarmContent;
            }

            public String getWaterName() {
                return waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public String getAlarmStateName() {
                return alarmStateName;
            }

            public void setAlarmStateName(String alarmStateName) {
                this.alarmStateName = alarmStateName;
            }

            public String getAlarmType() {
                return alarmType;
            }

            public void setAlarmType(String alarmType) {
                this.alarmType = alarmType;
            }

            public String getAlarmState() {
                return alarmState;
            }

            public void setAlarmState(String alarmState) {
                this.alarmState = alarmState;
            }
        }
    }
}
