/*
 * Wraps a List of DataBean entries, each a msg and code string pair, together with outer result
 * and msg strings. Values are stored and returned as given, with no lookup or validation.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class CheckTypeListBean {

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
         * Shares its name with the outer msg field, but the two are separate fields on different
         * classes. code here is a String, unlike the int code of the Business and Commodity beans.
         */
        private String msg;
        private String code;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
