/*
 * Holds a result and msg envelope over a list of DataBean entries, each with an id, a
 * scoreRuleName and a boolean flag. Entries can also be built directly with the three-argument
 * constructor.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralStatisticsIntegralTypeBean {

    private String result;
    private List<DataBean> data;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        /**
         * flag is false for any instance made with the no-argument constructor until setFlag
         * changes it.
         */
        private boolean flag;
        private String id;
        private String scoreRuleName;

        /**
         * Declaring the three-argument constructor removes the implicit default one, so without
         * this constructor new DataBean() would not compile.
         */
        public DataBean() {
        }

        public DataBean(String id, String scoreRuleName, boolean flag) {
            this.id = id;
            this.scoreRuleName = scoreRuleName;
            this.flag = flag;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getScoreRuleName() {
            return scoreRuleName;
        }

        public void setScoreRuleName(String scoreRuleName) {
            this.scoreRuleName = scoreRuleName;
        }
    }
}
