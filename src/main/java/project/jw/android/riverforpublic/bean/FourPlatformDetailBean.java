/*
 * Holds a row list result: a String result, a list of RowsBean, a message and a separate mark
 * string. Each row is a flat record with mostly String fields plus an int type and a boolean
 * expandStatus. Like the other holders, it has no logic beyond getters and setters. expandStatus
 * is the only field a caller can flip on a row without the value being overwritten elsewhere in
 * this code.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class FourPlatformDetailBean {

    private String result;
    private List<RowsBean> rows;
    private String message;
    /**
     * An extra String kept alongside result and message. Nothing here links its value to the rows.
     */
    private String mark;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Thirteen String fields, one int and one boolean. All are stored as given and never checked.
     */
    public static class RowsBean {

        private String taskCode;
        private String taskType;
        private String content;
        private String chuzhiOrgName;
        private String distype;
        private String eventStatus;
        private String userName;
        private String userPhone;
        /**
         * Spelled with a lower-case t, unlike the createTime fields in the other holders, so
         * getCreatetime and setCreatetime are the accessors.
         */
        private String createtime;
        /**
         * Primitive int, so an unset type reads 0. Any branching on it must treat 0 as a possible
         * real value.
         */
        private int type;
        /**
         * Primitive boolean that starts false for each new row. It is read through getExpandStatus
         * and written through setExpandStatus.
         */
        private boolean expandStatus;
        /**
         * difference, score, evaluate and scoreTime are all text. A numeric score or a time
         * comparison needs a parse by the caller.
         */
        private String difference;
        private String score;
        private String evaluate;
        private String scoreTime;

        public String getTaskCode() {
            return taskCode;
        }

        public void setTaskCode(String taskCode) {
            this.taskCode = taskCode;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getChuzhiOrgName() {
            return chuzhiOrgName;
        }

        public void setChuzhiOrgName(String chuzhiOrgName) {
            this.chuzhiOrgName = chuzhiOrgName;
        }

        public String getDistype() {
            return distype;
        }

        public void setDistype(String distype) {
            this.distype = distype;
        }

        public String getEventStatus() {
            return eventStatus;
        }

        public void setEventStatus(String eventStatus) {
            this.eventStatus = eventStatus;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean getExpandStatus() {
            return expandStatus;
        }

        public void setExpandStatus(boolean expandStatus) {
            this.expandStatus = expandStatus;
        }

        public String getDifference() {
            return difference;
        }

        public void setDifference(String difference) {
            this.difference = difference;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getScoreTime() {
            return scoreTime;
        }

        public void setScoreTime(String scoreTime) {
            this.scoreTime = scoreTime;
        }
    }
}
