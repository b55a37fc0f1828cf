/*
 * Holds a result record: an int code, a message and a DataBean with two Boolean flags and a list
 * of ProcessResListBean entries, each holding one entry's text, names, times and media references.
 * The getters soften missing values in different ways. getMessage turns null into "", and getData
 * creates and keeps an empty DataBean. The list getters return a new empty list each time without
 * storing it. The Boolean getters return null as is. No call order is required.
 */
package project.jw.android.riverforpublic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉处理结果bean
 */
public class ComplainHandleResultBean {

    /**
     * code is a primitive int, so an unset code reads as 0.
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

    public String getMessage() {
        return message==null?"":message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Lazily creates a DataBean when the field is null and stores it, so repeated calls return the
     * same instance. For example, getData().setCanEval(true) followed by getData().isCanEval()
     * yields true. After setData(null), the next getData() call creates a fresh, empty DataBean.
     */
    public DataBean getData() {
        if (data==null){
            data = new DataBean();
        }
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Boxed Boolean fields start as null, and their is-getters return that null unchanged.
         * Unboxing the result in a condition such as if (isCanEval()) throws NullPointerException
         * when the flag was never set.
         */
        private Boolean canEval;
        private Boolean canProcessor;
        private List<ProcessResListBean> processResList;

        public Boolean isCanProcessor() {
            return canProcessor;
        }

        public void setCanProcessor(Boolean canProcessor) {
            this.canProcessor = canProcessor;
        }

        public Boolean isCanEval() {
            return canEval;
        }

        public void setCanEval(Boolean canEval) {
            this.canEval = canEval;
        }

        /**
         * When the field is null, each call builds a new ArrayList that is not stored. In that
         * case getProcessResList().add(x) followed by getProcessResList().size() gives 0. Once a
         * list is set, the stored list itself is returned, so changes made through it show in the
         * bean.
         */
        public List<ProcessResListBean> getProcessResList() {
            return processResList == null ? new ArrayList<>() : processResList;
        }

        public void setProcessResList(List<ProcessResListBean> processResList) {
            this.processResList = processResList;
        }

        /**
         * Every field except pictureList is a String, and each String getter maps null to "".
         * Numeric or time values must be parsed by the caller.
         */
        public static class ProcessResListBean {

            private String audio;
            private String audioSecond;
            private String createTime;
            private String detail;
            private String evalInfo;
            private String evalName;
            private String evalTime;
            private String issueProcessId;
            /**
             * Kept as text, so ordering entries numerically needs parsing first; as strings, "10"
             * sorts before "9".
             */
            private String proOrder;
            private String processorName;
            /**
             * The field and its accessors use the spelling processtor consistently, so any mapping
             * by name must use that spelling.
             */
            private String processtorId;
            private String updateTime;
            private List<String> pictureList;
            private String video;
            private String videoImg;
            private String finishedTime;//提交日期

            public String getIssueProcessId() {
                return issueProcessId==null?"":issueProcessId;
            }

            public void setIssueProcessId(String issueProcessId) {
                this.issueProcessId = issueProcessId;
            }

            public String getProcesstorId() {
                return processtorId==null?"":processtorId;
            }

            public void setProcesstorId(String processtorId) {
                this.processtorId = processtorId;
            }

            public String getProOrder() {
                return proOrder==null?"":proOrder;
            }

            public void setProOrder(String proOrder) {
                this.proOrder = proOrder;
            }

            public String getDetail() {
                return detail==null?"":detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getProcessorName() {
                return processorName==null?"":processorName;
            }

            public void setProcessorName(String processorName) {
                this.processorName = processorName;
            }

            public String getFinishedTime() {
                return finishedTime==null?"":finishedTime;
            }

            public void setFinishedTime(String finishedTime) {
                this.finishedTime = finishedTime;
            }

            public String getAudio() {
                return audio==null?"":audio;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public String getAudioSecond() {
                return audioSecond==null?"":audioSecond;
            }

            public void setAudioSecond(String audioSecond) {
                this.audioSecond = audioSecond;
            }

            public String getVideo() {
                return video==null?"":video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getVideoImg() {
                return videoImg==null?"":videoImg;
            }

            public void setVideoImg(String videoImg) {
                this.videoImg = videoImg;
            }

            public String getEvalName() {
                return evalName==null?"":evalName;
            }

            public void setEvalName(String evalName) {
                this.evalName = evalName;
            }

            public String getEvalInfo() {
                return evalInfo==null?"":evalInfo;
            }

            public void setEvalInfo(String evalInfo) {
                this.evalInfo = evalInfo;
            }

            public String getEvalTime() {
                return evalTime==null?"":evalTime;
            }

            public void setEvalTime(String evalTime) {
                this.evalTime = evalTime;
            }

            public String getCreateTime() {
                return createTime==null?"":createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime==null?"":updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Same rule as getProcessResList: a null field yields a new unstored empty list on
             * each call, and a set list is returned by reference.
             */
            public List<String> getPictureList() {
                return pictureList==null?new ArrayList<>():pictureList;
            }

            public void setPictureList(List<String> pictureList) {
                this.pictureList = pictureList;
            }
        }
    }
}
