/*
 * Holds two lists of strings, name and value, and a warmFirstLevel string, wrapped with result and
 * msg strings. Nothing converts the values, so callers parse any numbers themselves.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class ChartDataBean {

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
         * name and value are set separately, and nothing checks that their lengths match. Code
         * that pairs them by index must stay within both sizes: with three names and two values,
         * index 2 has no value.
         */
        private List<String> name;
        private List<String> value;
        /**
         * A single String kept beside the lists and never compared with them here.
         */
        private String warmFirstLevel;

        public List<String> getName() {
            return name;
        }

        public void setName(List<String> name) {
            this.name = name;
        }

        public List<String> getValue() {
            return value;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }

        public String getWarmFirstLevel() {
            return warmFirstLevel;
        }

        public void setWarmFirstLevel(String warmFirstLevel) {
            this.warmFirstLevel = warmFirstLevel;
        }
    }
}
