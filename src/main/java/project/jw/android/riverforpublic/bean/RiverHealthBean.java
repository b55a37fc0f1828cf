/*
 * Holds a river health response with two independent lists. The row list holds RowBean entries
 * with health, record, demarcation and water-quality times, water volume and length figures,
 * percentages, health level and standard. The rows list holds RowsBean entries, each pairing a
 * creation time, a thumb-up id and an employee name. The top level also carries total, message,
 * result and failedCode. Every member is a plain getter and setter with no defaults, so unset
 * lists are null and total and failedCode read as 0.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class RiverHealthBean {

    private int total;
    private String message;
    private String result;
    /**
     * Defaults to 0 when never set, so an explicit 0 cannot be told apart from an absent value.
     */
    private int failedCode;
    /**
     * The names row and rows differ by one letter but hold different element types. Passing one
     * list to the other's setter therefore fails to compile rather than mixing them.
     */
    private List<RowBean> row;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getFailedCode() {
        return failedCode;
    }

    public void setFailedCode(int failedCode) {
        this.failedCode = failedCode;
    }

    public List<RowBean> getRow() {
        return row;
    }

    public void setRow(List<RowBean> row) {
        this.row = row;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One thumb-up entry. thumbUpId is an int and reads as 0 when never set; the other two fields
     * are null until set.
     */
    public static class RowsBean {

        private String createTime;
        private int thumbUpId;
        private String employeeName;


        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getThumbUpId() {
            return thumbUpId;
        }

        public void setThumbUpId(int thumbUpId) {
            this.thumbUpId = thumbUpId;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }
    }

    /**
     * One health entry. Every field, including volumes, lengths and percentages, is stored as a
     * String.
     */
    public static class RowBean {

        private String healthTime;//河流健康时间
        private String recordTime;//最后记录时间
        private String demarcationTime;//机构划界时间
        private String category;//水体分类
        private String categoryTime;//水质分类时间

        /**
         * Figures are kept as text, so any derived value needs parsing and a null check first. For
         * example, the ratio of completeLength "30" to planLength "120" becomes 0.25 only after
         * both are converted to numbers.
         */
        private String targetWaterVolume;
        private String actualWaterVolume;
        private String completeLength;
        private String lengthPersent;
        private String planLength;
        private String taskPersent;
        /**
         * Unlike the other fields, this name uses an underscore, and its accessors keep it as
         * getHealth_level and setHealth_level.
         */
        private String health_level;
        private String standard;

        public String getTargetWaterVolume() {
            return targetWaterVolume;
        }

        public void setTargetWaterVolume(String targetWaterVolume) {
            this.targetWaterVolume = targetWaterVolume;
        }

        public String getActualWaterVolume() {
            return actualWaterVolume;
        }

        public void setActualWaterVolume(String actualWaterVolume) {
            this.actualWaterVolume = actualWaterVolume;
        }

        public String getCompleteLength() {
            return completeLength;
        }

        public void setCompleteLength(String completeLength) {
            this.completeLength = completeLength;
        }

        public String getLengthPersent() {
            return lengthPersent;
        }

        public void setLengthPersent(String lengthPersent) {
            this.lengthPersent = lengthPersent;
        }

        public String getPlanLength() {
            return planLength;
        }

        public void setPlanLength(String planLength) {
            this.planLength = planLength;
        }

        public String getHealth_level() {
            return health_level;
        }

        public void setHealth_level(String health_level) {
            this.health_level = health_level;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getHealthTime() {
            return healthTime;
        }

        public void setHealthTime(String healthTime) {
            this.healthTime = healthTime;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getDemarcationTime() {
            return demarcationTime;
        }

        public void setDemarcationTime(String demarcationTime) {
            this.demarcationTime = demarcationTime;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCategoryTime() {
            return categoryTime;
        }

        public void setCategoryTime(String categoryTime) {
            this.categoryTime = categoryTime;
        }

        public String getTaskPersent() {
            return taskPersent;
        }

        public void setTaskPersent(String taskPersent) {
            this.taskPersent = taskPersent;
        }
    }
}
