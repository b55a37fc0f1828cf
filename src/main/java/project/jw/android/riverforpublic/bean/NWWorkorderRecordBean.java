/*
 * Defines only a nested row type for operation records. The outer class has no fields or methods
 * of its own, so a record list has to be typed with the nested RowsBean directly.
 */
package project.jw.android.riverforpublic.bean;

public class NWWorkorderRecordBean {


    /**
     * Each row stores who acted, what was done, a remark and a time, all as Strings. operationTime
     * is not parsed into a date here, so sorting by it sorts the text.
     */
    public static class RowsBean {

        private String operatingRecordRemark;
        private String operationUser;
        private String operationContent;
        private String operationTime;

        public String getOperatingRecordRemark() {
            return operatingRecordRemark;
        }

        public void setOperatingRecordRemark(String operatingRecordRemark) {
            this.operatingRecordRemark = operatingRecordRemark;
        }

        public String getOperationUser() {
            return operationUser;
        }

        public void setOperationUser(String operationUser) {
            this.operationUser = operationUser;
        }

        public String getOperationContent() {
            return operationContent;
        }

        public void setOperationContent(String operationContent) {
            this.operationContent = operationContent;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public void setOperationTime(String operationTime) {
            this.operationTime = operationTime;
        }
    }
}
