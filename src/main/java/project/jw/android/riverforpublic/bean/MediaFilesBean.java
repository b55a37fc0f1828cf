/*
 * Pairs an int fileType with a url String. The no-argument constructor leaves fileType 0 and url
 * null, while the two-argument one sets both.
 */
package project.jw.android.riverforpublic.bean;

public class MediaFilesBean {

    private int fileType;
    private String url;

    public MediaFilesBean() {
    }

    public MediaFilesBean(int fileType, String url) {
        this.fileType = fileType;
        this.url = url;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
