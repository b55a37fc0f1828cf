/*
 * Holds one task-statistics result as a tree of plain values: a count, a message, a result string,
 * four summary strings, a list of task records and four lists of key/value entries. The outer
 * class and every nested class implement Serializable, so a whole instance can go through Java
 * object serialization, such as an Intent or Bundle extra, as long as each List it holds is itself
 * a serializable implementation like ArrayList. No getter substitutes a default and no setter
 * checks or copies its argument. An unset reference field reads back as null and an unset number
 * reads back as 0.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field here or in a nested class changes it, and instances serialized before the
 * change then fail to deserialize with InvalidClassException.
 */
public class FourPlatformBean implements Serializable{

    /**
     * Primitive int, so it can never be null; an instance whose total was never set reads 0, the
     * same as a real zero count.
     */
    private int total;
    private String message;
    /**
     * The four summary values are kept as text with no conversion; a caller that needs a number
     * must parse them and cope with null or non-numeric text, which would throw
     * NumberFormatException in Integer.parseInt.
     */
    private String todayAlldoValue;
    private String todayUndoValue;
    private String monthUndoValue;
    private String monthAlldoValue;
    private String result;
    /**
     * Each list may be null when never set, and nothing here turns null into an empty list, so
     * iterate only after a null check.
     */
    private List<RowsBean> rows;
    /**
     * The four entry lists each use their own element class even though those classes share the
     * same key and value fields, so a list of one type cannot be handed to another list's setter
     * without copying its entries into new objects.
     */
    private List<TodayAlldoListBean> todayAlldoList;
    private List<MonthUndoListBean> monthUndoList;
    private List<TodayUndoListBean> todayUndoList;
    private List<MonthAlldoListBean> monthAlldoList;

    /**
     * Returns 0 both for an explicit zero and for a total that was never set, because the field is
     * a primitive.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored text unchanged, possibly null; nothing in this class interprets it.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTodayAlldoValue() {
        return todayAlldoValue;
    }

    public void setTodayAlldoValue(String todayAlldoValue) {
        this.todayAlldoValue = todayAlldoValue;
    }

    public String getTodayUndoValue() {
        return todayUndoValue;
    }

    public void setTodayUndoValue(String todayUndoValue) {
        this.todayUndoValue = todayUndoValue;
    }

    public String getMonthUndoValue() {
        return monthUndoValue;
    }

    public void setMonthUndoValue(String monthUndoValue) {
        this.monthUndoValue = monthUndoValue;
    }

    public String getMonthAlldoValue() {
        return monthAlldoValue;
    }

    public void setMonthAlldoValue(String monthAlldoValue) {
        this.monthAlldoValue = monthAlldoValue;
    }

    /**
     * Returns the stored list reference itself, so adding to or clearing the returned list changes
     * what this bean holds.
     */
    public List<TodayAlldoListBean> getTodayAlldoList() {
        return todayAlldoList;
    }

    public void setTodayAlldoList(List<TodayAlldoListBean> todayAlldoList) {
        this.todayAlldoList = todayAlldoList;
    }

    public List<MonthUndoListBean> getMonthUndoList() {
        return monthUndoList;
    }

    public void setMonthUndoList(List<MonthUndoListBean> monthUndoList) {
        this.monthUndoList = monthUndoList;
    }

    public List<TodayUndoListBean> getTodayUndoList() {
        return todayUndoList;
    }

    public void setTodayUndoList(List<TodayUndoListBean> todayUndoList) {
        this.todayUndoList = todayUndoList;
    }

    public List<MonthAlldoListBean> getMonthAlldoList() {
        return monthAlldoList;
    }

