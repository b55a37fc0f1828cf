/*
 * Stores one work plan detail entry as a LitePal model. Extending DataSupport lets instances be
 * saved to and queried from the local SQLite database, with the six private String fields mapped
 * to columns. Getters and setters pass values through unchanged, and toString prints all six
 * fields.
 */
package project.jw.android.riverforpublic.bean;

import org.litepal.crud.DataSupport;

/**
 * 功能描述：总工作计划的实体类
 */

public class WorkPlanDetailBean extends DataSupport {

    /**
     * workPlanDetailId is an ordinary String column, separate from the id column LitePal adds for
     * each row.
     */
    private String workPlanDetailId;
    private String workTrace;
    private String validity;
    private String reachId;
    private String sdata;
    private String employeeId;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getSdata() {
        return sdata;
    }

    public void setSdata(String sdata) {
        this.sdata = sdata;
    }

    public String getReachId() {
        return reachId;
    }

    public void setReachId(String reachId) {
        this.reachId = reachId;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getWorkPlanDetailId() {
        return workPlanDetailId;
    }

    public void setWorkPlanDetailId(String workPlanDetailId) {
        this.workPlanDetailId = workPlanDetailId;
    }

    public String getWorkTrace() {
        return workTrace;
    }

    public void setWorkTrace(String workTrace) {
        this.workTrace = workTrace;
    }

    @Override
    public String toString() {
        // Each field is wrapped in quotes, so a null field prints as 'null' and cannot be told
        // apart from the literal text "null".
        return "WorkPlanDetailBean{" +
                "workPlanDetailId='" + workPlanDetailId + '\'' +
                ", workTrace='" + workTrace + '\'' +
                ", validity='" + validity + '\'' +
                ", reachId='" + reachId + '\'' +
                ", sdata='" + sdata + '\'' +
                ", employeeId='" + employeeId + '\'' +
                '}';
    }
}
