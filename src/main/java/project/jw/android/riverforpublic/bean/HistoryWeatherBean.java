/*
 * Plain mutable holder for a weather history payload: an outer object with result and msg strings
 * wraps a DataBean whose list holds ListBean entries, each pairing a weather string with its
 * createTime string. Values go in only through setters and come out through getters, with no
 * checks, so every field, including the list, stays null until it is set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class HistoryWeatherBean {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String weather;
            private String createTime;

            public String getWeather() {
                return weather;
            }

            public void setWeather(String weather) {
                this.weather = weather;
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
