/*
 * Holds an envelope of result and msg strings around a DataBeanX. DataBeanX bundles two float
 * lists, two total strings and a list of series, each series a name with its own float list. This
 * nested DataBean is a separate type from the DataBean classes in other beans of this package,
 * because each is scoped to its outer class. No logic runs here, and lists are stored and returned
 * as the same references, so edits made through a getter change this bean.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralLocalChartNewBean {

    private String result;
    private DataBeanX data;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBeanX {

        /**
         * pieData and legendArray are separate lists, and nothing in this class keeps their
         * lengths equal or pairs them by index.
         */
        private List<Float> pieData;
        private List<String> legendArray;
        private String currentTotalPoints;
        private String lastMonthTotalPoints;
        private List<DataBean> data;

        public List<Float> getPieData() {
            return pieData;
        }

        public void setPieData(List<Float> pieData) {
            this.pieData = pieData;
        }

        public List<String> getLegendArray() {
            return legendArray;
        }

        public void setLegendArray(List<String> legendArray) {
            this.legendArray = legendArray;
        }

        public String getCurrentTotalPoints() {
            return currentTotalPoints;
        }

        public void setCurrentTotalPoints(String currentTotalPoints) {
            this.currentTotalPoints = currentTotalPoints;
        }

        public String getLastMonthTotalPoints() {
            return lastMonthTotalPoints;
        }

        public void setLastMonthTotalPoints(String lastMonthTotalPoints) {
            this.lastMonthTotalPoints = lastMonthTotalPoints;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String name;
            /**
             * val holds boxed Float, so an element may be null, and unboxing it to float throws
             * NullPointerException.
             */
            private List<Float> val;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<Float> getVal() {
                return val;
            }

            public void setVal(List<Float> val) {
                this.val = val;
            }
        }
    }
}
