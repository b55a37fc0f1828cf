/*
 * Holds a response made of a result string, a message string and a list of rows. Each row is a
 * flat record of 45 String fields with plain getters and setters. The outer holder is not
 * Parcelable; only the nested row type can be written to an Android Parcel and rebuilt from it. A
 * row is packed by writeToParcel and unpacked by the Parcel constructor, which CREATOR calls, so
 * those two must visit the fields in exactly the same order. No member parses, checks or converts
 * any value.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Top-level holder that only stores three references. It is not Parcelable, so fields added here
 * need no Parcel changes.
 */
public class SupervisoryListBean {

    /**
     * result and message are free text as far as this class goes; nothing here reads result as
     * success or failure.
     */
    private String result;
    /**
     * Stays null until setRows is called. A null list and an empty list are different states, so
     * code that loops over the rows has to handle both.
     */
    private List<RowsBean> rows;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through the returned
     * list changes this bean.
     */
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

    /**
     * Implements Parcelable so that a single row can be written to an Android Parcel and rebuilt
     * from it. Every field is a String, so each one travels with one writeString and one
     * readString.
     */
    public static class RowsBean implements Parcelable {

        /**
         * All 45 fields are String, including ones whose names suggest numbers, times, flags or
         * coordinates. No field is parsed or validated in this class, so a value such as score
         * stays text until other code converts it.
         */
        private String inspectionType;
        private String issueTime;
        private String reachName;
        private String lakeName;
        private String taskStatus;
        private String score;
        private String siPTSend;
        private String taskId;
        private String institution;
        private String issueDetail;
        private String superviseContent;
        private String outWorker;
        private String supervisorTelephone;
        private String reachType;
        private String issueAddress;
        private String taskType;
        private String superviseRequirements;
        private String issueImageOne;
        private String appelReason;
        /**
         * appel, appelReason, appelExplain and appelResult are stored independently; nothing here
         * requires the others to be set when one of them is.
         */
        private String appel;
        private String appelExplain;
        private String appelResult;
        private String outAccepter;
        private String completeTime;
        private String completeDetail;
        private String completeImageOne;
        private String evaluate;
        private String reachId;
        private String outAccepterId;
        private String lakeId;
        /**
         * geoLat/geoLon and geoLatGCJ/geoLonGCJ are two separate coordinate pairs kept as text;
         * setting one pair never updates the other.
         */
        private String geoLat;
        private String geoLon;
        private String geoLatGCJ;
        private String geoLonGCJ;
        private String city;
        private String location;
        private String outWorkerId;
        /**
         * The image, audio and video fields, including the Two variants, are plain strings; this
         * class neither loads nor checks their content.
         */
        private String completeVideoTwo;
        private String completeAudioTwo;
        private String audio;
        private String video;
        private String completeVideo;
        private String completeAudio;
        private String issueType;
        private String outWorkerMobile;

        /**
         * Every accessor below reads or assigns its field directly, with no null check, trimming
         * or copying. A setter therefore accepts null, and a getter returns null for any field
         * never set.
         */
        public String getInspectionType() {
            return inspectionType;
        }

        public void setInspectionType(String inspectionType) {
            this.inspectionType = inspectionType;
        }

