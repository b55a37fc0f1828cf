/*
 * Holds a page of results: a total count, result status, message, failure code and a list of
 * RowsBean records, each carrying ids, names, coordinates, grade, media and size values. The class
 * only stores values. No method converts, checks or derives anything, and every object field is
 * null until set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

/**
 * Description: <美丽河湖返回数据实体类>
 */
public class BeautifulRiverLakeBean {

    /**
     * total and failedCode are ints, so both read 0 when never set, which means a failedCode of 0
     * cannot be told apart from an absent one. total is kept apart from rows and need not equal
     * rows.size().
     */
    private int total;
    private String result;
    private String message;
    private int failedCode;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getFailedCode() {
        return failedCode;
    }

    public void setFailedCode(int failedCode) {
        this.failedCode = failedCode;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        /**
         * grade and strGrade are independent strings, and setting one does not update the other.
         */
        private String grade;
        /**
         * height and width are text while scale is a float that reads 0.0f when unset. Code that
         * sizes anything from them must parse the strings itself.
         */
        private String height;
        /**
         * institutionId and riverId are ints but beautifulRiverId is a String, so comparing ids
         * across these fields needs a conversion.
         */
        private int institutionId;
        private String institutionName;
        /**
         * lat and lon are text. Double.parseDouble throws on null or malformed values, so callers
         * that place a point must guard against both.
         */
        private String lat;
        private String lon;
        /**
         * Picture and video references are plain strings, and nothing here checks their form or
         * whether they are present.
         */
        private String promotionalPicture;
        private String promotionalVideo;
        private float scale;
        private String strGrade;
        private String updateTime;
        private String width;
        private int riverId;
        /**
         * isUpdateType and riverType are ints that read 0 when unset, and no constant here names
         * their allowed values.
         */
        private int isUpdateType;
        private String riverName;
        private int riverType;
        private String beautifulRiverId;

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public String getStrGrade() {
            return strGrade;
        }

        public void setStrGrade(String strGrade) {
            this.strGrade = strGrade;
        }

        public String getBeautifulRiverId() {
            return beautifulRiverId;
        }

        public void setBeautifulRiverId(String beautifulRiverId) {
            this.beautifulRiverId = beautifulRiverId;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public int getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(int institutionId) {
            this.institutionId = institutionId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public int getIsUpdateType() {
            return isUpdateType;
        }

        public void setIsUpdateType(int isUpdateType) {
            this.isUpdateType = isUpdateType;
        }

        public String getRiverName() {
            return riverName;
        }

        public void setRiverName(String riverName) {
            this.riverName = riverName;
        }

        public int getRiverId() {
            return riverId;
        }

        public void setRiverId(int riverId) {
            this.riverId = riverId;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getPromotionalVideo() {
            return promotionalVideo;
        }

        public void setPromotionalVideo(String promotionalVideo) {
            this.promotionalVideo = promotionalVideo;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getPromotionalPicture() {
            return promotionalPicture;
        }

        public void setPromotionalPicture(String promotionalPicture) {
            this.promotionalPicture = promotionalPicture;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public int getRiverType() {
            return riverType;
        }

        public void setRiverType(int riverType) {
            this.riverType = riverType;
        }
    }
}
