/*
 * Holds an integer code, a message, a result string and one DataBean of report figures. Every
 * String getter in both classes returns "" in place of null, so callers can use the text directly
 * without a null test, while the stored field still keeps null. The int code defaults to 0 and the
 * double fields to 0.0 when unset. getData is the one object getter with no fallback and returns
 * null until setData is called.
 */
package project.jw.android.riverforpublic.bean;

public class OfficeAnnualPerformanceReportBean {

    /**
     * An int, so an absent code and a real 0 both read as 0.
     */
    private int code;
    private DataBean data;
    private String msg;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns null when no data was set; unlike the String getters, it has no empty fallback.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * For example, after setMsg(null), getMsg() returns "" while the field stays null; a message
     * set to "" reads the same, so the getter cannot tell the two cases apart.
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
     * Mixes doubles and strings for similar figures: addAllTaskRate, allTaskRate, workRate,
     * workLength and workTime are doubles, while addTaskRate, taskRate, scoreRate and satisfiyRate
     * are text and need parsing before any arithmetic.
     */
    public static class DataBean {

        /**
         * Primitive doubles default to 0.0, so an unset rate and a real zero rate look alike.
         */
        private double addAllTaskRate;
        private String addTaskRate;
        private String allTaskNum;
        private double allTaskRate;
        private String complaintNum;
        private String mostWorkTime;
        private String name;
        private String reachName;
        private String satisfiyRate;
        private String scoreRanking;
        private String scoreRankingDiffer;
        /**
         * Kept as separate text from scoreRankingDiffer; this class does not combine the two into
         * a signed number.
         */
        private String scoreRankingDifferDirection;
        private String scoreRate;
        private String startWorkTime;
        private String taskNum;
        private String taskRate;
        private String totalScore;
        private double workLength;
        private String workNum;
        private double workRate;
        private double workTime;

        public double getAddAllTaskRate() {
            return addAllTaskRate;
        }

        public void setAddAllTaskRate(double addAllTaskRate) {
            this.addAllTaskRate = addAllTaskRate;
        }

        /**
         * Returns "" instead of null, but "" still makes Double.parseDouble throw
         * NumberFormatException, so a caller that parses the rate must check for empty text first.
         */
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

        public String getReachName() {
            return reachName == null ? "" : reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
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

        public String getStartWorkTime() {
            return startWorkTime == null ? "" : startWorkTime;
        }

        public void setStartWorkTime(String startWorkTime) {
            this.startWorkTime = startWorkTime;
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

        /**
         * Returns the score as text, or "" when unset; no numeric conversion is done here.
         */
        public String getTotalScore() {
            return totalScore == null ? "" : totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        /**
         * Returns 0.0 when unset, with no empty-text fallback, since the field is a primitive
         * double.
         */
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
    }
}
