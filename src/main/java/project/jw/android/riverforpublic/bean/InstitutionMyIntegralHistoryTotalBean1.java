/*
 * Plain mutable holder for a list of institutions: result and msg strings sit beside data, a list
 * of DataBean entries. Each entry holds an institution's id, name, level path and a lower status
 * marker, all as Strings.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class InstitutionMyIntegralHistoryTotalBean1 {

    private String result;
    /**
     * data is the list itself, not an object wrapping a list, and stays null until setData runs.
     */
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

        private String institutionLevelPath;
        /**
         * Here the institution id is a String, while InstitutionBean stores it as an int, so
         * moving values between the two needs a conversion.
         */
        private String institutionId;
        private String lowerStatus;
        private String institutionName;

        public String getInstitutionLevelPath() {
            return institutionLevelPath;
        }

        public void setInstitutionLevelPath(String institutionLevelPath) {
            this.institutionLevelPath = institutionLevelPath;
        }

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        public String getLowerStatus() {
            return lowerStatus;
        }

        public void setLowerStatus(String lowerStatus) {
            this.lowerStatus = lowerStatus;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }
    }
}
