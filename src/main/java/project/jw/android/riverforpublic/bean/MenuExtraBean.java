/*
 * Holds an integer code and a list of MenuBean entries, with plain getters and setters and no
 * other logic.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class MenuExtraBean {

    private int code;
    private List<MenuBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<MenuBean> getData() {
        return data;
    }

    public void setData(List<MenuBean> data) {
        this.data = data;
    }
}
