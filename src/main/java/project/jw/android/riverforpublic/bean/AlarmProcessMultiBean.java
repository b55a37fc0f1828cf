/*
 * Models one row of a multi-type list for an alarm's processing history: each row is one object
 * holding a type code and the subset of alarm and processing fields that its type needs. An
 * adapter reads the type through getItemType, which comes from the MultiItemEntity interface of
 * the BaseRecyclerViewAdapterHelper library, to choose a row layout. Each constructor sets the
 * type plus one group of fields and leaves the rest null. Because every String getter turns null
 * into an empty string, a row built for one type reads empty for the other types' fields.
 */
package project.jw.android.riverforpublic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AlarmProcessMultiBean implements MultiItemEntity {

    /**
     * The four row types, numbered 1 to 4; getItemType returns whatever value the constructor or
     * setItemType stored, and nothing here checks that it is one of these four.
     */
    public static final int CURRENT_PROGRESS = 1;
    public static final int DETAIL = 2;
    public static final int ACCEPTED = 3;
    public static final int PROCESSED = 4;

    private int itemType;
    /**
     * No constructor sets alarmState, so it stays 0 unless setAlarmState is called.
     */
    private int alarmState;
    private String alarmAddress;
    private String alarmContent;
    private String alarmStateName;
    private String alarmTime;
    private String waterName;
    private String alarmTypeName;
    private String lat;
    private String lon;
    private String receiverName;
    private String receiveTime;
    private String processTime;
    private String processorName;
    private String processorTel;
    private String processDescribe;
    private String processAudio;
    private String processImage;
    private String processVideo;
    private String phoneImage;

    /**
     * Sets only the type, so every String getter returns an empty string and alarmState reads 0
     * until setters fill the row.
     */
    public AlarmProcessMultiBean(int itemType) {
        this.itemType = itemType;
    }

    public AlarmProcessMultiBean(int itemType, String alarmStateName) {
        this.itemType = itemType;
        this.alarmStateName = alarmStateName;
    }

    /**
     * Every argument after itemType is a String, so a call that swaps receiverName and
     * alarmStateName still compiles; note that alarmStateName comes second here, before
     * receiverName.
     */
    public AlarmProcessMultiBean(int itemType, String alarmStateName, String receiverName, String receiveTime) {
        this.itemType = itemType;
        this.receiverName = receiverName;
        this.alarmStateName = alarmStateName;
        this.receiveTime = receiveTime;
    }

    /**
     * Takes the alarm's own fields, the same set AlarmResBean exposes minus alarmRecordId,
     * alarmState, alarmStateName and alarmType; it sets no state name, receiver or processing
     * field.
     */
    public AlarmProcessMultiBean(int itemType, String alarmTime, String waterName, String alarmAddress, String alarmTypeName, String lat, String lon, String alarmContent) {
        this.itemType = itemType;
        this.alarmTime = alarmTime;
        this.waterName = waterName;
        this.alarmAddress = alarmAddress;
        this.alarmTypeName = alarmTypeName;
        this.lat = lat;
        this.lon = lon;
        this.alarmContent = alarmContent;
    }

    /**
     * Takes most of the fields of ProcessResListBean but has no receiverName parameter, so rows
     * built this way read an empty receiver name unless setReceiverName is called afterwards.
     */
    public AlarmProcessMultiBean(int itemType, String alarmStateName, String receiveTime, String processTime, String processorName, String processorTel, String processDescribe,
                                 String processAudio, String processImage, String processVideo, String phoneImage) {
        this.itemType = itemType;
        this.alarmStateName = alarmStateName;
        this.receiveTime = receiveTime;
        this.processTime = processTime;
        this.processorName = processorName;
        this.processorTel = processorTel;
        this.processDescribe = processDescribe;
        this.processAudio = processAudio;
        this.processImage = processImage;
        this.processVideo = processVideo;
        this.phoneImage = phoneImage;
    }

    /**
     * Required by MultiItemEntity; a multi-type adapter uses the value returned here to pick the
     * row's layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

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

    public int getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(int alarmState) {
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

    public String getAlarmTypeName() {
        return alarmTypeName == null ? "" : alarmTypeName;
    }

    public void setAlarmTypeName(String alarmTypeName) {
        this.alarmTypeName = alarmTypeName;
    }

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

    public String getReceiverName() {
        return receiverName == null ? "" : receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiveTime() {
        return receiveTime == null ? "" : receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getProcessTime() {
        return processTime == null ? "" : processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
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

    public String getProcessDescribe() {
        return processDescribe == null ? "" : processDescribe;
    }

    public void setProcessDescribe(String processDescribe) {
        this.processDescribe = processDescribe;
    }

    public String getProcessAudio() {
        return processAudio == null ? "" : processAudio;
    }

    public void setProcessAudio(String processAudio) {
        this.processAudio = processAudio;
    }

    public String getProcessImage() {
        return processImage == null ? "" : processImage;
    }

    public void setProcessImage(String processImage) {
        this.processImage = processImage;
    }

    public String getProcessVideo() {
        return processVideo == null ? "" : processVideo;
    }

    public void setProcessVideo(String processVideo) {
        this.processVideo = processVideo;
    }

    /**
     * Only the eleven-argument constructor or setPhoneImage sets this field; rows built by the
     * other constructors read it as an empty string.
     */
    public String getPhoneImage() {
        return phoneImage == null ? "" : phoneImage;
    }

    public void setPhoneImage(String phoneImage) {
        this.phoneImage = phoneImage;
    }
}
