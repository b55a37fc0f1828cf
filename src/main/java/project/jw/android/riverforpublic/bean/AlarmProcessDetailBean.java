/*
 * Holds the response for one alarm's processing detail as a tree of plain objects: the outer level
 * carries code, msg and result, and its DataBean carries the alarm's own record, a
 * handle-permission part and the list of processing steps. The getters hold the only logic: every
 * String getter and the step-list getter replace null with an empty value, so text fields can be
 * read without null checks. The object-valued getters getData, getAlarmRes and getIsHandleRes have
 * no such default and return null when that part was never set, so those must still be checked
 * before reading through them.
 */
package project.jw.android.riverforpublic.bean;

import java.util.ArrayList;
import java.util.List;

public class AlarmProcessDetailBean {

    /**
     * An int, so an absent code reads as 0, and getCode cannot tell a missing code from a real 0.
     */
    private int code;
    private DataBean data;
    private String msg;
    private String result;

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

    /**
     * Returns an empty string rather than null, so an absent message and an empty one look the
     * same; test isEmpty(), not null.
     */
    public String getMsg() {
        return  msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Neither DataBean nor its nested classes implement Serializable, unlike
     * AgriculturalAlarmBean.RowsBean, so Java serialization cannot write them.
     */
    public static class DataBean {

        private AlarmResBean alarmRes;
        /**
         * An int state held on DataBean, separate from the String alarmState and alarmStateName in
         * AlarmResBean; nothing here keeps them in step, and an unset value reads as 0.
         */
        private int alarmState;
        private IsHandleResBean isHandleRes;
        private List<ProcessResListBean> processResList;

        public AlarmResBean getAlarmRes() {
            return alarmRes;
        }

        public void setAlarmRes(AlarmResBean alarmRes) {
            this.alarmRes = alarmRes;
        }

        public int getAlarmState() {
            return alarmState;
        }

        public void setAlarmState(int alarmState) {
            this.alarmState = alarmState;
        }

        public IsHandleResBean getIsHandleRes() {
            return isHandleRes;
        }

        public void setIsHandleRes(IsHandleResBean isHandleRes) {
            this.isHandleRes = isHandleRes;
        }

        /**
         * When the list is null, this builds a new empty ArrayList on every call and does not
         * store it, so items added to the returned list are lost; use setProcessResList to keep a
         * list. A null list and an empty one look the same to callers.
         */
        public List<ProcessResListBean> getProcessResList() {
            return processResList == null ? new ArrayList<ProcessResListBean>() : processResList;
        }

        public void setProcessResList(List<ProcessResListBean> processResList) {
            this.processResList = processResList;
        }

        /**
         * One alarm's own record; because each getter maps null to an empty string, a field that
         * was never sent and a field sent as empty read alike.
         */
        public static class AlarmResBean {

            private String alarmAddress;
            private String alarmContent;
            /**
             * A String id, unlike the int alarmId in AgriculturalAlarmBean.RowsBean, so comparing
             * ids across the two needs a conversion.
             */
            private String alarmRecordId;
            private String alarmState;
            private String alarmStateName;
            private String alarmTime;
            private String alarmType;
            private String alarmTypeName;
            private String lat;
            private String lon;
            private String waterName;

            public String getAlarmAddress() {
                return alarmAddress == null ? "" : alarmAddress;
            }

            public void setAlarmAddress(String alarmAddress) {
                this.alarmAddress = alarmAddress;
            }

            public String getAlarmContent() {
                return alarmContent == null ? "" : alarmContent;
            }

            public void setAlarmContent(String alarmContent) {
                this.alarmContent = alarmContent;
            }

            public String getAlarmRecordId() {
                return alarmRecordId == null ? "" : alarmRecordId;
            }

            public void setAlarmRecordId(String alarmRecordId) {
                this.alarmRecordId = alarmRecordId;
            }

            public String getAlarmState() {
                return alarmState == null ? "" : alarmState;
            }

            public void setAlarmState(String alarmState) {
                this.alarmState = alarmState;
            }

            public String getAlarmStateName() {
                return alarmStateName == null ? "" : alarmStateName;
            }

            public void setAlarmStateName(String alarmStateName) {
                this.alarmStateName = alarmStateName;
            }

            public String getAlarmTime() {
                return alarmTime == null ? "" : alarmTime;
            }

            public void setAlarmTime(String alarmTime) {
                this.alarmTime = alarmTime;
            }

            public String getAlarmType() {
                return alarmType == null ? "" : alarmType;
            }

            public void setAlarmType(String alarmType) {
                this.alarmType = alarmType;
            }

            public String getAlarmTypeName() {
                return alarmTypeName == null ? "" : alarmTypeName;
            }

            public void setAlarmTypeName(String alarmTypeName) {
                this.alarmTypeName = alarmTypeName;
            }

            /**
             * Coordinates are kept as text, and getLat and getLon return an empty string when
             * unset; Double.parseDouble on an empty string throws NumberFormatException, so check
             * isEmpty() before parsing.
             */
            public String getLat() {
                return lat == null ? "" : lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLon() {
                return lon == null ? "" : lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

            public String getWaterName() {
                return waterName == null ? "" : waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }
        }

        /**
         * Holds isHandle and notHandleMsg as two Strings; an absent flag reads the same as an
         * empty one, and the code here does not interpret either value.
         */
        public static class IsHandleResBean {

            private String isHandle;
            private String notHandleMsg;

            public String getIsHandle() {
                return isHandle == null ? "" : isHandle;
            }

            public void setIsHandle(String isHandle) {
                this.isHandle = isHandle;
            }

            public String getNotHandleMsg() {
                return notHandleMsg == null ? "" : notHandleMsg;
            }

            public void setNotHandleMsg(String notHandleMsg) {
                this.notHandleMsg = notHandleMsg;
            }
        }

        /**
         * One processing step; a DataBean may hold any number of these, including none, in the
         * order the list was set.
         */
        public static class ProcessResListBean {

            private String alarmProcessId;
            private String processAudio;
            private String processDescribe;
            /**
             * processAudio, processImage, processVideo and phoneImage are each a single String;
             * nothing here splits or checks them, so whatever format they carry is left to the
             * code that reads them.
             */
            private String processImage;
            private String processTime;
            private String processVideo;
            private String processorName;
            private String processorTel;
            private String receiveTime;
            private String receiverName;
            private String receiverTel;
            /**
             * Held apart from processImage, so setting one leaves the other unchanged, and either
             * reads as an empty string when unset.
             */
            private String phoneImage;

            public String getAlarmProcessId() {
                return alarmProcessId == null ? "" : alarmProcessId;
            }

            public void setAlarmProcessId(String alarmProcessId) {
                this.alarmProcessId = alarmProcessId;
            }

            public String getProcessAudio() {
                return processAudio == null ? "" : processAudio;
            }

            public void setProcessAudio(String processAudio) {
                this.processAudio = processAudio;
            }

            public String getProcessDescribe() {
                return processDescribe == null ? "" : processDescribe;
            }

            public void setProcessDescribe(String processDescribe) {
                this.processDescribe = processDescribe;
            }

            public String getProcessImage() {
                return processImage == null ? "" : processImage;
            }

            public void setProcessImage(String processImage) {
                this.processImage = processImage;
            }

            public String getProcessTime() {
                return processTime == null ? "" : processTime;
            }

            public void setProcessTime(String processTime) {
                this.processTime = processTime;
            }

            public String getProcessVideo() {
                return processVideo == null ? "" : processVideo;
            }

            public void setProcessVideo(String processVideo) {
                this.processVideo = processVideo;
            }

            public String getProcessorName() {
                return processorName == null ? "" : processorName;
            }

            public void setProcessorName(String processorName) {
                this.processorName = processorName;
            }

            public String getProcessorTel() {
                return processorTel == null ? "" : processorTel;
            }

            public void setProcessorTel(String processorTel) {
                this.processorTel = processorTel;
            }

            public String getReceiveTime() {
                return receiveTime == null ? "" : receiveTime;
            }

            public void setReceiveTime(String receiveTime) {
                this.receiveTime = receiveTime;
            }

            public String getReceiverName() {
                return receiverName == null ? "" : receiverName;
            }

            public void setReceiverName(String receiverName) {
                this.receiverName = receiverName;
            }

            public String getReceiverTel() {
                return receiverTel == null ? "" : receiverTel;
            }

            public void setReceiverTel(String receiverTel) {
                this.receiverTel = receiverTel;
            }

            public String getPhoneImage() {
                return phoneImage == null ? "" : phoneImage;
            }

            public void setPhoneImage(String phoneImage) {
                this.phoneImage = phoneImage;
            }
        }
    }
}
