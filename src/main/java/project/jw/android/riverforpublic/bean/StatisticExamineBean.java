/*
 * Holds a message string, a result string and five integer score counts, set and read only through
 * plain getters and setters.
 */
package project.jw.android.riverforpublic.bean;

public class StatisticExamineBean {

    private String message;
    /**
     * The five score fields are int primitives, so a count that was never set reads as 0, the same
     * as a real zero. Nothing here totals, orders or checks them against each other.
     */
    private int scoreWonderful;
    private String result;
    private int scoreOk;
    private int scoreLow;
    private int scoreGood;
    private int scoreExcellent;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getScoreWonderful() {
        return scoreWonderful;
    }

    public void setScoreWonderful(int scoreWonderful) {
        this.scoreWonderful = scoreWonderful;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getScoreOk() {
        return scoreOk;
    }

    public void setScoreOk(int scoreOk) {
        this.scoreOk = scoreOk;
    }

    public int getScoreLow() {
        return scoreLow;
    }

    public void setScoreLow(int scoreLow) {
        this.scoreLow = scoreLow;
    }

    public int getScoreGood() {
        return scoreGood;
    }

    public void setScoreGood(int scoreGood) {
        this.scoreGood = scoreGood;
    }

    public int getScoreExcellent() {
        return scoreExcellent;
    }

    public void setScoreExcellent(int scoreExcellent) {
        this.scoreExcellent = scoreExcellent;
    }
}
