/*
 * Holds a parsed reply made of an int code, a message string and one DataBean with a single item's
 * details. Fields are plain storage with no checks. The int code starts at 0 rather than null, so
 * a reply that lacked it can't be told apart from one that sent 0. Nested lists and strings are
 * returned as the very objects stored, and any of them may be null until set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class ComplainIssueDetailBean {

    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int code;
    private DataBean data;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * All fourteen fields are independent; nothing here requires media, labels or text to be
     * present together.
     */
    public static class DataBean {

        private String state;
        private String informerName;
        private String informerPhone;
        private String createTime;
        private String waterName;
        private String issueAddress;
        private String themeStr;
        /**
         * Kept as a plain string; no loading or validation happens here.
         */
        private String audio;
        /**
         * A string, not a number, so any arithmetic on it needs parsing by the caller, and
         * Integer.parseInt fails with NumberFormatException on non-numeric text.
         */
        private String audioSecond;
        /**
         * Each element wraps one string. An empty list and a null list differ here, since only
         * null makes a loop over getLabels() throw.
         */
        private List<LabelsBean> labels;
        private String detail;
        /**
         * Elements are raw strings kept in the stored order; this class neither removes duplicates
         * nor checks them.
         */
        private List<String> imageList;
        private String video;
        private String videoImg;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getInformerName() {
            return informerName;
        }

        public void setInformerName(String informerName) {
            this.informerName = informerName;
        }

        public String getInformerPhone() {
            return informerPhone;
        }

        public void setInformerPhone(String informerPhone) {
            this.informerPhone = informerPhone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getWaterName() {
            return waterName;
        }

        public void setWaterName(String waterName) {
            this.waterName = waterName;
        }

        public String getIssueAddress() {
            return issueAddress;
        }

        public void setIssueAddress(String issueAddress) {
            this.issueAddress = issueAddress;
        }

        public String getThemeStr() {
            return themeStr;
        }

        public void setThemeStr(String themeStr) {
            this.themeStr = themeStr;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getAudioSecond() {
            return audioSecond;
        }

        public void setAudioSecond(String audioSecond) {
            this.audioSecond = audioSecond;
        }

        public List<LabelsBean> getLabels() {
            return labels;
        }

        public void setLabels(List<LabelsBean> labels) {
            this.labels = labels;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public void setVideoImg(String videoImg) {
            this.videoImg = videoImg;
        }

        /**
         * Single-field holder, so reading a label takes two steps:
         * getLabels().get(i).getLabelValue().
         */
        public static class LabelsBean {

            private String labelValue;

            public String getLabelValue() {
                return labelValue;
            }

            public void setLabelValue(String labelValue) {
                this.labelValue = labelValue;
            }
        }
    }
}
