/*
 * Holds a result string, a message, and one audio and one video string, all stored and returned as
 * given with no checks; any of them is null until set.
 */
package project.jw.android.riverforpublic.bean;

public class ResponseForRenameFileBean {

    private String result;
    private String audio;
    private String video;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