        public String getIssueTime() {
            return issueTime;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getLakeName() {
            return lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSiPTSend() {
            return siPTSend;
        }

        public void setSiPTSend(String siPTSend) {
            this.siPTSend = siPTSend;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getIssueDetail() {
            return issueDetail;
        }

        public void setIssueDetail(String issueDetail) {
            this.issueDetail = issueDetail;
        }

        public String getSuperviseContent() {
            return superviseContent;
        }

        public void setSuperviseContent(String superviseContent) {
            this.superviseContent = superviseContent;
        }

        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getSupervisorTelephone() {
            return supervisorTelephone;
        }

        public void setSupervisorTelephone(String supervisorTelephone) {
            this.supervisorTelephone = supervisorTelephone;
        }

        public String getReachType() {
            return reachType;
        }

        public void setReachType(String reachType) {
            this.reachType = reachType;
        }

        public String getIssueAddress() {
            return issueAddress;
        }

        public void setIssueAddress(String issueAddress) {
            this.issueAddress = issueAddress;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getSuperviseRequirements() {
            return superviseRequirements;
        }

        public void setSuperviseRequirements(String superviseRequirements) {
            this.superviseRequirements = superviseRequirements;
        }

        public String getIssueImageOne() {
            return issueImageOne;
        }

        public void setIssueImageOne(String issueImageOne) {
            this.issueImageOne = issueImageOne;
        }

        public String getAppelReason() {
            return appelReason;
        }

        public void setAppelReason(String appelReason) {
            this.appelReason = appelReason;
        }

        public String getAppel() {
            return appel;
        }

        public void setAppel(String appel) {
            this.appel = appel;
        }

        public String getAppelExplain() {
            return appelExplain;
        }

        public void setAppelExplain(String appelExplain) {
            this.appelExplain = appelExplain;
        }

        public String getAppelResult() {
            return appelResult;
        }

        public void setAppelResult(String appelResult) {
            this.appelResult = appelResult;
        }

        public String getOutAccepter() {
            return outAccepter;
        }

        public void setOutAccepter(String outAccepter) {
            this.outAccepter = outAccepter;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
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

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getOutAccepterId() {
            return outAccepterId;
        }

        public void setOutAccepterId(String outAccepterId) {
            this.outAccepterId = outAccepterId;
        }

        public String getLakeId() {
            return lakeId;
        }

        public void setLakeId(String lakeId) {
            this.lakeId = lakeId;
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

        public String getGeoLatGCJ() {
            return geoLatGCJ;
        }

        public void setGeoLatGCJ(String geoLatGCJ) {
            this.geoLatGCJ = geoLatGCJ;
        }

        public String getGeoLonGCJ() {
            return geoLonGCJ;
        }

        public void setGeoLonGCJ(String geoLonGCJ) {
            this.geoLonGCJ = geoLonGCJ;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getOutWorkerId() {
            return outWorkerId;
        }

        public void setOutWorkerId(String outWorkerId) {
            this.outWorkerId = outWorkerId;
        }

        public String getCompleteVideoTwo() {
            return completeVideoTwo;
        }

        public void setCompleteVideoTwo(String completeVideoTwo) {
            this.completeVideoTwo = completeVideoTwo;
        }

        public String getCompleteAudioTwo() {
            return completeAudioTwo;
        }

        public void setCompleteAudioTwo(String completeAudioTwo) {
            this.completeAudioTwo = completeAudioTwo;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getCompleteVideo() {
            return completeVideo;
        }

        public void setCompleteVideo(String completeVideo) {
            this.completeVideo = completeVideo;
        }

        public String getCompleteAudio() {
            return completeAudio;
        }

        public void setCompleteAudio(String completeAudio) {
            this.completeAudio = completeAudio;
        }

        public String getIssueType() {
            return issueType;
        }

        public void setIssueType(String issueType) {
            this.issueType = issueType;
        }

        public String getOutWorkerMobile() {
            return outWorkerMobile;
        }

        public void setOutWorkerMobile(String outWorkerMobile) {
            this.outWorkerMobile = outWorkerMobile;
        }

        /**
         * Returns 0 because the row holds only Strings and no file descriptors, so the
         * CONTENTS_FILE_DESCRIPTOR bit is not needed.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 45 fields as strings in declaration order and ignores flags. The Parcel
         * constructor reads them back by position, so inserting, removing or reordering a line
         * here without the same change there shifts every later field. For example, dropping the
         * score write would make the reader put siPTSend's value into score and taskId's value
         * into siPTSend. writeString accepts null and readString returns it as null, so unset
         * fields come back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.inspectionType);
            dest.writeString(this.issueTime);
            dest.writeString(this.reachName);
            dest.writeString(this.lakeName);
            dest.writeString(this.taskStatus);
            dest.writeString(this.score);
            dest.writeString(this.siPTSend);
            dest.writeString(this.taskId);
            dest.writeString(this.institution);
            dest.writeString(this.issueDetail);
            dest.writeString(this.superviseContent);
            dest.writeString(this.outWorker);
            dest.writeString(this.supervisorTelephone);
            dest.writeString(this.reachType);
            dest.writeString(this.issueAddress);
            dest.writeString(this.taskType);
            dest.writeString(this.superviseRequirements);
            dest.writeString(this.issueImageOne);
            dest.writeString(this.appelReason);
            dest.writeString(this.appel);
            dest.writeString(this.appelExplain);
            dest.writeString(this.appelResult);
            dest.writeString(this.outAccepter);
            dest.writeString(this.completeTime);
            dest.writeString(this.completeDetail);
            dest.writeString(this.completeImageOne);
            dest.writeString(this.evaluate);
            dest.writeString(this.reachId);
            dest.writeString(this.outAccepterId);
            dest.writeString(this.lakeId);
            dest.writeString(this.geoLat);
            dest.writeString(this.geoLon);
            dest.writeString(this.geoLatGCJ);
            dest.writeString(this.geoLonGCJ);
            dest.writeString(this.city);
            dest.writeString(this.location);
            dest.writeString(this.outWorkerId);
            dest.writeString(this.completeVideoTwo);
            dest.writeString(this.completeAudioTwo);
            dest.writeString(this.audio);
            dest.writeString(this.video);
            dest.writeString(this.completeVideo);
            dest.writeString(this.completeAudio);
            dest.writeString(this.issueType);
            dest.writeString(this.outWorkerMobile);
        }

        /**
         * Starts with every field null and is filled through the setters. It must be declared
         * explicitly, because the Parcel constructor below would otherwise remove Java's implicit
         * default constructor.
         */
        public RowsBean() {
        }

        /**
         * Rebuilds a row by reading strings in the same sequence writeToParcel wrote them. Each
         * readString advances the Parcel's read position, so that sequence, not the field names,
         * decides which value lands in which field. It is protected, so outside code normally goes
         * through CREATOR.
         */
        protected RowsBean(Parcel in) {
            this.inspectionType = in.readString();
            this.issueTime = in.readString();
            this.reachName = in.readString();
            this.lakeName = in.readString();
            this.taskStatus = in.readString();
            this.score = in.readString();
            this.siPTSend = in.readString();
            this.taskId = in.readString();
            this.institution = in.readString();
            this.issueDetail = in.readString();
            this.superviseContent = in.readString();
            this.outWorker = in.readString();
            this.supervisorTelephone = in.readString();
            this.reachType = in.readString();
            this.issueAddress = in.readString();
            this.taskType = in.readString();
            this.superviseRequirements = in.readString();
            this.issueImageOne = in.readString();
            this.appelReason = in.readString();
            this.appel = in.readString();
            this.appelExplain = in.readString();
            this.appelResult = in.readString();
            this.outAccepter = in.readString();
            this.completeTime = in.readString();
            this.completeDetail = in.readString();
            this.completeImageOne = in.readString();
            this.evaluate = in.readString();
            this.reachId = in.readString();
            this.outAccepterId = in.readString();
            this.lakeId = in.readString();
            this.geoLat = in.readString();
            this.geoLon = in.readString();
            this.geoLatGCJ = in.readString();
            this.geoLonGCJ = in.readString();
            this.city = in.readString();
            this.location = in.readString();
            this.outWorkerId = in.readString();
            this.completeVideoTwo = in.readString();
            this.completeAudioTwo = in.readString();
            this.audio = in.readString();
            this.video = in.readString();
            this.completeVideo = in.readString();
            this.completeAudio = in.readString();
            this.issueType = in.readString();
            // This last read pairs with the last write, outWorkerMobile. If the two methods ever
            // disagree on the count, any data that follows in the same Parcel is misaligned.
            this.outWorkerMobile = in.readString();
        }

        /**
         * Android finds the factory through a public static field named exactly CREATOR, so
         * renaming it or making it non-static breaks unparcelling of rows.
         */
        public static final Parcelable.Creator<RowsBean> CREATOR = new Parcelable.Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which has to consume exactly the 45 strings
                // that writeToParcel produced.
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null; the caller fills
                // it.
                return new RowsBean[size];
            }
        };
    }
}
