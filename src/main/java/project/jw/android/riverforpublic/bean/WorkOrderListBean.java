/*
 * Holds a list of work orders next to a result string. The outer object owns the result and the
 * rows list. Each RowsBean row carries one task's numeric id plus its status, issue type, deadline
 * and dispatch times, dispatcher and title, all kept as plain strings. Every getter and setter
 * stores or returns its field exactly as given, with no checks, defaults or copies.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class WorkOrderListBean {

    private String result;
    /**
     * Null until setRows is called. setRows keeps the caller's own list rather than a copy, so
     * later changes to that list show through getRows.
     */
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        /**
         * An int, unlike the String task id in PatrolRecordProblemListBean, so an unset id reads
         * as 0 rather than null.
         */
        private int taskId;
        private String taskStatus;
        private String issueType;
        /**
         * Both times are kept as the strings given. Nothing here parses, compares or orders them.
         */
        private String deadlineTime;
        private String dispatchTime;
        private String dispatcher;
        private String title;

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getIssueType() {
            return issueType;
        }

        public void setIssueType(String issueType) {
            this.issueType = issueType;
        }

        public String getDeadlineTime() {
            return deadlineTime;
        }

        public void setDeadlineTime(String deadlineTime) {
            this.deadlineTime = deadlineTime;
        }

        public String getDispatchTime() {
            return dispatchTime;
        }

        public void setDispatchTime(String dispatchTime) {
            this.dispatchTime = dispatchTime;
        }

        public String getDispatcher() {
            return dispatcher;
        }

        public void setDispatcher(String dispatcher) {
            this.dispatcher = dispatcher;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
