/*
 * Holds a response with an integer code, a message and a list of entries, where each entry carries
 * three string parameters: value, code and type. Nothing here checks code or filters the list.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class TaskThemeBean {

    /**
     * Because code is an int, it reads 0 when never set, which cannot be told apart from an
     * explicit 0.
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

        /**
         * All three parameters are Strings and are stored independently; none is derived from
         * another.
         */
        private String paramValue;
        private String paramCode;
        private String paramType;

        public String getParamValue() {
            return paramValue;
        }

        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }

        public String getParamCode() {
            return paramCode;
        }

        public void setParamCode(String paramCode) {
            this.paramCode = paramCode;
        }

        public String getParamType() {
            return paramType;
        }

        public void setParamType(String paramType) {
            this.paramType = paramType;
        }
    }
}
