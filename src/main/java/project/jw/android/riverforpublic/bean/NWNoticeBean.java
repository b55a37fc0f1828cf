/*
 * Holds a page of notice rows with a result, a total and a message. Each RowsBean stores a
 * notice's title, publisher, release date, source, content, photo, appendix, id and slide value as
 * strings. Only RowsBean implements Serializable, so a single notice can be written with Java
 * serialization while the outer wrapper cannot.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

public class NWNoticeBean {

    private String result;
    private List<RowsBean> rows;
    /**
     * total is an int that defaults to 0 and is independent of rows.size().
     */
    private int total;
    private String message;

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
     * Serialization works here because every field is a String; a new field of a non-serializable
     * type would make writing a row throw NotSerializableException.
     */
    public static class RowsBean implements Serializable {

        private String title;
        private String publisher;
        private String releaseDate;
        private String source;
        private String content;
        private String instphoto;
        private String appendix;
        private String newsInfoId;
        /**
         * slide is a String, not a boolean, so any check on it must compare text and handle null.
         */
        private String slide;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public void setReleaseDate(String releaseDate) {
            this.releaseDate = releaseDate;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getInstphoto() {
            return instphoto;
        }

        public void setInstphoto(String instphoto) {
            this.instphoto = instphoto;
        }

        public String getAppendix() {
            return appendix;
        }

        public void setAppendix(String appendix) {
            this.appendix = appendix;
        }

        public String getNewsInfoId() {
            return newsInfoId;
        }

        public void setNewsInfoId(String newsInfoId) {
            this.newsInfoId = newsInfoId;
        }

        public String getSlide() {
            return slide;
        }

        public void setSlide(String slide) {
            this.slide = slide;
        }
    }
}
