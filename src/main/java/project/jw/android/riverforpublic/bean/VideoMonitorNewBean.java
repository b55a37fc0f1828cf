/*
 * Holds a result and msg string with one DataBean that groups a list of ListBean entries and an
 * int total. Each ListBean describes one video monitor with type, reachName, videoMonitorName and
 * videoMonitorId strings. The layers nest as response, then data, then list, so reaching an entry
 * goes through getData().getList().get(i), and each step can be null when the field was never set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class VideoMonitorNewBean {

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

        private List<DataBean.ListBean> list;
        /**
         * total is set independently of list, so it need not equal list.size(); for example a list
         * of 10 entries can sit beside a total of 35. As a primitive it reads 0 when unset.
         */
        private int total;

        public List<DataBean.ListBean> getList() {
            return list;
        }

        public void setList(List<DataBean.ListBean> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class ListBean {

            private String type;
            private String reachName;
            private String videoMonitorName;
            private String videoMonitorId;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getReachName() {
                return reachName;
            }

            public void setReachName(String reachName) {
                this.reachName = reachName;
            }

            public String getVideoMonitorName() {
                return videoMonitorName;
            }

            public void setVideoMonitorName(String videoMonitorName) {
                this.videoMonitorName = videoMonitorName;
            }

            public String getVideoMonitorId() {
                return videoMonitorId;
            }

            public void setVideoMonitorId(String videoMonitorId) {
                this.videoMonitorId = videoMonitorId;
            }
        }
    }
}
