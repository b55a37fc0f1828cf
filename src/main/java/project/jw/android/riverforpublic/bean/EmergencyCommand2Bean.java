/*
 * Holds a parsed reply with result and msg strings and a DataBean that carries an int total beside
 * a list of entries, each entry holding three strings.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class EmergencyCommand2Bean {

    private String result;
    private String msg;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Set on its own, apart from the list, so it need not equal getList().size(). A total of
         * 25 with a list of 10 entries is stored as is, and the field reads 0 if unset.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * createTime is a string, so sorting entries by it relies on the caller parsing it or on
         * its text order.
         */
        public static class ListBean {

            private String waterName;
            private String event;
            private String createTime;

            public String getWaterName() {
                return waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public String getEvent() {
                return event;
            }

            public void setEvent(String event) {
                this.event = event;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
