/*
 * Holds the query values for a patrol-record request, kept as Strings and built by one of two
 * constructors. The first sets only recordId, and the second sets the validity, start-time range,
 * paging and external-source fields. Every getter returns "" for an unset field.
 */
package project.jw.android.riverforpublic.bean.inspect;

import android.support.annotation.Nullable;

public class PatrolRecordParamBean {

    private String recordId;
    private String validity;
    private String status;
    private String patrolStartTimeBegin;
    private String patrolStartTimeEnd;
    private String externalSourceType;
    private String pageNum;
    private String pageSize;

    /**
     * Leaves every other field null, so all their getters return "". recordId may itself be null,
     * and getRecordId then also returns "".
     */
    public PatrolRecordParamBean(@Nullable String recordId) {
        this.recordId = recordId;
    }

    /**
     * The parameter order differs from the field order: externalSourceType comes last, after
     * pageNum and pageSize. recordId and status stay null here and can be set only through their
     * setters.
     */
    public PatrolRecordParamBean(String validity, String patrolStartTimeBegin, String patrolStartTimeEnd, String pageNum, String pageSize,String externalSourceType) {
        this.validity = validity;
        this.patrolStartTimeBegin = patrolStartTimeBegin;
        this.patrolStartTimeEnd = patrolStartTimeEnd;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.externalSourceType = externalSourceType;
    }

    public String getRecordId() {
        return recordId == null ? "" : recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getValidity() {
        return validity == null ? "" : validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getPatrolStartTimeBegin() {
        return patrolStartTimeBegin == null ? "" : patrolStartTimeBegin;
    }

    public void setPatrolStartTimeBegin(String patrolStartTimeBegin) {
        this.patrolStartTimeBegin = patrolStartTimeBegin;
    }

    public String getPatrolStartTimeEnd() {
        return patrolStartTimeEnd == null ? "" : patrolStartTimeEnd;
    }

    public void setPatrolStartTimeEnd(String patrolStartTimeEnd) {
        this.patrolStartTimeEnd = patrolStartTimeEnd;
    }

    public String getExternalSourceType() {
        return externalSourceType == null ? "" : externalSourceType;
    }

    public void setExternalSourceType(String externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    /**
     * Paging values are Strings. An unset value reads as "", not 0, so a numeric parse of it
     * fails.
     */
    public String getPageNum() {
        return pageNum == null ? "" : pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize == null ? "" : pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * No constructor sets status, so it reads "" unless setStatus is called.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
