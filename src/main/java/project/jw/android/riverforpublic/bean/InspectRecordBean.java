/*
 * Holds one list response: an envelope with a count, a message and a result string, plus a list of
 * RowsBean records whose fields are all strings except one int id. Values go in through the
 * setters and come back out through the getters with no checks and no derived state. Only two row
 * getters alter what was stored, by mapping null to an empty string. Both classes implement
 * Serializable, so a whole response, rows included, can travel through Java serialization in one
 * piece.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The envelope keeps total and rows side by side but never links them, so total need not equal
 * rows.size(); code that counts or pages must choose which one it relies on.
 */
public class InspectRecordBean implements Serializable {

    /**
     * A primitive int, so a response that never sets it reads back as 0 rather than null.
     */
    private int total;
    private String message;
    private String result;
    /**
     * Serializing the envelope also serializes this list, so the List implementation stored here
     * and every RowsBean in it must be serializable, or writing the object fails with
     * NotSerializableException.
     */
    private List<RowsBean> rows;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the stored reference itself: null if setRows was never called, and otherwise the
     * same list object, so edits made through the returned list change this bean.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Stores the caller's list without copying it, so later changes the caller makes to that list
     * show up through getRows.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Each row is a flat record with no equals or hashCode override, so two rows with identical
     * content stay distinct in a HashSet, and indexOf finds only the very same object.
     */
    public static class RowsBean implements Serializable {

        /**
         * Every String field stays null until its setter runs, and nothing here fills in defaults.
         */
        private String remainTime;
        private String drawType;
        private String drawGCJ;
        private String grade;
        private String createTime;
        private String lastRecordTime;
        private String workTraceGCJ;
        private String lakeId;
        private String type;
        private String lakeCode;
        private String workTraceTime;
        private String sendState;
        private String lakeName;
        private String problem;
        private String riverHeadType;
        private String remark;
        private String reachName;
        private String endTime;
        private String endRealTime;
        private String startTime;
        private String time;
        private String pauseReason;
        private String patrolPosition;
        private String validity;
        private String workTrace;
        private String length;
        private String taskDescription;
        private String lastPosition;
        private String outWorker;
        private String reachCode;
        private String code;
        private String refuseReason;
        private String pausePosition;
        /**
         * The only numeric field. As an int it defaults to 0 when never set, so a stored 0 cannot
         * be told apart from a missing value.
         */
        private int workPlanDetailId;
        private String startRealTime;
        private String planStatus;
        private String mobile;
        private String sdata;
        private String reachId;
        private String riverHead;
        private String institutionId;
        private String waterType;

        /**
         * Returns "" instead of null. For example, a row whose institutionId was never set, or was
         * set to null, reads back as "", so string methods can be called on the result directly.
         */
        public String getInstitutionId() {
            return institutionId == null ? "" : institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        /**
         * Follows the same null-to-empty rule as getInstitutionId: an unset field and an explicit
         * null both read back as "".
         */
        public String getWaterType() {
            return waterType == null ? "" : waterType;
        }

        public void setWaterType(String waterType) {
            this.waterType = waterType;
        }

        /**
         * From here on, each getter returns its field as stored, null included, and each setter
         * stores its argument as given with no trimming or checks. Callers of these accessors must
         * handle null themselves.
         */
        public String getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(String remainTime) {
            this.remainTime = remainTime;
        }

        public String getDrawType() {
            return drawType;
        }

        public void setDrawType(String drawType) {
            this.drawType = drawType;
        }

        public String getDrawGCJ() {
            return drawGCJ;
        }

        public void setDrawGCJ(String drawGCJ) {
            this.drawGCJ = drawGCJ;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLastRecordTime() {
            return lastRecordTime;
        }

        public void setLastRecordTime(String lastRecordTime) {
            this.lastRecordTime = lastRecordTime;
        }

        public String getWorkTraceGCJ() {
            return workTraceGCJ;
        }

        public void setWorkTraceGCJ(String workTraceGCJ) {
            this.workTraceGCJ = workTraceGCJ;
        }

        public String getLakeId() {
            return lakeId;
        }

        public void setLakeId(String lakeId) {
            this.lakeId = lakeId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLakeCode() {
            return lakeCode;
        }

        public void setLakeCode(String lakeCode) {
            this.lakeCode = lakeCode;
        }

        public String getWorkTraceTime() {
            return workTraceTime;
        }

        public void setWorkTraceTime(String workTraceTime) {
            this.workTraceTime = workTraceTime;
        }

        public String getSendState() {
            return sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public String getLakeName() {
            return lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getRiverHeadType() {
            return riverHeadType;
        }

        public void setRiverHeadType(String riverHeadType) {
            this.riverHeadType = riverHeadType;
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

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getEndRealTime() {
            return endRealTime;
        }

        public void setEndRealTime(String endRealTime) {
            this.endRealTime = endRealTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * Returns the stored text unparsed. Turning this or any other time field into a date or a
         * duration is left to the caller, which must allow for null and for text that does not
         * parse.
         */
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

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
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

        /**
         * Paired int accessors: calling setWorkPlanDetailId(0) and never calling it leave the row
         * in the same state.
         */
        public int getWorkPlanDetailId() {
            return workPlanDetailId;
        }

        public void setWorkPlanDetailId(int workPlanDetailId) {
            this.workPlanDetailId = workPlanDetailId;
        }

        public String getStartRealTime() {
            return startRealTime;
        }

        public void setStartRealTime(String startRealTime) {
            this.startRealTime = startRealTime;
        }

        public String getPlanStatus() {
            return planStatus;
        }

        public void setPlanStatus(String planStatus) {
            this.planStatus = planStatus;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Returned exactly as stored. Nothing in this class reads, splits or checks the contents.
         */
        public String getSdata() {
            return sdata;
        }

        public void setSdata(String sdata) {
            this.sdata = sdata;
        }

        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        /**
         * The last getter in this class, and like the rest below the first two it returns null for
         * an unset field rather than "".
         */
        public String getRiverHead() {
            return riverHead;
        }

        public void setRiverHead(String riverHead) {
            this.riverHead = riverHead;
        }
    }
}
