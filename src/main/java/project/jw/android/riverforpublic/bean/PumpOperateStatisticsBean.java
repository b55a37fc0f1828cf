/*
 * Holds statistics as parallel lists: a time list, three name lists, and four numbered Float
 * series each for power sums, water sums and operations, each reachable through its own getter and
 * setter. Nothing here checks that the lists have equal lengths or that the numbered series match
 * the name lists, so any pairing by index is left to callers. Every getter returns the stored list
 * or null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class PumpOperateStatisticsBean {

    private String result;
    private List<String> operateName;
    /**
     * Elements are boxed Float, so a null element is possible; unboxing one into a float, as in
     * float f = getPowerSum1().get(0), throws NullPointerException.
     */
    private List<Float> powerSum1;
    private List<Float> powerSum2;
    private List<Float> powerSum3;
    private List<Float> powerSum4;
    private List<String> powerSumName;
    private List<String> time;
    private List<Float> waterSum1;
    private List<Float> waterSum2;
    private List<Float> waterSum3;
    private List<Float> waterSum4;
    private List<String> waterSumName;
    /**
     * These four fields start with a capital letter while their accessors are getOperate1 to
     * getOperate4 and setOperate1 to setOperate4; the setters need no this. because the lowercase
     * parameter does not shadow the capitalised field.
     */
    private List<Float> Operate1;
    private List<Float> Operate2;
    private List<Float> Operate3;
    private List<Float> Operate4;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<Float> getOperate1() {
        return Operate1;
    }

    /**
     * Stores the reference given, so later changes to the passed list show through getOperate1.
     */
    public void setOperate1(List<Float> operate1) {
        Operate1 = operate1;
    }

    public List<Float> getOperate2() {
        return Operate2;
    }

    public void setOperate2(List<Float> operate2) {
        Operate2 = operate2;
    }

    public List<Float> getOperate3() {
        return Operate3;
    }

    public void setOperate3(List<Float> operate3) {
        Operate3 = operate3;
    }

    public List<Float> getOperate4() {
        return Operate4;
    }

    public void setOperate4(List<Float> operate4) {
        Operate4 = operate4;
    }

    public List<String> getOperateName() {
        return operateName;
    }

    public void setOperateName(List<String> operateName) {
        this.operateName = operateName;
    }

    public List<Float> getPowerSum1() {
        return powerSum1;
    }

    public void setPowerSum1(List<Float> powerSum1) {
        this.powerSum1 = powerSum1;
    }

    public List<Float> getPowerSum2() {
        return powerSum2;
    }

    public void setPowerSum2(List<Float> powerSum2) {
        this.powerSum2 = powerSum2;
    }

    public List<Float> getPowerSum3() {
        return powerSum3;
    }

    public void setPowerSum3(List<Float> powerSum3) {
        this.powerSum3 = powerSum3;
    }

    public List<Float> getPowerSum4() {
        return powerSum4;
    }

    public void setPowerSum4(List<Float> powerSum4) {
        this.powerSum4 = powerSum4;
    }

    public List<String> getPowerSumName() {
        return powerSumName;
    }

    public void setPowerSumName(List<String> powerSumName) {
        this.powerSumName = powerSumName;
    }

    public List<String> getTime() {
        return time;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }

    public List<Float> getWaterSum1() {
        return waterSum1;
    }

    public void setWaterSum1(List<Float> waterSum1) {
        this.waterSum1 = waterSum1;
    }

    public List<Float> getWaterSum2() {
        return waterSum2;
    }

    public void setWaterSum2(List<Float> waterSum2) {
        this.waterSum2 = waterSum2;
    }

    public List<Float> getWaterSum3() {
        return waterSum3;
    }

    public void setWaterSum3(List<Float> waterSum3) {
        this.waterSum3 = waterSum3;
    }

    public List<Float> getWaterSum4() {
        return waterSum4;
    }

    public void setWaterSum4(List<Float> waterSum4) {
        this.waterSum4 = waterSum4;
    }

    public List<String> getWaterSumName() {
        return waterSumName;
    }

    public void setWaterSumName(List<String> waterSumName) {
        this.waterSumName = waterSumName;
    }
}
