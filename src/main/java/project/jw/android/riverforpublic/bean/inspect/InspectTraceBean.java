/*
 * Holds a reply of code, message and a data part that pairs a trace of InspectLocationBean points
 * with a length. The length is set independently of the points. Nothing here recomputes it from
 * the trace or keeps the two consistent.
 */
package project.jw.android.riverforpublic.bean.inspect;

import java.util.List;

public class InspectTraceBean {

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

        /**
         * A primitive double, unlike the string values elsewhere, so an unset length reads as 0.0.
         */
        private double length;
        private List<InspectLocationBean> patrolTraceGcj;

        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }

        public List<InspectLocationBean> getPatrolTraceGcj() {
            return patrolTraceGcj;
        }

        public void setPatrolTraceGcj(List<InspectLocationBean> patrolTraceGcj) {
            this.patrolTraceGcj = patrolTraceGcj;
        }
    }
}
