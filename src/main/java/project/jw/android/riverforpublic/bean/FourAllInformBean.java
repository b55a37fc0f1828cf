/*
 * Holds a list reply with a total, a result string and a List of RowsBean records, each a flat
 * record of task, issue, location, completion and evaluation fields. Unlike the supervision beans,
 * it has no message and no failedCode. Everything passes through plain getters and setters with no
 * checks. rows is held by reference, so the List given to setRows is the one getRows returns.
 * Unset strings and rows read null; total, taskId and happenTime read 0.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class FourAllInformBean {

    /**
     * total is set on its own and is not derived from rows, and nothing keeps it equal to
     * rows.size().
     */
    private int total;
    private String result;
    /**
     * Null until set, which is different from an empty list, so check for null before iterating or
     * reading its size.
     */
    private List<RowsBean> rows;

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
     * Static nested class with a flat field set and no nested objects. Media, images, coordinates
     * and the polygon are each single Strings, so any list, URL or number inside them must be
     * parsed by the reader.
     */
    public static class RowsBean {

        private String city;
        private String supervise;
        private String code;
        /**
         * taskId is an int here, whereas the supervision beans keep taskId as a String, so code
         * moving ids between them must convert; unset, it reads 0.
         */
        private int taskId;
        private String times;
        /**
         * geoLat and geoLon are Strings. Parse them before any arithmetic or map use, and expect
         * null when they were never set.
         */
        private String geoLat;
        private String outWorker;
        private String outChecker;
        private String geoLon;
        private String superviseStatus;
        private String issueAddress;
        private String issueDetail;
        private String telePhone;
        /**
         * Images come in fixed pairs, issueImageOne/issueImageTwo and
         * completeImageOne/completeImageTwo, so this record has no slot for a third image.
         */
        private String issueImageOne;
        private String issueImageTwo;
        private String taskType;
        private String issueTime;
        private String workTrace;
        /**
         * isdelete is a String rather than a boolean, so it must be compared as text.
         */
        private String isdelete;
        private String issueType;
        private String dispatcher;
        /**
         * happenTime is the only long field, while issueTime, acceptTime, completeTime,
         * dispatchTime and reexamineTime are Strings. The two kinds cannot be compared or sorted
         * together without conversion, and an unset happenTime reads 0.
         */
        private long happenTime;
        private String video;
        private String audio;
        /**
         * completePercent and score are Strings, not numbers, so numeric comparison or arithmetic
         * needs parsing first.
         */
        private String completePercent;
        private String completeCode;
        private String completeDetail;
        private String reachPhoto;
        private String completeAudio;
        private String completeVideo;
        private String completeImageOne;
        private String completeImageTwo;
        private String reachId;
        private String clevel;
        private String reexamineTime;
        private String score;
        private String evaluate;
        private String location;
        private String outAccepter;
        /**
         * taskStatus, superviseStatus and sendState are raw Strings, and no mapping to other
         * values is done in this class.
         */
        private String taskStatus;
        private String reachName;
        private String sendState;
        /**
         * SiPTSendResult and SiPTSend keep a leading capital in the field name, while their
         * accessors are getSiPTSend/setSiPTSend and the like. Under the JavaBeans naming rule, the
         * property seen through those accessors is siPTSend, with a small s. Anything that maps by
         * field name and anything that maps by property name therefore see different keys.
         */
        private String SiPTSendResult;
        private String acceptTime;
        private String SiPTSend;
        private String completeTime;
        private String dispatchTime;
        private String content;
        /**
         * polygonCoord is one String; any split into points is left to the reader.
         */
        private String polygonCoord;

        public String getDispatchTime() {
            return dispatchTime;
        }

        public void setDispatchTime(String dispatchTime) {
            this.dispatchTime = dispatchTime;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getIssueType() {
            return issueType;
        }

        public void setIssueType(String issueType) {
            this.issueType = issueType;
        }

        public String getCompleteAudio() {
            return completeAudio;
        }

        public void setCompleteAudio(String completeAudio) {
            this.completeAudio = completeAudio;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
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

        public long getHappenTime() {
            return happenTime;
        }

        public void setHappenTime(long happenTime) {
            this.happenTime = happenTime;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getSendState() {
            return sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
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

        /**
         * The parameter name starts lowercase, while the field it stores into keeps the capital S,
         * so this.SiPTSendResult is the field being written.
         */
        public void setSiPTSendResult(String siPTSendResult) {
            this.SiPTSendResult = siPTSendResult;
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

        public String getCompleteCode() {
            return completeCode;
        }

        public void setCompleteCode(String completeCode) {
            this.completeCode = completeCode;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getCompleteDetail() {
            return completeDetail;
        }

        public void setCompleteDetail(String completeDetail) {
            this.completeDetail = completeDetail;
        }

        public String getReachPhoto() {
            return reachPhoto;
        }

        public void setReachPhoto(String reachPhoto) {
            this.reachPhoto = reachPhoto;

        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getCompleteImageOne() {
            return completeImageOne;
        }

        public void setCompleteImageOne(String completeImageOne) {
            this.completeImageOne = completeImageOne;
        }

        public String getGeoLon() {
            return geoLon;
        }

        public void setGeoLon(String geoLon) {
            this.geoLon = geoLon;
        }

        public String getSuperviseStatus() {
            return superviseStatus;
        }

        public void setSuperviseStatus(String superviseStatus) {
            this.superviseStatus = superviseStatus;
        }

        public String getCompleteVideo() {
            return completeVideo;
        }

        public void setCompleteVideo(String completeVideo) {
            this.completeVideo = completeVideo;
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

        public String getCompleteImageTwo() {
            return completeImageTwo;
        }

        public void setCompleteImageTwo(String completeImageTwo) {
            this.completeImageTwo = completeImageTwo;
        }

        public String getGeoLat() {
            return geoLat;
        }

        public void setGeoLat(String geoLat) {
            this.geoLat = geoLat;
        }

        public String getOutAccepter() {
            return outAccepter;
        }

        public void setOutAccepter(String outAccepter) {
            this.outAccepter = outAccepter;
        }

        public String getReexamineTime() {
            return reexamineTime;
        }

        public void setReexamineTime(String reexamineTime) {
            this.reexamineTime = reexamineTime;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getClevel() {
            return clevel;
        }

        public void setClevel(String clevel) {
            this.clevel = clevel;
        }

        public String getSiPTSend() {
            return SiPTSend;
        }

        /**
         * As with setSiPTSendResult, the value goes into the capitalised field SiPTSend.
         */
        public void setSiPTSend(String siPTSend) {
            this.SiPTSend = siPTSend;
        }
    }
}
