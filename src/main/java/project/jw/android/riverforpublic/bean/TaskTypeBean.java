/*
 * Stores a name with two int codes, type and upType. The only constructor needs all three values,
 * so there is no empty instance to fill through setters.
 */
package project.jw.android.riverforpublic.bean;

public class TaskTypeBean {

    private String name;
    private int type;
    private int upType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public TaskTypeBean(String name, int type, int upType) {
        this.name = name;
        this.type = type;
        this.upType = upType;
    }
}
