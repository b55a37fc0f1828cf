/*
 * Holds a problem-report summary response: an int code, msg and result text, and a DataBean with
 * two report blocks, taskReport and lowTaskReport, each paired with a rate, varyRate and
 * lowVaryRate. The two nested report classes have identical fields and accessors. Each of their
 * count getters returns "--" in place of null, so a missing count can be shown directly, while
 * processRate is a double that reads 0.0 when unset. msg and result fall back to "", but data and
 * the two report objects have no fallback and may be null.
 */
package project.jw.android.riverforpublic.bean;

public class MasterProblemReportBean {

    /**
     * getData returns null when unset, unlike getMsg and getResult, so check it before reaching
     * into the reports.
     */
    private DataBean data;
    private String msg;
    private String result;
    private int code;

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

    public String getMsg() {
        return msg == null? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class DataBean {

        /**
         * varyRate and lowVaryRate are primitive doubles, so an absent value reads as 0.0 and
         * cannot be told apart from a real zero.
         */
        private double varyRate;
        private TaskReportBean taskReport;
        private LowTaskReportBean lowTaskReport;
        private double lowVaryRate;

        public double getVaryRate() {
            return varyRate;
        }

        public void setVaryRate(double varyRate) {
            this.varyRate = varyRate;
        }

        public TaskReportBean getTaskReport() {
            return taskReport;
        }

        public void setTaskReport(TaskReportBean taskReport) {
            this.taskReport = taskReport;
        }

        public LowTaskReportBean getLowTaskReport() {
            return lowTaskReport;
        }

        public void setLowTaskReport(LowTaskReportBean lowTaskReport) {
            this.lowTaskReport = lowTaskReport;
        }

        public double getLowVaryRate() {
            return lowVaryRate;
        }

        public void setLowVaryRate(double lowVaryRate) {
            this.lowVaryRate = lowVaryRate;
        }

        /**
         * Counts are Strings with a "--" fallback, so code that parses them must handle "--":
         * Integer.parseInt("--") throws NumberFormatException.
         */
        public static class TaskReportBean {

            private String allTotal;
            /**
             * processRate is numeric while the counts beside it are text. Nothing here computes it
             * from processedTotal and allTotal, so it is only the value that was set.
             */
            private double processRate;
            private String processedTotal;
            private String timeOutTotal;
            private String untreatedTotal;

            public String getAllTotal() {
                return allTotal == null ? "--" : allTotal;
            }

            public void setAllTotal(String allTotal) {
                this.allTotal = allTotal;
            }

            public double getProcessRate() {
                return processRate;
            }

            public void setProcessRate(double processRate) {
                this.processRate = processRate;
            }

            public String getProcessedTotal() {
                return processedTotal == null ? "--" : processedTotal;
            }

            public void setProcessedTotal(String processedTotal) {
                this.processedTotal = processedTotal;
            }

            public String getTimeOutTotal() {
                return timeOutTotal == null ? "--" : timeOutTotal;
            }

            public void setTimeOutTotal(String timeOutTotal) {
                this.timeOutTotal = timeOutTotal;
            }

            public String getUntreatedTotal() {
                return untreatedTotal == null ? "--" : untreatedTotal;
            }

            public void setUntreatedTotal(String untreatedTotal) {
                this.untreatedTotal = untreatedTotal;
            }
        }

        /**
         * Has the same shape and fallbacks as TaskReportBean but is a separate class, so an
         * instance of one cannot be assigned to the other's field, and code handling both must be
         * written for each type.
         */
        public static class LowTaskReportBean {

            private String allTotal;
            private double processRate;
            private String processedTotal;
            private String timeOutTotal;
            private String untreatedTotal;

            public String getAllTotal() {
                return allTotal == null ? "--" : allTotal;
            }

            public void setAllTotal(String allTotal) {
                this.allTotal = allTotal;
            }

            public double getProcessRate() {
                return processRate;
            }

            public void setProcessRate(double processRate) {
                this.processRate = processRate;
            }

            public String getProcessedTotal() {
                return processedTotal == null ? "--" : processedTotal;
            }

            public void setProcessedTotal(String processedTotal) {
                this.processedTotal = processedTotal;
            }

            public String getTimeOutTotal() {
                return timeOutTotal == null ? "--" : timeOutTotal;
            }

            public void setTimeOutTotal(String timeOutTotal) {
                this.timeOutTotal = timeOutTotal;
            }

            public String getUntreatedTotal() {
                return untreatedTotal == null ? "--" : untreatedTotal;
            }

            public void setUntreatedTotal(String untreatedTotal) {
                this.untreatedTotal = untreatedTotal;
            }
        }
    }
}
