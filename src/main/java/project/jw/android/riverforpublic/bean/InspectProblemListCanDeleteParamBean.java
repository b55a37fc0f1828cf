/*
 * Holds the query parameters for a paged inspection problem list: page and limit as ints, an issue
 * time range, a task status and a workPlanDetail value. The String getters return "" for null, so
 * an unset filter reads as empty, while page and limit read 0 until set.
 */
package project.jw.android.riverforpublic.bean;

public class InspectProblemListCanDeleteParamBean {

    private int limit;
    private String issueTimeBegin;
    private String issueTimeEnd;
    private int page;
    private String taskStatus;
    private String workPlanDetail;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getIssueTimeBegin() {
        return issueTimeBegin == null ? "" : issueTimeBegin;
    }

    public void setIssueTimeBegin(String issueTimeBegin) {
        this.issueTimeBegin = issueTimeBegin;
    }

    public String getIssueTimeEnd() {
        return issueTimeEnd == null ? "" : issueTimeEnd;
    }

    public void setIssueTimeEnd(String issueTimeEnd) {
        this.issueTimeEnd = issueTimeEnd;
    }

    /**
     * Nothing here checks that page or limit is positive; both stay 0 if never set.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getTaskStatus() {
        return taskStatus == null ? "" : taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getWorkPlanDetail() {
        return workPlanDetail == null ? "" : workPlanDetail;
    }

    public void setWorkPlanDetail(String workPlanDetail) {
        this.workPlanDetail = workPlanDetail;
    }
}
