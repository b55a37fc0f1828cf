/*
 * Wraps an int code, a string message and a list of DataBean entries that each pair an id with a
 * name, both strings; the class only stores and returns these values.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class MerchantListBean {

    private int code;
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    /**
     * One list entry; id is kept as a String, so any numeric comparison needs parsing by the
     * caller.
     */
    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
