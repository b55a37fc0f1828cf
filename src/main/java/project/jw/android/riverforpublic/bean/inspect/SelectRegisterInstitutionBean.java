/*
 * Holds a reply of code, message and a list of institutions, each with an id, a name, a level and
 * a haveSubordinate value. Entries are flat: the bean keeps no parent or child links. Any
 * hierarchy has to be built by the caller from the level and haveSubordinate values.
 */
package project.jw.android.riverforpublic.bean.inspect;

import java.util.List;

public class SelectRegisterInstitutionBean {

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

        private String insId;
        private String insName;
        /**
         * A String, not a boolean. What its values mean depends on what the caller receives.
         */
        private String haveSubordinate;
        private String insLevel;

        public String getInsId() {
            return insId;
        }

        public void setInsId(String insId) {
            this.insId = insId;
        }

        public String getInsName() {
            return insName;
        }

        public void setInsName(String insName) {
            this.insName = insName;
        }

        public String getHaveSubordinate() {
            return haveSubordinate;
        }

        public void setHaveSubordinate(String haveSubordinate) {
            this.haveSubordinate = haveSubordinate;
        }

        public String getInsLevel() {
            return insLevel;
        }

        public void setInsLevel(String insLevel) {
            this.insLevel = insLevel;
        }
    }
}
