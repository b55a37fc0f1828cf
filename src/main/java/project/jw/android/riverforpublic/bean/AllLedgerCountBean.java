/*
 * Holds a summary of ledger counts for one department or institution, together with a list of
 * institution records, as plain values with no logic. Every count, ratio and flag is kept as a
 * String, and every getter returns its field unchanged, so unset values come back as null rather
 * than as empty or zero. The outer object carries the totals and the department and institution
 * they refer to, and each RowsBean carries one institution's details, its counts and a set of
 * String flags.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class AllLedgerCountBean {

    private String message;
    /**
     * This field, allCount, partCount, personalCount and countYearLedgerManage are all Strings, so
     * a caller that needs a number must parse them; Integer.parseInt throws NumberFormatException
     * on null or non-digit text, so guard both cases.
     */
    private String countMothLedgerAll;
    private String special;
    /**
     * Also a String, returned as is; nothing here computes it from partCount and allCount or keeps
     * it consistent with them.
     */
    private String ratioPart;
    private String result;
    private String allCount;
    private String partCount;
    private String personalCount;
    private String countYearLedgerManage;
    private String departName;  //部门
    /**
     * Here the institution id is a String, while RowsBean.institutionId is an int, so matching a
     * row to this value needs a conversion such as String.valueOf(row.getInstitutionId()).
     */
    private String institutionId;  //机构id
    private String institutionName; //机构名称
    private String departId; //部门id
    /**
     * Null until setRows is called, so check it before iterating; nothing ties its size to
     * allCount or the other counts.
     */
    private List<RowsBean> rows;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCountMothLedgerAll() {
        return countMothLedgerAll;
    }

    public void setCountMothLedgerAll(String countMothLedgerAll) {
        this.countMothLedgerAll = countMothLedgerAll;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getRatioPart() {
        return ratioPart;
    }

    public void setRatioPart(String ratioPart) {
        this.ratioPart = ratioPart;
    }

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public String getPartCount() {
        return partCount;
    }

    public void setPartCount(String partCount) {
        this.partCount = partCount;
    }

    public String getPersonalCount() {
        return personalCount;
    }

    public void setPersonalCount(String personalCount) {
        this.personalCount = personalCount;
    }

    public String getCountYearLedgerManage() {
        return countYearLedgerManage;
    }

    public void setCountYearLedgerManage(String countYearLedgerManage) {
        this.countYearLedgerManage = countYearLedgerManage;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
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

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One institution record; unlike AgriculturalAlarmBean.RowsBean it does not implement
     * Serializable, so Java serialization cannot write it.
     */
    public static class RowsBean {

        private String byCode;
        private String institutionType;
        private String checkflag;
        private String kind;
        /**
         * A single String, not a list; any splitting into separate ids is left to the code that
         * reads it.
         */
        private String readIds;
        private String telphone;
        private String address;
        private String authority;
        /**
         * ratioAppendix and countAppendix are Strings like the outer counts, so the same
         * parse-and-guard rule applies before using them as numbers.
         */
        private String ratioAppendix;
        private String name;
        /**
         * This field, isDirectlyAdminLook, isSubordinate, the two ...One variants and checkflag
         * are plain Strings; the code here never interprets them, so their allowed values are
         * whatever the setters receive.
         */
        private String isSuperiorOrganLook;
        private String isDirectlyAdminLook;
        /**
         * A String, while institutionId is an int, so matching a child to its parent row needs a
         * conversion, for example Integer.parseInt on this value, which throws on null or
         * non-digit text.
         */
        private String institutionParentId;
        private String addDate;
        private String linkman;
        private String isSubordinate;
        private String isSuperiorOrganLookOne;
        private String isDirectlyAdminLookOne;
        /**
         * Coordinates are text and null when unset; Double.parseDouble(null) throws
         * NullPointerException, so check before parsing.
         */
        private String lat;
        private String lon;
        /**
         * The only int field in the row; when never set it reads as 0.
         */
        private int institutionId;
        private String code;
        private String countAppendix;
        private String kindId;
        private String employeeId;

        /**
         * The getters and setters follow their own order rather than the field order, so find a
         * member by name, not by position.
         */
        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getByCode() {
            return byCode;
        }

        public void setByCode(String byCode) {
            this.byCode = byCode;
        }

        public String getInstitutionType() {
            return institutionType;
        }

        public void setInstitutionType(String institutionType) {
            this.institutionType = institutionType;
        }

        public String getCheckflag() {
            return checkflag;
        }

        public void setCheckflag(String checkflag) {
            this.checkflag = checkflag;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getReadIds() {
            return readIds;
        }

        public void setReadIds(String readIds) {
            this.readIds = readIds;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getAuthority() {
            return authority;
        }

        public void setAuthority(String authority) {
            this.authority = authority;
        }

        public String getRatioAppendix() {
            return ratioAppendix;
        }

        public void setRatioAppendix(String ratioAppendix) {
            this.ratioAppendix = ratioAppendix;
        }

        public String getKindId() {
            return kindId;
        }

        public void setKindId(String kindId) {
            this.kindId = kindId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsSuperiorOrganLook() {
            return isSuperiorOrganLook;
        }

        public void setIsSuperiorOrganLook(String isSuperiorOrganLook) {
            this.isSuperiorOrganLook = isSuperiorOrganLook;
        }

        public String getIsDirectlyAdminLook() {
            return isDirectlyAdminLook;
        }

        public void setIsDirectlyAdminLook(String isDirectlyAdminLook) {
            this.isDirectlyAdminLook = isDirectlyAdminLook;
        }

        public String getInstitutionParentId() {
            return institutionParentId;
        }

        public void setInstitutionParentId(String institutionParentId) {
            this.institutionParentId = institutionParentId;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getIsSubordinate() {
            return isSubordinate;
        }

        public void setIsSubordinate(String isSubordinate) {
            this.isSubordinate = isSubordinate;
        }

        public String getIsSuperiorOrganLookOne() {
            return isSuperiorOrganLookOne;
        }

        public void setIsSuperiorOrganLookOne(String isSuperiorOrganLookOne) {
            this.isSuperiorOrganLookOne = isSuperiorOrganLookOne;
        }

        public String getIsDirectlyAdminLookOne() {
            return isDirectlyAdminLookOne;
        }

        public void setIsDirectlyAdminLookOne(String isDirectlyAdminLookOne) {
            this.isDirectlyAdminLookOne = isDirectlyAdminLookOne;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public int getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(int institutionId) {
            this.institutionId = institutionId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getCountAppendix() {
            return countAppendix;
        }

        public void setCountAppendix(String countAppendix) {
            this.countAppendix = countAppendix;
        }
    }
}
