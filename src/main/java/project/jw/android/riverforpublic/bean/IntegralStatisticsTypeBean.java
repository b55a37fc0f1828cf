/*
 * Holds a result and msg envelope over a list of DataBean entries, each with an employeeTypeId, a
 * parentId, a typeName and a boolean flag. Entries come empty through the no-argument constructor
 * or filled through the four-argument one. parentId lets an entry refer to another by id, but
 * nothing here resolves that reference.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralStatisticsTypeBean {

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
        private String employeeTypeId;
        private String typeName;
        private String parentId;

        /**
         * Once the four-argument constructor exists, Java supplies no default constructor, so
         * without this one new DataBean() would not compile.
         */
        public DataBean() {
        }

        /**
         * Parameters come in the order id, parentId, typeName, flag, so the three strings are easy
         * to swap without a compile error.
         */
        public DataBean(String employeeTypeId, String parentId, String typeName, boolean flag) {
            this.employeeTypeId = employeeTypeId;
            this.parentId = parentId;
            this.typeName = typeName;
            this.flag = flag;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getEmployeeTypeId() {
            return employeeTypeId;
        }

        public void setEmployeeTypeId(String employeeTypeId) {
            this.employeeTypeId = employeeTypeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }
    }
}
