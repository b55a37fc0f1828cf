/*
 * Describes one item of a points-mall list as a flat data holder: a numeric id plus five String
 * fields, each read back through a getter that replaces null with an empty string.
 */
package project.jw.android.riverforpublic.bean;

public class PointsMallListBean {
    /**
     * Primitive int, so an item whose id was never set reads 0.
     */
    private int itemId;
    private String itemName;
    private String itemImg;
    private String realScore;
    private String wantNum;
    private String itemStatus;

    public int getItemId() {
        return itemId;

    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName == null ? "" : itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemImg() {
        return itemImg == null ? "" : itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    /**
     * The score is kept as text, so any arithmetic needs parsing, and an unset score reads "",
     * which does not parse as a number.
     */
    public String getRealScore() {
        return realScore == null ? "" : realScore;
    }

    public void setRealScore(String realScore) {
        this.realScore = realScore;
    }

    public String getWantNum() {
        return wantNum == null ? "" : wantNum;
    }

    public void setWantNum(String wantNum) {
        this.wantNum = wantNum;
    }

    public String getItemStatus() {
        return itemStatus == null ? "" : itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }
}
