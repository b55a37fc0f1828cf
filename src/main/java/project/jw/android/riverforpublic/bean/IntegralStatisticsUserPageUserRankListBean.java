/*
 * Holds a result and message envelope over a list of DataBean rows, each with a name, a count and
 * a ratio, all kept as strings. The class does no parsing, sorting or checking.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralStatisticsUserPageUserRankListBean {

    private String result;
    /**
     * The list keeps the order it was set in.
     */
    private List<DataBean> data;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private String name;
        private String count;
        /**
         * ratio is not derived from count here, so a row with count "0" can still carry any ratio
         * text.
         */
        private String ratio;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }
}
