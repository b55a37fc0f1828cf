/*
 * Holds a paged list of lake records: a total count, a message string, a result string, and a list
 * of RowsBean entries, each a flat set of string-valued lake attributes. Values go in only through
 * the setters and come out through the getters, and no method checks, converts or derives
 * anything, so every field reads back exactly what was last set. Unset object fields read as null
 * and an unset total reads as 0. The only link between the outer and inner classes is the list
 * reference the outer one keeps.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

/**
 * Plain mutable holder with only the implicit no-argument constructor and no equals or hashCode,
 * so two instances holding identical values are not equal under equals.
 */
public class CheckLakeBean {

    /**
     * Stored apart from rows, so nothing ties it to rows.size(); for example total can be 40 while
     * rows holds 10 entries, and nothing here stops a negative value.
     */
    private int total;
    /**
     * message and result are free-form strings with no fixed set of values checked here; each is
     * null until set.
     */
    private String message;
    private String result;
    /**
     * Null until setRows is called, so code that iterates it must handle null; an empty list is
     * accepted as well.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes what this object holds.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's reference as given, including null; later changes the caller makes to
     * that list show through getRows.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested class, so a row can be built without an outer CheckLakeBean instance. Every
     * attribute is a String with no default, so any value never set reads back as null, unlike the
     * empty-string getters of CommodityDetailBean.DataBean.
     */
    public static class RowsBean {

        private String institution;
        private String contacts;
        /**
         * contactPhone here and contactsPhone below are two separate fields with separate
         * accessors; setting one leaves the other unchanged, so code reading a phone number has to
         * pick the one the data actually fills.
         */
        private String contactPhone;
        private String lakeCode;
        private String lakeId;
        private String riverHead;
        private String contactsPhone;
        private String duty;
        private String rule;
        private String institutionId;
        private String upLakeId;
        private String upLakeName;
        /**
         * gridLon and gridLat, like focusX and focusY, are kept as text; a caller needing numbers
         * must parse them, and Double.parseDouble throws NullPointerException on null and
         * NumberFormatException on non-numeric text.
         */
        private String gridLon;
        private String servicePhone;
        private String areaNumber;
        private String lakeName;
        private String institutionCode;
        /**
         * isLand and isHasSubLake are strings rather than booleans, so a test must compare text;
         * no value set is enforced and either may be null.
         */
        private String isLand;
        private String isHasSubLake;
        private String location;
        private String grade;
        /**
         * The water level and area fields hold whatever text is set; nothing here checks that they
         * are numbers or compares normalWaterLevel with warningWaterLevel.
         */
        private String normalWaterLevel;
        /**
         * This field starts with an upper-case letter while its accessors are getRiverInfoOld and
         * setRiverInfoOld, so the field name and the property name implied by the accessors differ
         * in case.
         */
        private String RiverInfoOld;
        private String contactsOffice;
        private String dischargePortNum;
        /**
         * Kept as raw text with no date format imposed; any parsing is left to the caller.
         */
        private String entryDate;
        private String focusX;
        private String focusY;
        private String gridLat;
        /**
         * image and imageOld are independent: setImage does not move the previous value into
         * imageOld.
         */
        private String image;
        private String imageOld;
        private String introduce;
        private String lakeHeadName;
        private String lakePollute;
        private String office;
        private String rangeType;
        private String responsibilityUnit;
        private String responsibleContact;
        private String riverHeadId;
        private String riverInfo;
        private String sdata;
        private String sheriffId;
        private String sheriffOffice;
        private String sheriffPhone;
        private String telephone;
        private String warningWaterLevel;
        private String waterArea;
        /**
         * riverHead and riverHeadId are separate fields; setting one does not update the other.
         */
        public String getRiverHead() {
            return riverHead;
        }

        public void setRiverHead(String riverHead) {
            this.riverHead = riverHead;
        }

        public String getContactsPhone() {
            return contactsPhone;
        }

