/*
 * Holds the query values for a water-body selection request: a name, an insId, an optional
 * upWaterId or claimType, an array of water types and paging Strings. The two constructors differ
 * in which optional field they fill. All String getters return "" in place of null, but the
 * waterType array is returned as stored.
 */
package project.jw.android.riverforpublic.bean.inspect;

public class SelectWaterParamBean {

    private String waterName;
    private String insId;
    private String upWaterId;
    private String[] waterType;
    private String pageNum;
    private String pageSize;
    private String claimType;

    /**
     * Sets upWaterId and leaves claimType null, so getClaimType returns "". The array parameter
     * sits in fourth position, and this separates this constructor from the other one with the
     * same arity.
     */
    public SelectWaterParamBean(String waterName, String insId, String upWaterId, String[] waterType, String pageNum, String pageSize) {
        this.waterName = waterName;
        this.insId = insId;
        this.upWaterId = upWaterId;
        this.waterType = waterType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * Sets claimType and leaves upWaterId null, so getUpWaterId returns "".
     */
    public SelectWaterParamBean(String waterName, String insId, String[] waterType, String pageNum, String pageSize,String claimType) {
        this.waterName = waterName;
        this.insId = insId;
        this.waterType = waterType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.claimType = claimType;
    }

    public String getWaterName() {
        return waterName == null ? "" : waterName;
    }

    public void setWaterName(String waterName) {
        this.waterName = waterName;
    }

    public String getInsId() {
        return insId == null ? "" : insId;
    }

    public void setInsId(String insId) {
        this.insId = insId;
    }

    public String getUpWaterId() {
        return upWaterId == null ? "" : upWaterId;
    }

    public void setUpWaterId(String upWaterId) {
        this.upWaterId = upWaterId;
    }

    /**
     * Unlike the String getters, this has no default: it returns null if no array was given. It
     * hands back the same array reference it stores, so changes made by the caller to its elements
     * change this bean.
     */
    public String[] getWaterType() {
        return waterType;
    }

    public void setWaterType(String[] waterType) {
        this.waterType = waterType;
    }

    public String getPageNum() {
        return pageNum == null ? "" : pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize == null ? "" : pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getClaimType() {
        return claimType == null ? "" : claimType;
    }

    public void setClaimType(String claimType) {
        this.claimType = claimType;
    }
}
