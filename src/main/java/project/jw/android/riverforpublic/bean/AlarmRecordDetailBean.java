/*
 * Holds the reply for one alarm record's details: result, msg, and a data object whose thirteen
 * fields are all strings. They cover the alarm itself (type, value, valueMax, reach, weather,
 * create time, sewage name), the submission, its handling (dispose name, type, content, update
 * time) and an appendix. Nothing is parsed, so every number and time stays text, and any getter
 * can return null while its field is unset.
 */
package project.jw.android.riverforpublic.bean;

public class AlarmRecordDetailBean {

    private String result;
    /**
     * Null until set, so a reader checks it before calling any DataBean getter.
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

        private String alarmType;
        /**
         * value and valueMax are text, so comparing a reading with its limit needs both parsed as
         * numbers first. A string comparison would put "10" before "9".
         */
        private String value;
        private String valueMax;
        private String reachName;
        private String weather;
        /**
         * createTime and updateTime have no format fixed here. Comparing them as text orders them
         * correctly only if both use the same zero-padded layout.
         */
        private String createTime;
        private String sewageName;
        private String submission;
        private String disposeName;
        private String disposeType;
        private String updateTime;
        private String disposeContent;
        /**
         * Held as one string; nothing here splits it into separate attachments.
         */
        private String appendix;

        public String getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(String alarmType) {
            this.alarmType = alarmType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValueMax() {
            return valueMax;
        }

        public void setValueMax(String valueMax) {
            this.valueMax = valueMax;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getSewageName() {
            return sewageName;
        }

        public void setSewageName(String sewageName) {
            this.sewageName = sewageName;
        }

        public String getSubmission() {
            return submission;
        }

        public void setSubmission(String submission) {
            this.submission = submission;
        }

        public String getDisposeName() {
            return disposeName;
        }

        public void setDisposeName(String disposeName) {
            this.disposeName = disposeName;
        }

        public String getDisposeType() {
            return disposeType;
        }

        public void setDisposeType(String disposeType) {
            this.disposeType = disposeType;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getDisposeContent() {
            return disposeContent;
        }

        public void setDisposeContent(String disposeContent) {
            this.disposeContent = disposeContent;
        }

        public String getAppendix() {
            return appendix;
        }

        public void setAppendix(String appendix) {
            this.appendix = appendix;
        }
    }
}
