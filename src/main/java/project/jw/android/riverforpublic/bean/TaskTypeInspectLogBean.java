/*
 * Stores a name and a content text with two int codes, type and upType. The only constructor needs
 * all four values; beyond that, the class has the same shape as TaskTypeBean plus content.
 */
package project.jw.android.riverforpublic.bean;

public class TaskTypeInspectLogBean {

    private String name;
    private String content;
    private int type;
    private int upType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUpType() {
        return upType;
    }

    public void setUpType(int upType) {
        this.upType = upType;
    }

    public TaskTypeInspectLogBean(String name, String content, int type, int upType) {
        this.name = name;
        this.content = content;
        this.type = type;
        this.upType = upType;
    }
}
