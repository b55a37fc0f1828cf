/*
 * Holds a parsed reply of nested plain objects: a top-level result and msg string, plus a DataBean
 * with two lists of flow steps and two hand-off records. No method here computes or checks
 * anything. Each getter returns the stored reference and each setter replaces it, so a caller
 * reads from the outside in (getData, then getFlow or getTaskHandBo) and must expect null at any
 * level that was never set. Lists are held as given, not copied, so changes made through a
 * returned list are seen by every other holder of the same bean.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class ComplainFlowBean {

    /**
     * Stays null until setResult is called; no value is checked or normalised here.
     */
    private String result;
    /**
     * Null until set, so chained calls such as getData().getFlow() throw NullPointerException when
     * no payload was stored.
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

    /**
     * Payload that groups the flow lists and hand-off records; every field starts null and none is
     * filled in by this class.
     */
    public static class DataBean {

        /**
         * Held by reference: setFlow stores the given list itself, so later edits to that list
         * show up through getFlow.
         */
        private List<FlowBean> flow;
        /**
         * The element type is FlowTwoBean, not FlowBean, so a List<FlowBean> can't be passed to
         * setFlowTwo even though both element classes have the same six fields; converting between
         * them means copying field by field.
         */
        private List<FlowTwoBean> flowTwo;
        /**
         * May be null independently of taskHandBoTwo; nothing here requires both records, or
         * either one, to be present.
         */
        private TaskHandBoBean taskHandBo;
        private TaskHandBoTwoBean taskHandBoTwo;

        public List<FlowBean> getFlow() {
            return flow;
        }

        public void setFlow(List<FlowBean> flow) {
            this.flow = flow;
        }

        public List<FlowTwoBean> getFlowTwo() {
            return flowTwo;
        }

        public void setFlowTwo(List<FlowTwoBean> flowTwo) {
            this.flowTwo = flowTwo;
        }

        public TaskHandBoBean getTaskHandBo() {
            return taskHandBo;
        }

        public void setTaskHandBo(TaskHandBoBean taskHandBo) {
            this.taskHandBo = taskHandBo;
        }

        public TaskHandBoTwoBean getTaskHandBoTwo() {
            return taskHandBoTwo;
        }

        public void setTaskHandBoTwo(TaskHandBoTwoBean taskHandBoTwo) {
            this.taskHandBoTwo = taskHandBoTwo;
        }

        /**
         * Three string fields with no parsing; gistImage and gistPdf are kept as raw text, in
         * whatever form they were set.
         */
        public static class TaskHandBoBean {

            private String gistImage;
            private String gistPdf;
            private String userName;

            public String getGistImage() {
                return gistImage;
            }

            public void setGistImage(String gistImage) {
                this.gistImage = gistImage;
            }

            public String getGistPdf() {
                return gistPdf;
            }

            public void setGistPdf(String gistPdf) {
                this.gistPdf = gistPdf;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }

        /**
         * Same fields as TaskHandBoBean but a distinct type, so one cannot be assigned to a
         * variable of the other.
         */
        public static class TaskHandBoTwoBean {

            private String gistImage;
            private String gistPdf;
            private String userName;

            public String getGistImage() {
                return gistImage;
            }

            public void setGistImage(String gistImage) {
                this.gistImage = gistImage;
            }

            public String getGistPdf() {
                return gistPdf;
            }

            public void setGistPdf(String gistPdf) {
                this.gistPdf = gistPdf;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }

        /**
         * Six string fields; assignTime is stored as text, so ordering or comparing steps by time
         * needs the caller to parse it first.
         */
        public static class FlowBean {

            private String name;
            private String telPhone;
            private String receptionName;
            private String receptionPhone;
            private String assignTime;
            private String detail;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTelPhone() {
                return telPhone;
            }

            public void setTelPhone(String telPhone) {
                this.telPhone = telPhone;
            }

            public String getReceptionName() {
                return receptionName;
            }

            public void setReceptionName(String receptionName) {
                this.receptionName = receptionName;
            }

            public String getReceptionPhone() {
                return receptionPhone;
            }

            public void setReceptionPhone(String receptionPhone) {
                this.receptionPhone = receptionPhone;
            }

            public String getAssignTime() {
                return assignTime;
            }

            public void setAssignTime(String assignTime) {
                this.assignTime = assignTime;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }
        }

        /**
         * Field-for-field twin of FlowBean kept as its own type, so code that handles both lists
         * needs either two paths or a copy into one type.
         */
        public static class FlowTwoBean {

            private String name;
            private String telPhone;
            private String receptionName;
            private String receptionPhone;
            private String assignTime;
            private String detail;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTelPhone() {
                return telPhone;
            }

            public void setTelPhone(String telPhone) {
                this.telPhone = telPhone;
            }

            public String getReceptionName() {
                return receptionName;
            }

            public void setReceptionName(String receptionName) {
                this.receptionName = receptionName;
            }

            public String getReceptionPhone() {
                return receptionPhone;
            }

            public void setReceptionPhone(String receptionPhone) {
                this.receptionPhone = receptionPhone;
            }

            public String getAssignTime() {
                return assignTime;
            }

            public void setAssignTime(String assignTime) {
                this.assignTime = assignTime;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }
        }
    }
}
