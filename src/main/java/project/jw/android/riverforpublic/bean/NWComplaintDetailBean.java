/*
 * Carries the detail of one complaint or suggestion: a reply with result and message strings, and
 * one nested record holding the report, its town and village, its handling state and its media
 * lists. Getters in both classes replace a null String with an empty string and a null list with a
 * new empty ArrayList. Only the nested record reference and the int id are returned without such a
 * default.
 */
package project.jw.android.riverforpublic.bean;

import java.util.ArrayList;
import java.util.List;

public class NWComplaintDetailBean {

    private String result;
    private String message;
    private ReportSuggestionBean reportSuggestion;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ReportSuggestionBean getReportSuggestion() {
        // Returns null when no record was set; callers must check it before reading any of the
        // record's fields.
        return reportSuggestion;
    }

    public void setReportSuggestion(ReportSuggestionBean reportSuggestion) {
        this.reportSuggestion = reportSuggestion;
    }

    /**
     * One report together with its handling. Its getters follow the same null defaults as the
     * parent, so display code can read any text or list field directly once the record itself is
     * non-null.
     */
    public static class ReportSuggestionBean {

        /**
         * isAnonymous is a String, not a boolean, and the class does no conversion, so callers
         * compare its text themselves.
         */
        private String isAnonymous;//是否匿名
        private String adminiVillage;//行政村
        /**
         * An int, so an unset id reads as 0; the field alone cannot show whether a real id was
         * ever set.
         */
        private int reportSuggestionId;//投诉建议表的id
        private String terminalInformationName;
        private String reportDate;//投诉建议时间
        private String reportContent;//举报内容
        /**
         * state and type are free text here, and the class enforces no set of allowed values.
         */
        private String state;//状态
        private String handler;//办理人
        /**
         * reportPic, resolvedPic and reportAudio share one rule. When set, the getter hands back
         * the stored list itself, so changes to it persist. When null, it returns a new, unstored
         * empty list, so items added to that list are lost.
         */
        private List<String> reportPic;//上报的照片
        private String town;//投诉建议所在的镇
        private String resolvedDate;//被处理的时间
        private String resolvedContent;//被处理的后的所填写的意见
        private List<String> resolvedPic;//被处理后上传的照片
        private List<String> reportAudio;//投诉建议语音


        private String type;//投诉建议分类类型


        public String getReportContent() {
            return reportContent == null ? "" : reportContent;
        }

        public void setReportContent(String reportContent) {
            this.reportContent = reportContent;
        }

        public String getState() {
            return state == null ? "" : state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getResolvedContent() {
            return resolvedContent == null ? "" : resolvedContent;
        }

        public void setResolvedContent(String resolvedContent) {
            this.resolvedContent = resolvedContent;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsAnonymous() {
            return isAnonymous == null ? "" : isAnonymous;
        }

        public void setIsAnonymous(String isAnonymous) {
            this.isAnonymous = isAnonymous;
        }

        public String getAdminiVillage() {
            return adminiVillage == null ? "" : adminiVillage;
        }

        public void setAdminiVillage(String adminiVillage) {
            this.adminiVillage = adminiVillage;
        }

        public int getReportSuggestionId() {
            return reportSuggestionId;
        }

        public void setReportSuggestionId(int reportSuggestionId) {
            this.reportSuggestionId = reportSuggestionId;
        }

        public String getTerminalInformationName() {
            return terminalInformationName == null ? "" : terminalInformationName;
        }

        public void setTerminalInformationName(String terminalInformationName) {
            this.terminalInformationName = terminalInformationName;
        }

        public String getResolvedDate() {
            return resolvedDate == null ? "" : resolvedDate;
        }

        public void setResolvedDate(String resolvedDate) {
            this.resolvedDate = resolvedDate;
        }

        public String getReportDate() {
            return reportDate == null ? "" : reportDate;
        }

        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public String getTown() {
            return town == null ? "" : town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getHandler() {
            return handler == null ? "" : handler;
        }

        public void setHandler(String handler) {
            this.handler = handler;
        }

        public List<String> getReportPic() {
            return reportPic == null ? new ArrayList<>() : reportPic;
        }

        public void setReportPic(List<String> reportPic) {
            // Stores the given list reference without copying, so later changes by the caller show
            // through getReportPic.
            this.reportPic = reportPic;
        }

        public List<String> getResolvedPic() {
            return resolvedPic == null ? new ArrayList<>() : resolvedPic;
        }

        public void setResolvedPic(List<String> resolvedPic) {
            this.resolvedPic = resolvedPic;
        }

        public List<String> getReportAudio() {
            return reportAudio == null ? new ArrayList<>() : reportAudio;
        }

        public void setReportAudio(List<String> reportAudio) {
            this.reportAudio = reportAudio;
        }
    }
}
