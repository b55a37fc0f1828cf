/*
 * Holds an int code, a message string and a single DataBean that groups a list of ListBean entries
 * with an int totle. Each ListBean carries waterId, insId, waterType, waterName and address
 * strings, the same identifying fields as the by-coordinate list but without position or range.
 * Members are plain getters and setters, so reaching an entry means going through
 * getData().getList(), with each step possibly null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class WaterListByWaterNameBean {

    private int code;
    private DataBean data;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        /**
         * Null until set; the setter keeps the list reference it is given.
         */
        private List<DataBean.ListBean> list;
        /**
         * totle is set on its own, so it can differ from list.size(), for example 5 entries with a
         * totle of 20; unset, it reads 0.
         */
        private int totle;

        public List<DataBean.ListBean> getList() {
            return list;
        }

        public void setList(List<DataBean.ListBean> list) {
            this.list = list;
        }

        public int getTotle() {
            return totle;
        }

        public void setTotle(int totle) {
            this.totle = totle;
        }

        public static class ListBean {

            private String waterId;
            private String insId;
            private String waterType;
            private String waterName;
            private String address;

            public String getWaterId() {
                return waterId;
            }

            public void setWaterId(String waterId) {
                this.waterId = waterId;
            }

            public String getInsId() {
                return insId;
            }

            public void setInsId(String insId) {
                this.insId = insId;
            }

            public String getWaterType() {
                return waterType;
            }

            public void setWaterType(String waterType) {
                this.waterType = waterType;
            }

            public String getWaterName() {
                return waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
