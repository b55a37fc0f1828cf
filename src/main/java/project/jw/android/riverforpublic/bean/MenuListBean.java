/*
 * Carries a string result plus three separate lists of MenuBean, each with its own getter and
 * setter; no code here relates the three lists or checks the result.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class MenuListBean {

    private String result;
    /**
     * Each list field stays null until its setter runs, so a caller must check for null before
     * iterating.
     */
    private List<MenuBean> menuOne;
    private List<MenuBean> menuTwo;
    private List<MenuBean> menuThree;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<MenuBean> getMenuOne() {
        return menuOne;
    }

    public void setMenuOne(List<MenuBean> menuOne) {
        this.menuOne = menuOne;
    }

    public List<MenuBean> getMenuTwo() {
        return menuTwo;
    }

    public void setMenuTwo(List<MenuBean> menuTwo) {
        this.menuTwo = menuTwo;
    }

    public List<MenuBean> getMenuThree() {
        return menuThree;
    }

    public void setMenuThree(List<MenuBean> menuThree) {
        this.menuThree = menuThree;
    }
}
