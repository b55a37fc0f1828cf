/*
 * Pairs a phone menu id with its display name; the constructor sets both, and the setters can
 * change them later. getPhoneMenuName turns a null name into "", while the int id has no null
 * state.
 */
package project.jw.android.riverforpublic.bean;

public class MenuBean {
    private int phoneMenuId;
    private String phoneMenuName;

    public MenuBean(int phoneMenuId, String phoneMenuName) {
        this.phoneMenuId = phoneMenuId;
        this.phoneMenuName = phoneMenuName;
    }

    public int getPhoneMenuId() {
        return phoneMenuId;
    }

    public void setPhoneMenuId(int phoneMenuId) {
        this.phoneMenuId = phoneMenuId;
    }

    public String getPhoneMenuName() {
        return phoneMenuName == null ? "" : phoneMenuName;
    }

    public void setPhoneMenuName(String phoneMenuName) {
        this.phoneMenuName = phoneMenuName;
    }
}
