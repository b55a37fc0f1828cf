/*
 * Holds a result and message string with a list of RowsBean entries, each giving an institution
 * with waterQualityCount, waterQualitySixCount and percentageWaterQSix, all as strings behind
 * plain getters and setters.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class WaterQualityStatisticsListBean {

    private String result;
    private List<RowsBean> rows;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class RowsBean {

        private String institution;
        /**
         * Both counts are text, not numbers, so a caller must parse them; nothing here checks that
         * waterQualitySixCount stays within waterQualityCount.
         */
        private String waterQualityCount;
        private String waterQualitySixCount;
        /**
         * percentageWaterQSix is stored as given rather than computed from the two counts, so it
         * can disagree with them; for example, counts of 12 and 3 do not force this field to read
         * 25.
         */
        private String percentageWaterQSix;

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getWaterQualityCount() {
            return waterQualityCount;
        }

        public void setWaterQualityCount(String waterQualityCount) {
            this.waterQualityCount = waterQualityCount;
        }

        public String getWaterQualitySixCount() {
            return waterQualitySixCount;
        }

        public void setWaterQualitySixCount(String waterQualitySixCount) {
            this.waterQualitySixCount = waterQualitySixCount;
        }

        public String getPercentageWaterQSix() {
            return percentageWaterQSix;
        }

        public void setPercentageWaterQSix(String percentageWaterQSix) {
            this.percentageWaterQSix = percentageWaterQSix;
        }
    }
}
