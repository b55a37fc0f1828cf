/*
 * Holds the detail for one alarm: a result string, a message and a single DataBean. The DataBean
 * repeats the list row's title, terminal name, fault classification, first time, warning count and
 * state. It adds village names, equipment name, operator name and phone, content text and a
 * resolved picture value, all strings with plain accessors. Unlike
 * NWAlarmManagementListBean.RowsBean, it has no alarmId and does not implement Parcelable.
 */
package project.jw.android.riverforpublic.bean;

public class NWAlarmManagementListDetailBean {

    private String result;
    private DataBean data;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * data is a single object; it stays null until set, so every field read must be guarded
     * against a missing detail.
     */
    public static class DataBean {

        private String alarmTitle;
        private String adminiVillage;
        private String village;
        private String terminalInformationName;
        private String equipmentName;
        private String faultClassification;
        private String firstTime;
        /**
         * warningCount is a String; comparing counts numerically needs parsing, because as text
         * "10" sorts before "9".
         */
        private String warningCount;
        private String operateMan;
        private String state;
        /**
         * operateManPhone is passed through unchanged, with no format check.
         */
        private String operateManPhone;
        private String content;
        /**
         * resolvedPic is one String, and this class defines no format for the picture data it
         * holds.
         */
        private String resolvedPic;

        public String getAlarmTitle() {
            return alarmTitle;
        }

        public void setAlarmTitle(String alarmTitle) {
            this.alarmTitle = alarmTitle;
        }

        public String getAdminiVillage() {
            return adminiVillage;
        }

        public void setAdminiVillage(String adminiVillage) {
            this.adminiVillage = adminiVillage;
        }

        public String getVillage() {
            return village;
        }

        public void setVillage(String village) {
            this.village = village;
        }

        public String getTerminalInformationName() {
            return terminalInformationName;
        }

        public void setTerminalInformationName(String terminalInformationName) {
            this.terminalInformationName = terminalInformationName;
        }

        public String getEquipmentName() {
            return equipmentName;
        }

        public void setEquipmentName(String equipmentName) {
            this.equipmentName = equipmentName;
        }

        public String getFaultClassification() {
            return faultClassification;
        }

        public void setFaultClassification(String faultClassification) {
            this.faultClassification = faultClassification;
        }

        public String getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        public String getWarningCount() {
            return warningCount;
        }

        public void setWarningCount(String warningCount) {
            this.warningCount = warningCount;
        }

        public String getOperateMan() {
            return operateMan;
        }

        public void setOperateMan(String operateMan) {
            this.operateMan = operateMan;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getOperateManPhone() {
            return operateManPhone;
        }

        public void setOperateManPhone(String operateManPhone) {
            this.operateManPhone = operateManPhone;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getResolvedPic() {
            return resolvedPic;
        }

        public void setResolvedPic(String resolvedPic) {
            this.resolvedPic = resolvedPic;
        }
    }
}
