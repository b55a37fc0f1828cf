/*
 * Holds a response with an int total, result and message strings, and two lists of terminal
 * entries held in allList and myList. Its getters never return null: a null String reads as "" and
 * a null list as a new empty ArrayList. That empty list is created on each call and not stored, so
 * items added to it are lost, and two calls return different objects.
 */
package project.jw.android.riverforpublic.bean;

import java.util.ArrayList;
import java.util.List;

public class TerminalInfoListBean {

    private int total;
    private String message;
    private String result;
    private List<AllListBean> allList;
    private List<MyListBean> myList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<AllListBean> getAllList() {
        // When allList is unset, getAllList().add(x) changes only a throwaway list; call
        // setAllList first when building a list that must be kept.
        return allList == null ? new ArrayList<>() : allList;
    }

    public void setAllList(List<AllListBean> allList) {
        this.allList = allList;
    }

    public List<MyListBean> getMyList() {
        return myList == null ? new ArrayList<>() : myList;
    }

    public void setMyList(List<MyListBean> myList) {
        this.myList = myList;
    }

    public static class AllListBean {

        private String terminalName;
        private int terminalInformationId;
        /**
         * isMyTerminal is a String, not a boolean; its getter returns "" when unset, so compare it
         * with equals against the expected value.
         */
        private String isMyTerminal;
        private String siteType;

        /**
         * Leaves every field at its default, so the getters give "" for the Strings and 0 for
         * terminalInformationId.
         */
        public AllListBean() {

        }
        /**
         * Builds an entry in one step; the id argument is stored as terminalInformationId, and
         * null Strings passed in still read back as "".
         */
        public AllListBean(int id, String terminalName, String isMyTerminal,String siteType) {
            this.terminalInformationId = id;
            this.terminalName = terminalName;
            this.isMyTerminal = isMyTerminal;
            this.siteType = siteType;
        }
        public String getTerminalName() {
            return terminalName == null ? "" : terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public int getTerminalInformationId() {
            return terminalInformationId;
        }

        public void setTerminalInformationId(int terminalInformationId) {
            this.terminalInformationId = terminalInformationId;
        }

        public String getIsMyTerminal() {
            return isMyTerminal == null ? "" : isMyTerminal;
        }

        public void setIsMyTerminal(String isMyTerminal) {
            this.isMyTerminal = isMyTerminal;
        }

        public String getSiteType() {
            return siteType == null ? "" : siteType;
        }

        public void setSiteType(String siteType) {
            this.siteType = siteType;
        }
    }

    /**
     * Carries siteType, terminalName and terminalInformationId like AllListBean, but has no
     * isMyTerminal field and no explicit constructors.
     */
    public static class MyListBean {
        private String siteType;
        private String terminalName;
        private int terminalInformationId;

        public String getSiteType() {
            return siteType == null ? "" : siteType;
        }

        public void setSiteType(String siteType) {
            this.siteType = siteType;
        }

        public String getTerminalName() {
            return terminalName == null ? "" : terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public int getTerminalInformationId() {
            return terminalInformationId;
        }

        public void setTerminalInformationId(int terminalInformationId) {
            this.terminalInformationId = terminalInformationId;
        }
    }
}
