/*
 * Holds one page of alarm records as plain values with no logic: the outer object carries the
 * message, total and result that come with the page plus a list of RowsBean, and each RowsBean
 * carries one alarm with its location, equipment, processing and attachment fields. Every getter
 * returns exactly what was last set, so unset String fields and the list come back as null, and
 * unset int fields as 0.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class does not implement Serializable, so Java serialization can write single RowsBean
 * objects but not a whole page.
 */
public class AgriculturalAlarmBean {

    private String message;
    /**
     * An int, so a missing value reads as 0; nothing here checks it against rows.size(), so the
     * two can differ.
     */
    private int total;
    private String result;
    /**
     * Stays null until setRows is called, so callers must check for null before iterating.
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

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Implements Serializable and holds only String and int fields, so a whole row can be
     * serialized, for example as an Android Intent extra. No serialVersionUID is declared, so the
     * JVM computes one from the class shape, and adding, removing or retyping a field changes it.
     */
    public static class RowsBean implements Serializable {

        /**
         * Kept apart from image, so both values can be held at once, and setting one leaves the
         * other unchanged.
         */
        private String imageOld;
        private String alarmContent;
        private String memo;
        private String explanationTask;
        private String processingResult;
        private String processStatus;
        private String image;
        private String processingTime;
        /**
         * The only numeric field of the row; when never set it reads as 0, which cannot be told
         * apart from a real id of 0.
         */
        private int alarmId;
        private String alarmTitle;
        private String alarmTime;
        private String town;
        private String adminiVillage;
        private String equipmentConfigCode;
        private String terminalInformation;
        private String equipmentConfigName;
        private String appendix;
        private String personInfo;

        /**
         * Unlike the getters in AlarmProcessDetailBean, none of these map null to an empty string,
         * so callers that display or compare the values must handle null themselves.
         */
        public String getImageOld() {
            return imageOld;
        }

        public void setImageOld(String imageOld) {
            this.imageOld = imageOld;
        }

        public String getAlarmContent() {
            return alarmContent;
        }

        public void setAlarmContent(String alarmContent) {
            this.alarmContent = alarmContent;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getExplanationTask() {
            return explanationTask;
        }

        public void setExplanationTask(String explanationTask) {
            this.explanationTask = explanationTask;
        }

        public String getProcessStatus() {
            return processStatus;
        }

        public void setProcessStatus(String processStatus) {
            this.processStatus = processStatus;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getProcessingTime() {
            return processingTime;
        }

        public void setProcessingTime(String processingTime) {
            this.processingTime = processingTime;
        }

        public int getAlarmId() {
            return alarmId;
        }

        public void setAlarmId(int alarmId) {
            this.alarmId = alarmId;
        }

        public String getAlarmTitle() {
            return alarmTitle;
        }

        public void setAlarmTitle(String alarmTitle) {
            this.alarmTitle = alarmTitle;
        }

        public String getAlarmTime() {
            return alarmTime;
        }

        public void setAlarmTime(String alarmTime) {
            this.alarmTime = alarmTime;
        }

        public String getAdminiVillage() {
            return adminiVillage;
        }

        public void setAdminiVillage(String adminiVillage) {
            this.adminiVillage = adminiVillage;
        }

        public String getEquipmentConfigCode() {
            return equipmentConfigCode;
        }

        public void setEquipmentConfigCode(String equipmentConfigCode) {
            this.equipmentConfigCode = equipmentConfigCode;
        }

        public String getProcessingResult() {
            return processingResult;
        }

        public void setProcessingResult(String processingResult) {
            this.processingResult = processingResult;
        }

        public String getTerminalInformation() {
            return terminalInformation;
        }

        public void setTerminalInformation(String terminalInformation) {
            this.terminalInformation = terminalInformation;
        }

        public String getEquipmentConfigName() {
            return equipmentConfigName;
        }

        public void setEquipmentConfigName(String equipmentConfigName) {
            this.equipmentConfigName = equipmentConfigName;
        }

        public String getAppendix() {
            return appendix;
        }

        public void setAppendix(String appendix) {
            this.appendix = appendix;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getPersonInfo() {
            return personInfo;
        }

        public void setPersonInfo(String personInfo) {
            this.personInfo = personInfo;
        }
    }
}
