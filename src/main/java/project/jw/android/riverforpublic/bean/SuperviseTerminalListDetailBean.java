/*
 * Uses the code/data/msg envelope with one DataBean of ten strings: four naming fields (terName,
 * townName, supCompany, beSupervisor), a telephone and five count fields ending in Sum. The counts
 * are text, not numbers, so every calculation on them needs parsing first. Each value is set and
 * read through a plain getter/setter pair, null until set.
 */
package project.jw.android.riverforpublic.bean;

public class SuperviseTerminalListDetailBean {

    /**
     * Reads 0 until set, matching a real code of 0.
     */
    private int code;
    /**
     * One DataBean rather than a list; null until set, so it must be checked before its fields are
     * read.
     */
    private DataBean data;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String terName;
        private String townName;
        private String supCompany;
        private String beSupervisor;
        private String telephone;
        /**
         * The five Sum fields are strings: Integer.parseInt("12") gives 12, but text such as "12a"
         * or a null value makes it throw NumberFormatException.
         */
        private String opiSum;
        private String taskSum;
        /**
         * Nothing here relates taskNoSum to taskSum; a ratio such as 2 over 8 gives 0 in int
         * division, so cast to double first to get 0.25, and guard a taskSum of 0 against division
         * by zero.
         */
        private String taskNoSum;
        private String alarmSum;
        /**
         * The same parsing and zero-divisor rules apply to alarmNoSum and alarmSum.
         */
        private String alarmNoSum;

        public String getTerName() {
            return terName;
        }

        public void setTerName(String terName) {
            this.terName = terName;
        }

        public String getTownName() {
            return townName;
        }

        public void setTownName(String townName) {
            this.townName = townName;
        }

        public String getSupCompany() {
            return supCompany;
        }

        public void setSupCompany(String supCompany) {
            this.supCompany = supCompany;
        }

        public String getBeSupervisor() {
            return beSupervisor;
        }

        public void setBeSupervisor(String beSupervisor) {
            this.beSupervisor = beSupervisor;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getOpiSum() {
            return opiSum;
        }

        public void setOpiSum(String opiSum) {
            this.opiSum = opiSum;
        }

        public String getTaskSum() {
            return taskSum;
        }

        public void setTaskSum(String taskSum) {
            this.taskSum = taskSum;
        }

        public String getTaskNoSum() {
            return taskNoSum;
        }

        public void setTaskNoSum(String taskNoSum) {
            this.taskNoSum = taskNoSum;
        }

        public String getAlarmSum() {
            return alarmSum;
        }

        public void setAlarmSum(String alarmSum) {
            this.alarmSum = alarmSum;
        }

        public String getAlarmNoSum() {
            return alarmNoSum;
        }

        public void setAlarmNoSum(String alarmNoSum) {
            this.alarmNoSum = alarmNoSum;
        }
    }
}
