/*
 * Holds a response of string lists for water level and water-quality readings alongside a
 * dateTimeStr list, plus result and message. Most list getters substitute a new empty ArrayList
 * when the field is null, so callers can iterate or take sizes without a null check; getAlarmCount
 * has no such fallback.
 */
package project.jw.android.riverforpublic.bean;

import java.util.ArrayList;
import java.util.List;

public class NWWaterLevelHistoryBean {

    private String result;
    private String message;
    /**
     * Values are strings, so chart or arithmetic use needs parsing by the caller; nothing here
     * checks that this list and dateTimeStr have equal lengths.
     */
    private List<String> levelAverage;  //水位
    private List<String> dateTimeStr;
    /**
     * Unlike the other lists, getAlarmCount returns this field as is and can return null.
     */
    private List<String> alarmCount;
    private List<String> folw;   //流量
    private List<String> cod;   //cod
    private List<String> ammoniaNitrogen;    //氨氮浓度
    private List<String> doValue;   //溶解氧
    private List<String> transparency;   //透明度
    private List<String> ph;   //ph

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

    public List<String> getLevelAverage() {
        // A fresh empty list is built on every call while the field is null, so adding to it
        // stores nothing in the bean; only setLevelAverage changes the field.
        return levelAverage == null?new ArrayList<>():levelAverage;
    }

    public void setLevelAverage(List<String> levelAverage) {
        this.levelAverage = levelAverage;
    }

    public List<String> getDateTimeStr() {
        return dateTimeStr == null?new ArrayList<>():dateTimeStr;
    }

    public void setDateTimeStr(List<String> dateTimeStr) {
        this.dateTimeStr = dateTimeStr;
    }

    public List<String> getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(List<String> alarmCount) {
        this.alarmCount = alarmCount;
    }

    public List<String> getFolw() {
        return folw == null?new ArrayList<>():folw;
    }

    public void setFolw(List<String> folw) {
        this.folw = folw;
    }

    public List<String> getCod() {
        return cod == null?new ArrayList<>():cod;
    }

    public void setCod(List<String> cod) {
        this.cod = cod;
    }

    public List<String> getAmmoniaNitrogen() {
        return ammoniaNitrogen == null?new ArrayList<>():ammoniaNitrogen;
    }

    public void setAmmoniaNitrogen(List<String> ammoniaNitrogen) {
        this.ammoniaNitrogen = ammoniaNitrogen;
    }

    public List<String> getDoValue() {
        return doValue == null?new ArrayList<>():doValue;
    }

    public void setDoValue(List<String> doValue) {
        this.doValue = doValue;
    }

    public List<String> getTransparency() {
        return transparency == null?new ArrayList<>():transparency;
    }

    public void setTransparency(List<String> transparency) {
        this.transparency = transparency;
    }

    public List<String> getPh() {
        return ph == null?new ArrayList<>():ph;
    }

    public void setPh(List<String> ph) {
        this.ph = ph;
    }
}
