/*
 * Holds an int code, a message string and a data list of DataBean entries, each with a
 * serviceFileName and a videoCover string, all behind plain getters and setters.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class UploadFileResultBean {

    /**
     * A primitive int, so a missing value reads as 0 rather than null and cannot be told apart
     * from a real 0.
     */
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

    public static class DataBean {

        private String serviceFileName;
        private String videoCover;

        public String getServiceFileName() {
            return serviceFileName;
        }

        public void setServiceFileName(String serviceFileName) {
            this.serviceFileName = serviceFileName;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }
    }
}
