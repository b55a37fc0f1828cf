/*
 * Holds a lake patrol record result: message, result and total at the top level, with a list of
 * RowsBean records. Each record carries task, reach, lake, timing, trace and status data as
 * Strings. Unlike InspectLakeListBean, neither class extends DataSupport or implements
 * Serializable. No getter here replaces null, so getRows and every String getter may return null,
 * and callers must check before use.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class InspectLakeRecordBean {

    private String message;
    private String result;
    /**
     * An int, so it reads 0 when unset while message and result read null; it is kept apart from
     * rows and never compared with their count.
     */
    private int total;

    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the stored list as is, which stays null until setRows is called, so iterating it
     * without a check throws NullPointerException.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One record per row; every field is a String, including times, length, positions and status
     * values. No parsing or validation happens here, so any conversion falls to the caller.
     */
    public static class RowsBean {
        private String createTime;
        private String lastRecordTime;
        private String lakeName;
        private String reachTrace;
        private String type;
        private String time;
        private String validity;
        private String workTrace;
        /**
         * workTrace and workTraceTime are set separately, and nothing in this class keeps them in
         * step.
         */
        private String workTraceTime;
        private String taskDescription;
        private String reachId;
        private String reachName;
        private String lastPosition;
        private String riverHead;
        private String riverHeadType;
        private String endRealTime;
        private String lakeCode;
        private String lakeId;
        private String length;
        private String mobile;
        private String remark;
        private String workPlanDetailId;
        private String refuseReason;
        /**
         * polygonCoord, reachTrace, workTrace and the position fields are held as raw strings, and
         * any coordinate format is left to the code that reads them.
         */
        private String polygonCoord;
        private String patrolPosition;

        /**
         * startTime and endTime sit beside startRealTime and endRealTime as separate fields, so
         * setting one pair leaves the other unchanged.
         */
        private String startTime;// 任务开始时间
        private String sdata;
        private String endTime;
        private String reachCode;
        private String problem;
        /**
         * pauseReason and pausePosition are independent, so either may be null while the other is
         * set.
         */
        private String pauseReason;//暂停原因
        private String pausePosition;
        private String outWorker;
        private String sendState;
        private String startRealTime;
        private String planStatus;

        /**
         * Unlike the int code of InspectProblemCheckDetailBean, this code is a String and may be
         * null.
         */
        private String code;// 任务编号

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getSdata() {
            return sdata;
        }

        public void setSdata(String sdata) {
            this.sdata = sdata;
        }

        public String getLastRecordTime() {
            return lastRecordTime;
        }

        public void setLastRecordTime(String lastRecordTime) {
            this.lastRecordTime = lastRecordTime;
        }


        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRiverHead() {
            return riverHead;
        }

        public void setRiverHead(String riverHead) {
            this.riverHead = riverHead;
        }

        public String getEndRealTime() {
            return endRealTime;
        }

        public void setEndRealTime(String endRealTime) {
            this.endRealTime = endRealTime;
        }

        public String getLakeCode() {
            return lakeCode;
        }

        public void setLakeCode(String lakeCode) {
            this.lakeCode = lakeCode;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getWorkTraceTime() {
            return workTraceTime;
        }

        public void setWorkTraceTime(String workTraceTime) {
            this.workTraceTime = workTraceTime;
        }

        public String getReachTrace() {
            return reachTrace;
        }

        public void setReachTrace(String reachTrace) {
            this.reachTrace = reachTrace;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPauseReason() {
            return pauseReason;
        }

        public void setPauseReason(String pauseReason) {
            this.pauseReason = pauseReason;
        }

        public String getPatrolPosition() {
            return patrolPosition;
        }

        public void setPatrolPosition(String patrolPosition) {
            this.patrolPosition = patrolPosition;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getWorkTrace() {
            return workTrace;
        }

        public void setWorkTrace(String workTrace) {
            this.workTrace = workTrace;
        }

        public String getSendState() {
            return sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public String getTaskDescription() {
            return taskDescription;
        }

        public void setTaskDescription(String taskDescription) {
            this.taskDescription = taskDescription;
        }

        public String getLastPosition() {
            return lastPosition;
        }

        public void setLastPosition(String lastPosition) {
            this.lastPosition = lastPosition;
        }

        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getLakeName() {
            return lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getPolygonCoord() {
            return polygonCoord;
        }

        public void setPolygonCoord(String polygonCoord) {
            this.polygonCoord = polygonCoord;
        }

        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getReachCode() {
            return reachCode;
        }

        public void setReachCode(String reachCode) {
            this.reachCode = reachCode;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        public String getPausePosition() {
            return pausePosition;
        }

        public void setPausePosition(String pausePosition) {
            this.pausePosition = pausePosition;
        }

        public String getLakeId() {
            return lakeId;
        }

        public void setLakeId(String lakeId) {
            this.lakeId = lakeId;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getWorkPlanDetailId() {
            return workPlanDetailId;
        }

        public void setWorkPlanDetailId(String workPlanDetailId) {
            this.workPlanDetailId = workPlanDetailId;
        }

        public String getRiverHeadType() {
            return riverHeadType;
        }

        public void setRiverHeadType(String riverHeadType) {
            this.riverHeadType = riverHeadType;
        }

        public String getStartRealTime() {
            return startRealTime;
        }

        public void setStartRealTime(String startRealTime) {
            this.startRealTime = startRealTime;
        }

        /**
         * planStatus and sendState are separate status strings, and this class places no rule on
         * how their values relate.
         */
        public String getPlanStatus() {
            return planStatus;
        }

        public void setPlanStatus(String planStatus) {
            this.planStatus = planStatus;
        }

        /**
         * Returned unchanged and possibly null, as every getter of this class does.
         */
        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
