/*
 * Like the upload result holder but with msg instead of message, and DataBean entries that carry
 * only serviceFileName; all members are plain accessors.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class UploadFilesBean {

    /**
     * Defaults to 0 when never set, as it is a primitive int.
     */
    private int code;
    /**
     * Null until set; the setter stores the given list itself.
     */
    private List<DataBean> data;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String serviceFileName;

        public String getServiceFileName() {
            return serviceFileName;
        }

        public void setServiceFileName(String serviceFileName) {
            this.serviceFileName = serviceFileName;
        }
    }
}
