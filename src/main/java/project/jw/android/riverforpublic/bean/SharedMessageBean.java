/*
 * Holds an integer code, a message and one data object with a url, a title, content text and an
 * icon string, all stored as given.
 */
package project.jw.android.riverforpublic.bean;

public class SharedMessageBean {

    private int code;
    /**
     * A single object rather than a list; getData() returns null if it was never set, so reading
     * the url needs a null check first.
     */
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

    public static class DataBean {

        private String url;
        private String title;
        private String content;
        /**
         * A plain string; the bean does not check what form the icon reference takes.
         */
        private String icon;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
