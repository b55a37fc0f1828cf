/*
 * Carries the parameters of a water-list search. It is built either from a coordinate string and a
 * type array, or from a type array, a name and paging values. Fields the chosen constructor does
 * not set stay null until a setter fills them.
 */
package project.jw.android.riverforpublic.bean;

public class SearchWaterListParamBean {

    private String lonLatStr;
    /**
     * The array reference is stored as given and returned unchanged by getWaterType, with no copy
     * and no null substitution, so later changes to the caller's array show through.
     */
    private String[] waterType;
    /**
     * 搜索名
     */
    private String waterName;
    private String pageNum;
    private String pageSize;

    public SearchWaterListParamBean(String lonLatStr, String[] waterType) {
        this.lonLatStr = lonLatStr;
        this.waterType = waterType;
    }

    public SearchWaterListParamBean(String[] waterType, String waterName, String pageNum, String pageSize) {
        this.waterType = waterType;
        this.waterName = waterName;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public String getLonLatStr() {
        // Returns "" when lonLatStr is null, for example on an instance built by the four-argument
        // constructor.
        return lonLatStr == null ? "" : lonLatStr;
    }

    public void setLonLatStr(String lonLatStr) {
        this.lonLatStr = lonLatStr;
    }

    public String[] getWaterType() {
        return waterType;
    }

    public void setWaterType(String[] waterType) {
        this.waterType = waterType;
    }

    public String getWaterName() {
        return waterName == null ? "" : waterName;
    }

    public void setWaterName(String waterName) {
        this.waterName = waterName;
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
}
