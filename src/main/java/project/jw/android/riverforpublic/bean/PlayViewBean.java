/*
 * Holds one file string, with getter and setter and no null substitution.
 */
package project.jw.android.riverforpublic.bean;

public class PlayViewBean {
    String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
