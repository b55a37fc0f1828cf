/*
 * Holds a response-shaped envelope for one water body: an int code, a message and a nested
 * DataBean. The getters are null-safe, so callers can read text without null checks. Most String
 * getters in DataBean fall back to an empty string. The code, inspection name, length, width,
 * begin name and end name fall back to "--" instead. The envelope's getData has no fallback and
 * returns null until setData is called, so callers must check it before reading any field.
 */
package project.jw.android.riverforpublic.bean.inspect;

public class ClaimRiverDetailBean {

    /**
     * Primitive int, so it reads 0 when never set, and an unset code cannot be told apart from a
     * real 0.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        // A null message becomes "", so checks such as isEmpty() work without a null guard.
        return message == null?"":message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is a String, including length, width and the claim flag, so any numeric or
     * boolean use needs parsing by the caller.
     */
    public static class DataBean {

        private String waterId;
        private String waterName;
        private String waterType;
        private String waterCode;
        private String insLevel;
        private String insName;
        private String waterQuality;
        private String waterLength;
        private String waterWidth;
        private String beginName;
        private String endName;
        private String waterImage;
        private String isClaim;

        public String getWaterId() {
            return waterId == null?"":waterId;
        }

        public void setWaterId(String waterId) {
            this.waterId = waterId;
        }

        public String getWaterName() {
            return waterName == null?"":waterName;
        }

        public void setWaterName(String waterName) {
            this.waterName = waterName;
        }

        public String getWaterType() {
            return waterType == null?"":waterType;
        }

        public void setWaterType(String waterType) {
            this.waterType = waterType;
        }

        public String getWaterCode() {
            // Falls back to "--" rather than "", so a caller testing for empty text sees a missing
            // code as present text; the same holds for the other "--" getters below.
            return waterCode == null?"--":waterCode;
        }

        public void setWaterCode(String waterCode) {
            this.waterCode = waterCode;
        }

        public String getInsLevel() {
            return insLevel == null?"":insLevel;
        }

        public void setInsLevel(String insLevel) {
            this.insLevel = insLevel;
        }

        public String getInsName() {
            return insName == null?"--":insName;
        }

        public void setInsName(String insName) {
            this.insName = insName;
        }

        public String getWaterQuality() {
            return waterQuality == null?"":waterQuality;
        }

        public void setWaterQuality(String waterQuality) {
            this.waterQuality = waterQuality;
        }

        public String getWaterLength() {
            return waterLength == null?"--":waterLength;
        }

        public void setWaterLength(String waterLength) {
            this.waterLength = waterLength;
        }

        public String getWaterWidth() {
            return waterWidth == null?"--":waterWidth;
        }

        public void setWaterWidth(String waterWidth) {
            this.waterWidth = waterWidth;
        }

        public String getBeginName() {
            return beginName == null?"--":beginName;
        }

        public void setBeginName(String beginName) {
            this.beginName = beginName;
        }

        public String getEndName() {
            return endName == null?"--":endName;
        }

        public void setEndName(String endName) {
            this.endName = endName;
        }

        public String getWaterImage() {
            return waterImage == null?"":waterImage;
        }

        public void setWaterImage(String waterImage) {
            this.waterImage = waterImage;
        }

        public String getIsClaim() {
            // Returns "" when unset, so a missing flag matches no non-empty value a caller
            // compares it against.
            return isClaim == null?"":isClaim;
        }

        public void setIsClaim(String isClaim) {
            this.isClaim = isClaim;
        }
    }
}
