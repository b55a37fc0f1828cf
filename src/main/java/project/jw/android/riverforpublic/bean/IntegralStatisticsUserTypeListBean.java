/*
 * Holds result and message strings over a list of DataBean entries, each a value and a name, both
 * strings; the methods only store and return them.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralStatisticsUserTypeListBean {

    private String result;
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

        /**
         * value is text, so any numeric use needs parsing, and parsing null or non-numeric text
         * throws.
         */
        private String value;
        private String name;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