    public void setMonthAlldoList(List<MonthAlldoListBean> monthAlldoList) {
        this.monthAlldoList = monthAlldoList;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Stores the caller's list reference directly; later changes the caller makes to that list
     * show through getRows, and a non-serializable List here makes the whole bean fail to
     * serialize.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One task record with about fifty fields. Most are Strings that are stored and returned as
     * given; only happenTime (long) and taskId (int) are primitives and default to 0.
     */
    public static class RowsBean implements Serializable{

        /**
         * This field name starts with an upper-case letter, unlike the rest. Java serialization
         * matches fields by exact name, so renaming it or changing its case drops its value when
         * older serialized data is read.
         */
        private String SiPTSend;
        private String SiPTSendResult;
        private String acceptTime;
        private String approvalState;
        private String approvalTime;
        private String assigner;
        private String audio;
        private String city;
        private String clevel;
        private String code;
        private String completeAudio;
        private String completeCode;
        private String completeDetail;
        private String completeImageOne;
        private String completeImageTwo;
        private String completePercent;
        private String completeTime;
        private String completeVideo;
        private String content;
        private String dispatchTime;
        private String dispatcher;
        private String evaluate;
        /**
         * Latitude and longitude are held as text, not numbers. Math on them needs parsing, and a
         * null or blank value throws on Double.parseDouble.
         */
        private String geoLat;
        private String geoLon;
        /**
         * The only time field held as a number; the other time fields (acceptTime, dispatchTime,
         * completeTime, issueTime and so on) are Strings, so comparing them against this one needs
         * a conversion step.
         */
        private long happenTime;
        private String isdelete;
        private String issueAddress;
        private String issueDetail;
        private String issueImageOne;
        private String issueImageTwo;
        private String issueType;
        private String location;
        private String outAccepter;
        private String outChecker;
        private String outWorker;
        private String polygonCoord;
        private String reachId;
        private String reachName;
        private String reachPhoto;
        private String reexamineTime;
        private String score;
        private String supervise;
        private String superviseStatus;
        /**
         * A primitive int, so a record whose task id was never set reads 0 and cannot be told
         * apart from an actual id of 0.
         */
        private int taskId;
        private String taskStatus;
        private String taskType;
        private String telePhone;
        private String times;
        private String video;
        private String workTrace;
        /**
         * Like the other status fields, this is free text with no value range enforced here.
         */
        private String sendState;
        private String issueTime;

        public String getDispatchTime() {
            return dispatchTime;
        }

        public void setDispatchTime(String dispatchTime) {
            this.dispatchTime = dispatchTime;
        }

        public String getIssueType() {
            return issueType;
        }

        public void setIssueType(String issueType) {
            this.issueType = issueType;
        }

        public String getDispatcher() {
            return dispatcher;
        }

        public void setDispatcher(String dispatcher) {
            this.dispatcher = dispatcher;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getWorkTrace() {
            return workTrace;
        }

        public void setWorkTrace(String workTrace) {
            this.workTrace = workTrace;
        }

        public String getSendState() {
            return sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public String getApprovalTime() {
            return approvalTime;
        }

        public void setApprovalTime(String approvalTime) {
            this.approvalTime = approvalTime;
        }

        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getIssueImageOne() {
            return issueImageOne;
        }

        public void setIssueImageOne(String issueImageOne) {
            this.issueImageOne = issueImageOne;
        }

        public String getPolygonCoord() {
            return polygonCoord;
        }

        public void setPolygonCoord(String polygonCoord) {
            this.polygonCoord = polygonCoord;
        }

        public String getIssueTime() {
            return issueTime;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        public String getIsdelete() {
            return isdelete;
        }

        public void setIsdelete(String isdelete) {
            this.isdelete = isdelete;
        }

        public String getApprovalState() {
            return approvalState;
        }

        public void setApprovalState(String approvalState) {
            this.approvalState = approvalState;
        }

        public String getIssueAddress() {
            return issueAddress;
        }

        public void setIssueAddress(String issueAddress) {
            this.issueAddress = issueAddress;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getIssueDetail() {
            return issueDetail;
        }

        public void setIssueDetail(String issueDetail) {
            this.issueDetail = issueDetail;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSiPTSendResult() {
            return SiPTSendResult;
        }

        public void setSiPTSendResult(String SiPTSendResult) {
            this.SiPTSendResult = SiPTSendResult;
        }

        public String getIssueImageTwo() {
            return issueImageTwo;
        }

        public void setIssueImageTwo(String issueImageTwo) {
            this.issueImageTwo = issueImageTwo;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getCompletePercent() {
            return completePercent;
        }

        public void setCompletePercent(String completePercent) {
            this.completePercent = completePercent;
        }

        public String getSupervise() {
            return supervise;
        }

        public void setSupervise(String supervise) {
            this.supervise = supervise;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getReachPhoto() {
            return reachPhoto;
        }

        public void setReachPhoto(String reachPhoto) {
            this.reachPhoto = reachPhoto;
        }

        /**
         * Never null; returns 0 when the id was never set.
         */
        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getSuperviseStatus() {
            return superviseStatus;
        }

        public void setSuperviseStatus(String superviseStatus) {
            this.superviseStatus = superviseStatus;
        }

        public String getTelePhone() {
            return telePhone;
        }

        public void setTelePhone(String telePhone) {
            this.telePhone = telePhone;
        }

        public String getOutChecker() {
            return outChecker;
        }

        public void setOutChecker(String outChecker) {
            this.outChecker = outChecker;
        }

        public String getOutAccepter() {
            return outAccepter;
        }

        public void setOutAccepter(String outAccepter) {
            this.outAccepter = outAccepter;
        }

        public String getSiPTSend() {
            return SiPTSend;
        }

        public void setSiPTSend(String SiPTSend) {
            this.SiPTSend = SiPTSend;
        }

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public String getAssigner() {
            return assigner;
        }

        public void setAssigner(String assigner) {
            this.assigner = assigner;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getClevel() {
            return clevel;
        }

        public void setClevel(String clevel) {
            this.clevel = clevel;
        }


        public String getCompleteAudio() {
            return completeAudio;
        }

        public void setCompleteAudio(String completeAudio) {
            this.completeAudio = completeAudio;
        }

        public String getCompleteCode() {
            return completeCode;
        }

        public void setCompleteCode(String completeCode) {
            this.completeCode = completeCode;
        }

        public String getCompleteDetail() {
            return completeDetail;
        }

        public void setCompleteDetail(String completeDetail) {
            this.completeDetail = completeDetail;
        }

        public String getCompleteImageOne() {
            return completeImageOne;
        }

        public void setCompleteImageOne(String completeImageOne) {
            this.completeImageOne = completeImageOne;
        }

        public String getCompleteImageTwo() {
            return completeImageTwo;
        }

        public void setCompleteImageTwo(String completeImageTwo) {
            this.completeImageTwo = completeImageTwo;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getCompleteVideo() {
            return completeVideo;
        }

        public void setCompleteVideo(String completeVideo) {
            this.completeVideo = completeVideo;
        }

        public String getGeoLat() {
            return geoLat;
        }

        public void setGeoLat(String geoLat) {
            this.geoLat = geoLat;
        }

        public String getGeoLon() {
            return geoLon;
        }

        public void setGeoLon(String geoLon) {
            this.geoLon = geoLon;
        }

        /**
         * Returns 0 when no time was set, which callers formatting it as a date would show as the
         * epoch start.
         */
        public long getHappenTime() {
            return happenTime;
        }

        public void setHappenTime(long happenTime) {
            this.happenTime = happenTime;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getReexamineTime() {
            return reexamineTime;
        }

        public void setReexamineTime(String reexamineTime) {
            this.reexamineTime = reexamineTime;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }

    /**
     * A single key/value pair of Strings, both possibly null. This class and the three below have
     * the same fields and accessors but are distinct types, each used only by its own list in the
     * outer class.
     */
    public static class TodayAlldoListBean implements Serializable{

        private String key;
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Same two-string pair shape as TodayAlldoListBean; it is kept as a separate type for
     * monthUndoList.
     */
    public static class MonthUndoListBean implements Serializable{

        private String key;
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Same pair shape again, used as the element type of todayUndoList.
     */
    public static class TodayUndoListBean implements Serializable{

        private String key;
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * The last of the four identical pair types, used for monthAlldoList.
     */
    public static class MonthAlldoListBean implements Serializable{

        private String key;
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