        public void setContactsPhone(String contactsPhone) {
            this.contactsPhone = contactsPhone;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        public String getIsHasSubLake() {
            return isHasSubLake;
        }

        public void setIsHasSubLake(String isHasSubLake) {
            this.isHasSubLake = isHasSubLake;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getNormalWaterLevel() {
            return normalWaterLevel;
        }

        public void setNormalWaterLevel(String normalWaterLevel) {
            this.normalWaterLevel = normalWaterLevel;
        }

        public String getIsLand() {
            return isLand;
        }

        public void setIsLand(String isLand) {
            this.isLand = isLand;
        }

        public String getInstitutionCode() {
            return institutionCode;
        }

        public void setInstitutionCode(String institutionCode) {
            this.institutionCode = institutionCode;
        }

        public String getAreaNumber() {
            return areaNumber;
        }

        public void setAreaNumber(String areaNumber) {
            this.areaNumber = areaNumber;
        }

        public String getGridLon() {
            return gridLon;
        }

        public void setGridLon(String gridLon) {
            this.gridLon = gridLon;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public String getLakeName() {
            return lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        /**
         * upLakeId and upLakeName are set independently, so one may be non-null while the other is
         * null, and nothing checks that they name the same entry.
         */
        public String getUpLakeId() {
            return upLakeId;
        }

        public void setUpLakeId(String upLakeId) {
            this.upLakeId = upLakeId;
        }

        public String getUpLakeName() {
            return upLakeName;
        }

        public void setUpLakeName(String upLakeName) {
            this.upLakeName = upLakeName;
        }
        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getLakeCode() {
            return lakeCode;
        }

        public void setLakeCode(String lakeCode) {
            this.lakeCode = lakeCode;
        }

        public String getLakeId() {
            return lakeId;
        }

        public void setLakeId(String lakeId) {
            this.lakeId = lakeId;
        }

        public String getRiverInfoOld() {
            return RiverInfoOld;
        }

        /**
         * Assigns without this. because the parameter riverInfoOld differs in case from the field
         * RiverInfoOld, so the unqualified name on the left can only resolve to the field.
         */
        public void setRiverInfoOld(String riverInfoOld) {
            RiverInfoOld = riverInfoOld;
        }

        public String getContactsOffice() {
            return contactsOffice;
        }

        public void setContactsOffice(String contactsOffice) {
            this.contactsOffice = contactsOffice;
        }

        public String getDischargePortNum() {
            return dischargePortNum;
        }

        public void setDischargePortNum(String dischargePortNum) {
            this.dischargePortNum = dischargePortNum;
        }

        public String getEntryDate() {
            return entryDate;
        }

        public void setEntryDate(String entryDate) {
            this.entryDate = entryDate;
        }

        public String getFocusX() {
            return focusX;
        }

        public void setFocusX(String focusX) {
            this.focusX = focusX;
        }

        public String getFocusY() {
            return focusY;
        }

        public void setFocusY(String focusY) {
            this.focusY = focusY;
        }

        public String getGridLat() {
            return gridLat;
        }

        public void setGridLat(String gridLat) {
            this.gridLat = gridLat;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImageOld() {
            return imageOld;
        }

        public void setImageOld(String imageOld) {
            this.imageOld = imageOld;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getLakeHeadName() {
            return lakeHeadName;
        }

        public void setLakeHeadName(String lakeHeadName) {
            this.lakeHeadName = lakeHeadName;
        }

        public String getLakePollute() {
            return lakePollute;
        }

        public void setLakePollute(String lakePollute) {
            this.lakePollute = lakePollute;
        }

        public String getOffice() {
            return office;
        }

        public void setOffice(String office) {
            this.office = office;
        }

        public String getRangeType() {
            return rangeType;
        }

        public void setRangeType(String rangeType) {
            this.rangeType = rangeType;
        }

        public String getResponsibilityUnit() {
            return responsibilityUnit;
        }

        public void setResponsibilityUnit(String responsibilityUnit) {
            this.responsibilityUnit = responsibilityUnit;
        }

        public String getResponsibleContact() {
            return responsibleContact;
        }

        public void setResponsibleContact(String responsibleContact) {
            this.responsibleContact = responsibleContact;
        }

        public String getRiverHeadId() {
            return riverHeadId;
        }

        public void setRiverHeadId(String riverHeadId) {
            this.riverHeadId = riverHeadId;
        }

        public String getRiverInfo() {
            return riverInfo;
        }

        /**
         * Does not copy the previous value into RiverInfoOld; the two fields change only through
         * their own setters.
         */
        public void setRiverInfo(String riverInfo) {
            this.riverInfo = riverInfo;
        }

        public String getSdata() {
            return sdata;
        }

        public void setSdata(String sdata) {
            this.sdata = sdata;
        }

        /**
         * sheriffId, sheriffOffice and sheriffPhone are three unlinked fields; none is derived
         * from or checked against another.
         */
        public String getSheriffId() {
            return sheriffId;
        }

        public void setSheriffId(String sheriffId) {
            this.sheriffId = sheriffId;
        }

        public String getSheriffOffice() {
            return sheriffOffice;
        }

        public void setSheriffOffice(String sheriffOffice) {
            this.sheriffOffice = sheriffOffice;
        }

        public String getSheriffPhone() {
            return sheriffPhone;
        }

        public void setSheriffPhone(String sheriffPhone) {
            this.sheriffPhone = sheriffPhone;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getWarningWaterLevel() {
            return warningWaterLevel;
        }

        /**
         * Stores the text as given with no comparison to normalWaterLevel, so a warning level
         * lower than the normal level is accepted.
         */
        public void setWarningWaterLevel(String warningWaterLevel) {
            this.warningWaterLevel = warningWaterLevel;
        }

        public String getWaterArea() {
            return waterArea;
        }

        public void setWaterArea(String waterArea) {
            this.waterArea = waterArea;
        }
    }
}
