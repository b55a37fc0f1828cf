/*
 * Holds a response with result and msg strings and one data object. That data object groups three
 * lists of code/value pairs. Every list reuses the same ProblemSourceBean type, so code that reads
 * one list can read the others the same way.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class TaskTypeListBean {

    private String result;
    /**
     * data is a single object, not a list, and the text field is called msg rather than message,
     * so this class does not share its shape with the other response holders.
     */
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
         * processStatus and severityLevel also hold ProblemSourceBean entries, so all three lists
         * have the same paramCode/paramValue shape. Any of them may be null if never set.
         */
        private List<DataBean.ProblemSourceBean> problemSource;
        private List<DataBean.ProblemSourceBean> processStatus;
        private List<DataBean.ProblemSourceBean> severityLevel;

        public List<DataBean.ProblemSourceBean> getProblemSource() {
            return problemSource;
        }

        public void setProblemSource(List<DataBean.ProblemSourceBean> problemSource) {
            this.problemSource = problemSource;
        }

        public List<DataBean.ProblemSourceBean> getProcessStatus() {
            return processStatus;
        }

        public void setProcessStatus(List<DataBean.ProblemSourceBean> processStatus) {
            this.processStatus = processStatus;
        }

        public List<DataBean.ProblemSourceBean> getSeverityLevel() {
            return severityLevel;
        }

        public void setSeverityLevel(List<DataBean.ProblemSourceBean> severityLevel) {
            this.severityLevel = severityLevel;
        }

        /**
         * A plain code/value pair with no constructor of its own, so the implicit no-argument
         * constructor applies.
         */
        public static class ProblemSourceBean {

            private String paramCode;
            private String paramValue;

            public String getParamCode() {
                return paramCode;
            }

            public void setParamCode(String paramCode) {
                this.paramCode = paramCode;
            }

            public String getParamValue() {
                return paramValue;
            }

            public void setParamValue(String paramValue) {
                this.paramValue = paramValue;
            }
        }
    }
}
