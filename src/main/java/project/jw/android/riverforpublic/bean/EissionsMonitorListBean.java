/*
 * Holds a parsed reply two levels deep: result and msg strings, then a DataBean whose only field
 * is a list of ListBean rows. Reaching a row takes getData().getList().get(i), and either the
 * payload or the list may be null if it was never set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class EissionsMonitorListBean {

    private String result;
    private DataBean data;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Wraps the list alone, with no count or paging fields beside it.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Five string fields stored as given; sewageDischargeId is text, not a number, so matching
         * by it needs equals rather than ==.
         */
        public static class ListBean {

            private String reachName;
            private String sewageDischargeId;
            private String sewageDischargeName;
            /**
             * Stored as raw text; the class does not parse it in any way.
             */
            private String locationMap;
            private String plan;

            public String getReachName() {
                return reachName;
            }

            public void setReachName(String reachName) {
                this.reachName = reachName;
            }

            public String getSewageDischargeId() {
                return sewageDischargeId;
            }

            public void setSewageDischargeId(String sewageDischargeId) {
                this.sewageDischargeId = sewageDischargeId;
            }

            public String getSewageDischargeName() {
                return sewageDischargeName;
            }

            public void setSewageDischargeName(String sewageDischargeName) {
                this.sewageDischargeName = sewageDischargeName;
            }

            public String getLocationMap() {
                return locationMap;
            }

            public void setLocationMap(String locationMap) {
                this.locationMap = locationMap;
            }

            public String getPlan() {
                return plan;
            }

            public void setPlan(String plan) {
                this.plan = plan;
            }
        }
    }
}
