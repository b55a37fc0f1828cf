/*
 * Holds a water-quality report response. code, msg and result wrap a list of DataBean rows. Each
 * row compares a water's category with last month's category, last year's average and the average
 * level, together with change types. Unlike the sibling beans, its getters never return null: a
 * missing String comes back as "" or, for most category display names, as "--", and a missing list
 * comes back empty. Setters still store null as given, so the substitution happens only on read.
 */
package project.jw.android.riverforpublic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 水质报告的实体类
 */
public class WaterQualityReportBean {

    /**
     * code is a primitive int, so a response without it reads 0.
     */
    private int code;
    private String msg;
    private String result;
    private List<WaterQualityReportBean.DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Substitutes "" for a null msg, so callers can display or compare it without a null check,
     * but they cannot tell an absent msg from an empty one.
     */
    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * When data is null, builds a new empty ArrayList on each call, so items added to the returned
     * list are lost and two calls return different objects. Once data is set, the stored list
     * itself is returned.
     */
    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One report row. Each category is kept as a code and a display name. The codes fall back to
     * "", and the names fall back to "--" except the two change-type names, so a view can show
     * names directly.
     */
    public static class DataBean {

        private String category;
        private String categoryName;
        private String qualityChangType;
        private String qualityChangTypeName;
        private String waterName;
        //上一年水质平均类别
        private String lastYearAvgCategory;
        private String lastYearAvgCategoryName;
        //上个月水质类别
        private String lastMonthCategory;
        private String lastMonthCategoryName;
        //水质平均水平类别
        private String avgCategory;
        private String avgCategoryName;
        //水质平均水平类别变化类型
        private String avgQualityChangType;
        private String avgQualityChangTypeName;

        public String getAvgCategory() {
            return avgCategory == null ? "" : avgCategory;
        }

        public void setAvgCategory(String avgCategory) {
            this.avgCategory = avgCategory;
        }

        /**
         * Returns "--" when unset, the same placeholder used by categoryName,
         * lastMonthCategoryName and lastYearAvgCategoryName.
         */
        public String getAvgCategoryName() {
            return avgCategoryName == null ? "--" : avgCategoryName;
        }

        public void setAvgCategoryName(String avgCategoryName) {
            this.avgCategoryName = avgCategoryName;
        }

        public String getAvgQualityChangType() {
            return avgQualityChangType == null ? "" : avgQualityChangType;
        }

        public void setAvgQualityChangType(String avgQualityChangType) {
            this.avgQualityChangType = avgQualityChangType;
        }

        /**
         * Falls back to "" rather than "--", so an unknown change type shows nothing while an
         * unknown category name shows the dash.
         */
        public String getAvgQualityChangTypeName() {
            return avgQualityChangTypeName == null ? "" : avgQualityChangTypeName;
        }

        public void setAvgQualityChangTypeName(String avgQualityChangTypeName) {
            this.avgQualityChangTypeName = avgQualityChangTypeName;
        }

        public String getCategory() {
            return category == null ? "" : category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCategoryName() {
            return categoryName == null ? "--" : categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getLastMonthCategory() {
            return lastMonthCategory == null ? "" : lastMonthCategory;
        }

        public void setLastMonthCategory(String lastMonthCategory) {
            this.lastMonthCategory = lastMonthCategory;
        }

        public String getLastMonthCategoryName() {
            return lastMonthCategoryName == null ? "--" : lastMonthCategoryName;
        }

        public void setLastMonthCategoryName(String lastMonthCategoryName) {
            this.lastMonthCategoryName = lastMonthCategoryName;
        }

        public String getLastYearAvgCategory() {
            return lastYearAvgCategory == null ? "" : lastYearAvgCategory;
        }

        public void setLastYearAvgCategory(String lastYearAvgCategory) {
            this.lastYearAvgCategory = lastYearAvgCategory;
        }

        public String getLastYearAvgCategoryName() {
            return lastYearAvgCategoryName == null ? "--" : lastYearAvgCategoryName;
        }

        public void setLastYearAvgCategoryName(String lastYearAvgCategoryName) {
            this.lastYearAvgCategoryName = lastYearAvgCategoryName;
        }

        /**
         * qualityChangType and qualityChangTypeName fall back to "", the same as the average
         * change-type pair.
         */
        public String getQualityChangType() {
            return qualityChangType == null ? "" : qualityChangType;
        }

        public void setQualityChangType(String qualityChangType) {
            this.qualityChangType = qualityChangType;
        }

        public String getQualityChangTypeName() {
            return qualityChangTypeName == null ? "" : qualityChangTypeName;
        }

        public void setQualityChangTypeName(String qualityChangTypeName) {
            this.qualityChangTypeName = qualityChangTypeName;
        }

        /**
         * waterName falls back to "", so a row without a name still renders but cannot be told
         * apart from one whose name is "".
         */
        public String getWaterName() {
            return waterName == null ? "" : waterName;
        }

        public void setWaterName(String waterName) {
            this.waterName = waterName;
        }
    }
}
