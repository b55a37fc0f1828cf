/*
 * Holds count statistics grouped by period. Each of today, month and year has ForPub, ForWork,
 * WorkPlanDetail and Employee counts plus a Time String, and allEmployee stands alone with no
 * period. result and message travel with the counts. Every member is a plain field with
 * pass-through getters and setters, so an absent count reads 0 and an absent String reads null.
 */
package project.jw.android.riverforpublic.bean;

/**
 * 功能描述：数量统计实体
 */

public class XiaoShanCountBean {

    /**
     * message and result are not interpreted here; the code reading the counts decides whether the
     * response succeeded.
     */
    private String message;
    private String result;
    /**
     * Counts are ints, so a count left out of the response reads 0, the same as a real zero.
     * Fields are declared out of period order, for example monthForPub before todayEmployee, so
     * the grouping follows the name prefix, not the position.
     */
    private int monthForPub;
    private int todayEmployee;
    private int yearForPub;
    private int yearForWork;
    /**
     * yearTime, monthTime and todayTime are Strings with no format enforced, and they are kept
     * apart from the counts and never parsed here.
     */
    private String yearTime;
    private int yearWorkPlanDetail;
    private int todayForPub;
    private int monthWorkPlanDetail;
    private int todayForWork;
    private int todayWorkPlanDetail;
    private int monthForWork;
    private String todayTime;
    private String monthTime;
    /**
     * allEmployee has no period prefix, and nothing keeps it at least as large as yearEmployee, so
     * any such relation is up to whoever fills the object.
     */
    private int allEmployee;
    private int monthEmployee;
    private int yearEmployee;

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

    public int getMonthForPub() {
        return monthForPub;
    }

    public void setMonthForPub(int monthForPub) {
        this.monthForPub = monthForPub;
    }

    public int getTodayEmployee() {
        return todayEmployee;
    }

    public void setTodayEmployee(int todayEmployee) {
        this.todayEmployee = todayEmployee;
    }

    public int getYearForPub() {
        return yearForPub;
    }

    public void setYearForPub(int yearForPub) {
        this.yearForPub = yearForPub;
    }

    public int getYearForWork() {
        return yearForWork;
    }

    public void setYearForWork(int yearForWork) {
        this.yearForWork = yearForWork;
    }

    public String getYearTime() {
        return yearTime;
    }

    public void setYearTime(String yearTime) {
        this.yearTime = yearTime;
    }

    public int getYearWorkPlanDetail() {
        return yearWorkPlanDetail;
    }

    public void setYearWorkPlanDetail(int yearWorkPlanDetail) {
        this.yearWorkPlanDetail = yearWorkPlanDetail;
    }

    public int getTodayForPub() {
        return todayForPub;
    }

    public void setTodayForPub(int todayForPub) {
        this.todayForPub = todayForPub;
    }

    public int getMonthWorkPlanDetail() {
        return monthWorkPlanDetail;
    }

    public void setMonthWorkPlanDetail(int monthWorkPlanDetail) {
        this.monthWorkPlanDetail = monthWorkPlanDetail;
    }

    public int getTodayForWork() {
        return todayForWork;
    }

    public void setTodayForWork(int todayForWork) {
        this.todayForWork = todayForWork;
    }

    public int getTodayWorkPlanDetail() {
        return todayWorkPlanDetail;
    }

    public void setTodayWorkPlanDetail(int todayWorkPlanDetail) {
        this.todayWorkPlanDetail = todayWorkPlanDetail;
    }

    public int getMonthForWork() {
        return monthForWork;
    }

    public void setMonthForWork(int monthForWork) {
        this.monthForWork = monthForWork;
    }

    public String getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(String todayTime) {
        this.todayTime = todayTime;
    }

    public String getMonthTime() {
        return monthTime;
    }

    public void setMonthTime(String monthTime) {
        this.monthTime = monthTime;
    }

    /**
     * Returns the stored allEmployee count, 0 when never set.
     */
    public int getAllEmployee() {
        return allEmployee;
    }

    public void setAllEmployee(int allEmployee) {
        this.allEmployee = allEmployee;
    }

    public int getMonthEmployee() {
        return monthEmployee;
    }

    public void setMonthEmployee(int monthEmployee) {
        this.monthEmployee = monthEmployee;
    }

    public int getYearEmployee() {
        return yearEmployee;
    }

    /**
     * As with every setter in this class, stores the value unchanged, so a negative count is
     * accepted as it is.
     */
    public void setYearEmployee(int yearEmployee) {
        this.yearEmployee = yearEmployee;
    }
}
