/*
 * Stores one user's account and organisation details (ids, role, names, phone numbers, institution
 * fields, token, password and flags) as strings, and extends LitePal's DataSupport so an instance
 * can be persisted and queried through that library. Each field is a private String with a
 * matching getter and setter, none of which check or transform their input. Under LitePal the
 * fields are what the library maps to table columns, so renaming or retyping one changes the
 * stored schema.
 */
package project.jw.android.riverforpublic.bean;

import org.litepal.crud.DataSupport;

/**
 * Inheriting DataSupport supplies the instance persistence methods; none are overridden here.
 */
public class UserBean extends DataSupport {

    private String employeeId;
    /**
     * roleId and role are separate fields, and no link between them is enforced.
     */
    private String roleId;
    private String role;
    private String loginName;
    private String name;
    private String phone;
    private String tel;
    /**
     * institutionId and institutionName are set independently, so nothing here keeps them
     * consistent with each other.
     */
    private String institutionId;
    private String institutionName;
    private String instGrade;
    private String instBinJiang;
    private String publicBigType;
    /**
     * message and result sit beside the user data, so one object can hold both a response status
     * and the profile; under LitePal they are mapped like any other field.
     */
    private String message;
    private String result;
    /**
     * Held as one String; this class does not split or parse it into a list.
     */
    private String favoriteList;
    private String token;
    private String password;
    private String projectFlag;
    private String handleRestriction;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getInstGrade() {
        return instGrade;
    }

    public void setInstGrade(String instGrade) {
        this.instGrade = instGrade;
    }

    public String getInstBinJiang() {
        return instBinJiang;
    }

    public void setInstBinJiang(String instBinJiang) {
        this.instBinJiang = instBinJiang;
    }

    public String getPublicBigType() {
        return publicBigType;
    }

    public void setPublicBigType(String publicBigType) {
        this.publicBigType = publicBigType;
    }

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

    public String getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(String favoriteList) {
        this.favoriteList = favoriteList;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProjectFlag() {
        return projectFlag;
    }

    public void setProjectFlag(String projectFlag) {
        this.projectFlag = projectFlag;
    }

    public String getHandleRestriction() {
        return handleRestriction;
    }

    public void setHandleRestriction(String handleRestriction) {
        this.handleRestriction = handleRestriction;
    }
}
