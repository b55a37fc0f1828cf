/*
 * The outer class has no fields or methods of its own; it only scopes the nested RowsBean, which
 * holds an employee name, an institution name and a balance string.
 */
package project.jw.android.riverforpublic.bean;

public class IntegralStatisticsListBean {

    public static class RowsBean {

        private String employeeName;
        private String institutionName;
        /**
         * pointsBalance is text, so callers must parse it and handle null or non-numeric values.
         */
        private String pointsBalance;

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getPointsBalance() {
            return pointsBalance;
        }

        public void setPointsBalance(String pointsBalance) {
            this.pointsBalance = pointsBalance;
        }
    }
}
