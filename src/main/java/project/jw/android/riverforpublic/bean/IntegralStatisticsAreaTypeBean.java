/*
 * Holds a result and msg envelope over a list of DataBean entries, each with an institution id, a
 * parent id, a name and a boolean flag. parentId lets entries refer to one another by id, but
 * nothing here builds or checks that link. Entries can be made empty through the no-argument
 * constructor or filled through the four-argument one.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralStatisticsAreaTypeBean {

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

        private boolean flag;
        private String institutionName;
        private String institutionId;
        private String parentId;

        /**
         * Declaring the four-argument constructor removes the implicit default one, so this
         * explicit constructor is what keeps new DataBean() compiling.
         */
        public DataBean() {
        }

        /**
         * Arguments come in the order id, parentId, name, flag, which differs from the field
         * order, so swapping the first three strings still compiles.
         */
        public DataBean(String institutionId, String parentId, String institutionName, boolean flag) {
            this.institutionId = institutionId;
            this.parentId = parentId;
            this.institutionName = institutionName;
            this.flag = flag;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }
    }
}
