/*
 * Holds two string parameters, an old id and a type, whose getters return an empty string instead
 * of null, so callers never receive null.
 */
package project.jw.android.riverforpublic.bean;

public class WaterIdChangeParamBean {

    private String waterOldId;
    private String waterType;

    public String getWaterOldId() {
        return waterOldId == null ? "" : waterOldId;
    }

    public void setWaterOldId(String waterOldId) {
        this.waterOldId = waterOldId;
    }

    public String getWaterType() {
        return waterType == null ? "" : waterType;
    }

    public void setWaterType(String waterType) {
        this.waterType = waterType;
    }
}
