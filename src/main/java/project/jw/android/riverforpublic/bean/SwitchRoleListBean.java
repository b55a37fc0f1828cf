/*
 * Carries a single role name in a nested DataBean. The outer class has no members, and the only
 * constructor takes the name up front.
 */
package project.jw.android.riverforpublic.bean;

public class SwitchRoleListBean {


    public static class DataBean {

        private String roleName;

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public DataBean(String roleName) {
            this.roleName = roleName;
        }
    }
}
