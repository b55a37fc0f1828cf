/*
 * Holds a paged complaint list three levels deep. The top level has code, message and data; data
 * holds a list of ListBean rows and a total; each row carries an issue id, creation time, state
 * name, theme text, detail, address and a list of LabelsBean, each wrapping one label string.
 * Reading a label means walking data, list, row and labels, and any of those may be null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class MyComplainListBean {

    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * total is stored apart from list; nothing here keeps it equal to list.size(), so the two
         * may differ.
         */
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One complaint row; createTime is a String, so ordering or date math requires parsing by
         * the caller.
         */
        public static class ListBean {

            private String waterIssueId;
            private String createTime;
            private String stateName;
            private String themeStr;
            /**
             * labels may be null or empty, and code that joins label values should handle both
             * cases.
             */
            private List<LabelsBean> labels;
            private String detail;
            private String issueAddress;

            public String getWaterIssueId() {
                return waterIssueId;
            }

            public void setWaterIssueId(String waterIssueId) {
                this.waterIssueId = waterIssueId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getStateName() {
                return stateName;
            }

            public void setStateName(String stateName) {
                this.stateName = stateName;
            }

            public String getThemeStr() {
                return themeStr;
            }

            public void setThemeStr(String themeStr) {
                this.themeStr = themeStr;
            }

            public List<LabelsBean> getLabels() {
                return labels;
            }

            public void setLabels(List<LabelsBean> labels) {
                this.labels = labels;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getIssueAddress() {
                return issueAddress;
            }

            public void setIssueAddress(String issueAddress) {
                this.issueAddress = issueAddress;
            }

            /**
             * Wraps a single labelValue string; a row with three labels holds three LabelsBean
             * objects.
             */
            public static class LabelsBean {

                private String labelValue;

                public String getLabelValue() {
                    return labelValue;
                }

                public void setLabelValue(String labelValue) {
                    this.labelValue = labelValue;
                }
            }
        }
    }
}
