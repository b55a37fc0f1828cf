/*
 * Plain mutable holder for an audit-flow response: result and msg strings sit beside data, a list
 * of DataBean steps. Each step carries eight String fields: creation time, creating user, audit
 * type, status and explanation, flow status, an image reference and a deduction flag. Nothing is
 * computed or checked, so setters store what they are given, getters return the same references,
 * and any field left unset reads as null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class InspectCheckDetailFlowBean {

    private String result;
    /**
     * Unlike the holders here that wrap their list in a DataBean, data is the list itself, so
     * callers iterate getData() directly and must handle null when it was never set.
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

        private String createTime;
        private String proveImage;
        private String flowStatus;
        private String createUser;
        private String auditType;
        private String auditExplain;
        /**
         * Kept as a String, not a boolean, so any comparison against a flag value is left to the
         * caller.
         */
        private String isDeduct;
        private String auditStatus;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getProveImage() {
            return proveImage;
        }

        public void setProveImage(String proveImage) {
            this.proveImage = proveImage;
        }

        public String getFlowStatus() {
            return flowStatus;
        }

        public void setFlowStatus(String flowStatus) {
            this.flowStatus = flowStatus;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getAuditType() {
            return auditType;
        }

        public void setAuditType(String auditType) {
            this.auditType = auditType;
        }

        public String getAuditExplain() {
            return auditExplain;
        }

        public void setAuditExplain(String auditExplain) {
            this.auditExplain = auditExplain;
        }

        public String getIsDeduct() {
            return isDeduct;
        }

        public void setIsDeduct(String isDeduct) {
            this.isDeduct = isDeduct;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }
    }
}
