/*
 * Holds an annual performance report as three nested levels: a top-level status (code, msg,
 * result) wrapping one DataBean of yearly figures, which in turn holds a list of
 * ScoreJsonArrayBean records. Each record carries a score, rankings and a set of location and
 * water identifiers. No value is computed here, and each getter returns its field. The exception
 * is that every String getter and the list getter replace null with an empty value, so callers can
 * read any text field without a null check. Figures are split between double and String types, so
 * some rates arrive as primitives and others as text that callers parse themselves.
 */
package project.jw.android.riverforpublic.bean;

import java.util.ArrayList;
import java.util.List;

public class AnnualPerformanceReportBean {

    /**
     * Primitive int, so a report whose code was never set reads 0, and nothing here tells a
     * missing code apart from a real 0.
     */
    private int code;
    /**
     * Unlike the String fields, getData returns this reference unchanged. It is null until setData
     * runs, so callers must check it before reading any figure.
     */
    private DataBean data;
    private String msg;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Falls back to an empty string, so getMsg().length() gives 0 for an unset message instead of
     * throwing NullPointerException.
     */
    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Same null-to-empty rule as getMsg, so getResult().equals(x) never throws, even when result
     * was never set.
     */
    public String getResult() {
        return result == null ? "" :result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Yearly figures for one report. Setters store values without any validation, so any string,
     * including non-numeric text, is kept exactly as given.
     */
    public static class DataBean {

        /**
         * The task-rate figures use two types. addAllTaskRate and allTaskRate are double and read
         * 0.0 when unset, while addTaskRate and taskRate are String and read as an empty string.
         */
        private double addAllTaskRate;
        private String addTaskRate;
        private String allTaskNum;
        private double allTaskRate;
        private String complaintNum;
        private String mostWorkTime;
        private String name;
        /**
         * satisfiyRate, scoreRate and the other String rates hold text, not numbers.
         * Double.parseDouble on the empty fallback from their getters throws
         * NumberFormatException, so check isEmpty() first.
         */
        private String satisfiyRate;
        private String scoreRanking;
        private String scoreRankingDiffer;
        /**
         * Kept apart from scoreRankingDiffer, and nothing in this class combines the two, so
         * showing a ranking change means reading both getters.
         */
        private String scoreRankingDifferDirection;
        private String scoreRate;
        private String taskNum;
        private String taskRate;
        private String totalScore;
        /**
         * workLength, workRate and workTime are double, so an unset value reads 0.0 and cannot be
         * told from a real zero. For example, a report without workTime shows 0.0 rather than
         * empty text.
         */
        private double workLength;
        private String workNum;
        private double workRate;
        private double workTime;
        private List<ScoreJsonArrayBean> scoreJsonArray;

        public double getAddAllTaskRate() {
            return addAllTaskRate;
        }

        public void setAddAllTaskRate(double addAllTaskRate) {
            this.addAllTaskRate = addAllTaskRate;
        }

        public String getAddTaskRate() {
            return addTaskRate == null ? "" : addTaskRate;
        }

        public void setAddTaskRate(String addTaskRate) {
            this.addTaskRate = addTaskRate;
        }

        public String getAllTaskNum() {
            return allTaskNum == null ? "" : allTaskNum;
        }

        public void setAllTaskNum(String allTaskNum) {
            this.allTaskNum = allTaskNum;
        }

        public double getAllTaskRate() {
            return allTaskRate;
        }

        public void setAllTaskRate(double allTaskRate) {
            this.allTaskRate = allTaskRate;
        }

        public String getComplaintNum() {
            return complaintNum == null ? "" : complaintNum;
        }

        public void setComplaintNum(String complaintNum) {
            this.complaintNum = complaintNum;
        }

        public String getMostWorkTime() {
            return mostWorkTime == null ? "" : mostWorkTime;
        }

        public void setMostWorkTime(String mostWorkTime) {
            this.mostWorkTime = mostWorkTime;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSatisfiyRate() {
            return satisfiyRate == null ? "" : satisfiyRate;
        }

        public void setSatisfiyRate(String satisfiyRate) {
            this.satisfiyRate = satisfiyRate;
        }

        public String getScoreRanking() {
            return scoreRanking == null ? "" : scoreRanking;
        }

        public void setScoreRanking(String scoreRanking) {
            this.scoreRanking = scoreRanking;
        }

        public String getScoreRankingDiffer() {
            return scoreRankingDiffer == null ? "" : scoreRankingDiffer;
        }

        public void setScoreRankingDiffer(String scoreRankingDiffer) {
            this.scoreRankingDiffer = scoreRankingDiffer;
        }

        public String getScoreRankingDifferDirection() {
            return scoreRankingDifferDirection == null ? "" : scoreRankingDifferDirection;
        }

        public void setScoreRankingDifferDirection(String scoreRankingDifferDirection) {
            this.scoreRankingDifferDirection = scoreRankingDifferDirection;
        }

        public String getScoreRate() {
            return scoreRate == null ? "" : scoreRate;
        }

        public void setScoreRate(String scoreRate) {
            this.scoreRate = scoreRate;
        }

        public String getTaskNum() {
            return taskNum == null ? "" : taskNum;
        }

        public void setTaskNum(String taskNum) {
            this.taskNum = taskNum;
        }

        public String getTaskRate() {
            return taskRate == null ? "" : taskRate;
        }

        public void setTaskRate(String taskRate) {
            this.taskRate = taskRate;
        }

        public String getTotalScore() {
            return totalScore == null ? "" : totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public double getWorkLength() {
            return workLength;
        }

        public void setWorkLength(double workLength) {
            this.workLength = workLength;
        }

        public String getWorkNum() {
            return workNum == null ? "" : workNum;
        }

        public void setWorkNum(String workNum) {
            this.workNum = workNum;
        }

        public double getWorkRate() {
            return workRate;
        }

        public void setWorkRate(double workRate) {
            this.workRate = workRate;
        }

        public double getWorkTime() {
            return workTime;
        }

        public void setWorkTime(double workTime) {
            this.workTime = workTime;
        }

        /**
         * On null this returns a new empty ArrayList that is not stored in the field, so iterating
         * it runs zero times. Items added to that list do not reach the bean, and the next call
         * returns another fresh list, so attach records through setScoreJsonArray.
         */
        public List<ScoreJsonArrayBean> getScoreJsonArray() {
            return scoreJsonArray == null ? new ArrayList<>() : scoreJsonArray;
        }

        /**
         * Stores the caller's list reference as passed. Passing null is allowed, and later reads
         * then yield an empty list.
         */
        public void setScoreJsonArray(List<ScoreJsonArrayBean> scoreJsonArray) {
            this.scoreJsonArray = scoreJsonArray;
        }

        /**
         * One score record. Every getter here returns an empty string for an unset field, so a
         * record with only score set still yields "" for cityId, townId, waterName and the rest.
         */
        public static class ScoreJsonArrayBean {

            /**
             * cityId, countyId, townId, villageId and institutionId are separate strings, and no
             * hierarchy or consistency between them is enforced here.
             */
            private String cityId;
            private String countyId;
            private String grade;
            private String institutionId;
            private String monthTime;
            /**
             * score, totalRate and the two ranking fields are String, so ordering records
             * numerically needs parsing; sorting on the raw text would put "10" before "9".
             */
            private String score;
            private String scoreRankingAllLevel;
            private String scoreRankingOneLevel;
            private String totalRate;
            private String townId;
            private String villageId;
            private String waterId;
            private String waterKey;
            private String waterName;
            private String waterType;
            /**
             * year and monthTime are stored as given, and their text format is neither checked nor
             * parsed anywhere in this class.
             */
            private String year;

            public String getCityId() {
                return cityId == null ? "" : cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public String getCountyId() {
                return countyId == null ? "" : countyId;
            }

            public void setCountyId(String countyId) {
                this.countyId = countyId;
            }

            public String getGrade() {
                return grade == null ? "" : grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public String getInstitutionId() {
                return institutionId == null ? "" : institutionId;
            }

            public void setInstitutionId(String institutionId) {
                this.institutionId = institutionId;
            }

            public String getMonthTime() {
                return monthTime == null ? "" : monthTime;
            }

            public void setMonthTime(String monthTime) {
                this.monthTime = monthTime;
            }

            public String getScore() {
                return score == null ? "" : score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getScoreRankingAllLevel() {
                return scoreRankingAllLevel == null ? "" : scoreRankingAllLevel;
            }

            public void setScoreRankingAllLevel(String scoreRankingAllLevel) {
                this.scoreRankingAllLevel = scoreRankingAllLevel;
            }

            public String getScoreRankingOneLevel() {
                return scoreRankingOneLevel == null ? "" : scoreRankingOneLevel;
            }

            public void setScoreRankingOneLevel(String scoreRankingOneLevel) {
                this.scoreRankingOneLevel = scoreRankingOneLevel;
            }

            public String getTotalRate() {
                return totalRate == null ? "" : totalRate;
            }

            public void setTotalRate(String totalRate) {
                this.totalRate = totalRate;
            }

            public String getTownId() {
                return townId == null ? "" : townId;
            }

            public void setTownId(String townId) {
                this.townId = townId;
            }

            public String getVillageId() {
                return villageId == null ? "" : villageId;
            }

            public void setVillageId(String villageId) {
                this.villageId = villageId;
            }

            public String getWaterId() {
                return waterId == null ? "" : waterId;
            }

            public void setWaterId(String waterId) {
                this.waterId = waterId;
            }

            public String getWaterKey() {
                return waterKey == null ? "" : waterKey;
            }

            public void setWaterKey(String waterKey) {
                this.waterKey = waterKey;
            }

            public String getWaterName() {
                return waterName == null ? "" : waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public String getWaterType() {
                return waterType == null ? "" : waterType;
            }

            public void setWaterType(String waterType) {
                this.waterType = waterType;
            }

            public String getYear() {
                return year == null ? "" : year;
            }

            public void setYear(String year) {
                this.year = year;
            }
        }
    }
}
