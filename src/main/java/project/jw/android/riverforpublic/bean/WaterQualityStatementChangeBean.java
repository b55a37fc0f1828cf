/*
 * Holds a result and msg string with one DataBean made of a chart list of plain strings and a
 * resList of ResListBean entries. Each ResListBean carries a categoryName with total and rate,
 * plus month and year variation values for both, all as strings. Nothing here parses, sums or
 * cross-checks them: every member is a bare getter or setter, and unset fields read as null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class WaterQualityStatementChangeBean {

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

    public static class DataBean {

        /**
         * chart holds bare strings with no link to resList, so its length and order need not match
         * resList.
         */
        private List<String> chart;
        private List<DataBean.ResListBean> resList;

        public List<String> getChart() {
            return chart;
        }

        public void setChart(List<String> chart) {
            this.chart = chart;
        }

        public List<DataBean.ResListBean> getResList() {
            return resList;
        }

        public void setResList(List<DataBean.ResListBean> resList) {
            this.resList = resList;
        }

        public static class ResListBean {

            private String categoryName;
            /**
             * total and rate are text, so a caller must parse them before any arithmetic and
             * handle values that are empty or not numbers.
             */
            private String total;
            private String rate;
            /**
             * The four vary fields come in month and year pairs for rate and total; this class
             * derives none of them from total or rate, so each must be set on its own.
             */
            private String varyRateForMonth;
            private String varyTotalForMonth;
            private String varyRateForYear;
            private String varyTotalForYear;

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public String getVaryRateForMonth() {
                return varyRateForMonth;
            }

            public void setVaryRateForMonth(String varyRateForMonth) {
                this.varyRateForMonth = varyRateForMonth;
            }

            public String getVaryTotalForMonth() {
                return varyTotalForMonth;
            }

            public void setVaryTotalForMonth(String varyTotalForMonth) {
                this.varyTotalForMonth = varyTotalForMonth;
            }

            public String getVaryRateForYear() {
                return varyRateForYear;
            }

            public void setVaryRateForYear(String varyRateForYear) {
                this.varyRateForYear = varyRateForYear;
            }

            public String getVaryTotalForYear() {
                return varyTotalForYear;
            }

            public void setVaryTotalForYear(String varyTotalForYear) {
                this.varyTotalForYear = varyTotalForYear;
            }
        }
    }
}
