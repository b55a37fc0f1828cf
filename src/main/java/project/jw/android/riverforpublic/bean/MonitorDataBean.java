/*
 * Holds a result text, a message and a set of string lists: six measures, each kept in a Date, a
 * Month and a Year variant, plus listData, listMonthData and listYearData. The class only stores
 * and returns these references through paired getters and setters; it parses nothing, so every
 * value stays a String and any numeric use depends on the caller converting it. No field is
 * checked against another, so list lengths and their alignment are left to whoever fills and reads
 * the bean.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class MonitorDataBean {

    /**
     * Kept as given; no code here branches on it, so deciding whether the lists can be used falls
     * to the caller.
     */
    private String result;
    private String message;
    /**
     * listData, listMonthData and listYearData sit beside the Date, Month and Year lists by name,
     * but nothing ties an index in one to an index in another; for example a listData of 7 entries
     * next to a listDateCod of 5 is stored without complaint.
     */
    private List<String> listData;
    /**
     * Each list field starts as null and stays so until its setter runs, so a response that never
     * sets, say, the Year lists leaves them null rather than empty.
     */
    private List<String> listDateTransparency;
    private List<String> listMonthTransparency;
    private List<String> listYearTransparency;
    private List<String> listDateDoValue;
    private List<String> listMonthDoValue;
    private List<String> listYearDoValue;
    private List<String> listDateCod;
    private List<String> listMonthCod;
    private List<String> listYearCod;
    private List<String> listDateTotalPhosphorus;
    private List<String> listMonthTotalPhosphorus;
    private List<String> listYearTotalPhosphorus;
    private List<String> listDateAmmoniaNitrogen;
    private List<String> listMonthAmmoniaNitrogen;
    private List<String> listYearAmmoniaNitrogen;
    private List<String> listDatePhValue;
    private List<String> listMonthPhValue;
    private List<String> listYearPhValue;
    private List<String> listMonthData;
    private List<String> listYearData;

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

    /**
     * This getter and the others below return the stored list itself, not a copy, so edits made
     * through a returned list show up in the bean and in anyone else holding it.
     */
    public List<String> getListData() {
        return listData;
    }

    /**
     * Setters keep the caller's reference without copying or null checks, so later changes to that
     * list by the caller also change what this bean returns.
     */
    public void setListData(List<String> listData) {
        this.listData = listData;
    }

    public List<String> getListDateTransparency() {
        return listDateTransparency;
    }

    public void setListDateTransparency(List<String> listDateTransparency) {
        this.listDateTransparency = listDateTransparency;
    }

    public List<String> getListMonthTransparency() {
        return listMonthTransparency;
    }

    public void setListMonthTransparency(List<String> listMonthTransparency) {
        this.listMonthTransparency = listMonthTransparency;
    }

    public List<String> getListYearTransparency() {
        return listYearTransparency;
    }

    public void setListYearTransparency(List<String> listYearTransparency) {
        this.listYearTransparency = listYearTransparency;
    }

    public List<String> getListDateDoValue() {
        return listDateDoValue;
    }

    public void setListDateDoValue(List<String> listDateDoValue) {
        this.listDateDoValue = listDateDoValue;
    }

    public List<String> getListMonthDoValue() {
        return listMonthDoValue;
    }

    public void setListMonthDoValue(List<String> listMonthDoValue) {
        this.listMonthDoValue = listMonthDoValue;
    }

    public List<String> getListYearDoValue() {
        return listYearDoValue;
    }

    public void setListYearDoValue(List<String> listYearDoValue) {
        this.listYearDoValue = listYearDoValue;
    }

    public List<String> getListDateCod() {
        return listDateCod;
    }

    public void setListDateCod(List<String> listDateCod) {
        this.listDateCod = listDateCod;
    }

    public List<String> getListMonthCod() {
        return listMonthCod;
    }

    public void setListMonthCod(List<String> listMonthCod) {
        this.listMonthCod = listMonthCod;
    }

    public List<String> getListYearCod() {
        return listYearCod;
    }

    public void setListYearCod(List<String> listYearCod) {
        this.listYearCod = listYearCod;
    }

    public List<String> getListDateTotalPhosphorus() {
        return listDateTotalPhosphorus;
    }

    public void setListDateTotalPhosphorus(List<String> listDateTotalPhosphorus) {
        this.listDateTotalPhosphorus = listDateTotalPhosphorus;
    }

    public List<String> getListMonthTotalPhosphorus() {
        return listMonthTotalPhosphorus;
    }

    public void setListMonthTotalPhosphorus(List<String> listMonthTotalPhosphorus) {
        this.listMonthTotalPhosphorus = listMonthTotalPhosphorus;
    }

    public List<String> getListYearTotalPhosphorus() {
        return listYearTotalPhosphorus;
    }

    public void setListYearTotalPhosphorus(List<String> listYearTotalPhosphorus) {
        this.listYearTotalPhosphorus = listYearTotalPhosphorus;
    }

    public List<String> getListDateAmmoniaNitrogen() {
        return listDateAmmoniaNitrogen;
    }

    public void setListDateAmmoniaNitrogen(List<String> listDateAmmoniaNitrogen) {
        this.listDateAmmoniaNitrogen = listDateAmmoniaNitrogen;
    }

    public List<String> getListMonthAmmoniaNitrogen() {
        return listMonthAmmoniaNitrogen;
    }

    public void setListMonthAmmoniaNitrogen(List<String> listMonthAmmoniaNitrogen) {
        this.listMonthAmmoniaNitrogen = listMonthAmmoniaNitrogen;
    }

    public List<String> getListYearAmmoniaNitrogen() {
        return listYearAmmoniaNitrogen;
    }

    public void setListYearAmmoniaNitrogen(List<String> listYearAmmoniaNitrogen) {
        this.listYearAmmoniaNitrogen = listYearAmmoniaNitrogen;
    }

    /**
     * Values stay as String even where they look numeric, so turning a listDatePhValue entry into
     * a number, and handling entries that do not parse, is the reader's job.
     */
    public List<String> getListDatePhValue() {
        return listDatePhValue;
    }

    public void setListDatePhValue(List<String> listDatePhValue) {
        this.listDatePhValue = listDatePhValue;
    }

    public List<String> getListMonthPhValue() {
        return listMonthPhValue;
    }

    public void setListMonthPhValue(List<String> listMonthPhValue) {
        this.listMonthPhValue = listMonthPhValue;
    }

    public List<String> getListYearPhValue() {
        return listYearPhValue;
    }

    public void setListYearPhValue(List<String> listYearPhValue) {
        this.listYearPhValue = listYearPhValue;
    }

    public List<String> getListMonthData() {
        return listMonthData;
    }

    public void setListMonthData(List<String> listMonthData) {
        this.listMonthData = listMonthData;
    }

    public List<String> getListYearData() {
        return listYearData;
    }

    /**
     * Like every other setter, this overwrites the previous reference outright; passing null here
     * makes getListYearData return null again.
     */
    public void setListYearData(List<String> listYearData) {
        this.listYearData = listYearData;
    }
}
