/*
 * Wraps a result string, a message and a list of RowsBean key/value string pairs, all set and read
 * through getter/setter pairs that do no validation or copying.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class StatisticProjectBean {

    private String result;
    private List<RowsBean> rows;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Key and value are both strings, so a numeric value must be parsed by the caller; rows is a
     * plain List, so two rows with the same key stay separate and are not merged.
     */
    public static class RowsBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
