/*
 * Pairs an int fileType with a url String and an Android Uri. Only the three-argument constructor
 * sets uri; the other two leave it null, so code that reads uri must handle null.
 */
package project.jw.android.riverforpublic.bean;

import android.net.Uri;

public class MediaFilesGridBean {

    private int fileType;
    private Uri uri;
    private String url;

    public MediaFilesGridBean() {
    }

    public MediaFilesGridBean(int fileType, String url) {
        this.fileType = fileType;
        this.url = url;
    }

    public MediaFilesGridBean(int fileType, String url, Uri uri) {
        this.fileType = fileType;
        this.url = url;
        this.uri = uri;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
