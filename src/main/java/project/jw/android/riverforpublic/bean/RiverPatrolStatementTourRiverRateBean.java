/*
 * Holds a result string, a msg and a list of data items, each with an institution name, a total
 * count and a water proportion, all stored as text exactly as given.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class RiverPatrolStatementTourRiverRateBean {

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

        private String instName;
        private String totalCount;
        /**
         * The proportion is kept as unparsed text, so any numeric use, such as sorting, needs a
         * conversion in the caller, or values compare as strings.
         */
        private String waterProportion;

        public String getInstName() {
            return instName;
        }

        public void setInstName(String instName) {
            this.instName = instName;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getWaterProportion() {
            return waterProportion;
        }

        public void setWaterProportion(String waterProportion) {
            this.waterProportion = waterProportion;
        }
    }
}
