/*
 * Holds a lake detail response: result and message strings, one LakeBean with the lake's
 * descriptive, contact, level and coordinate fields, and a lowLakeList of LakeRowsBean entries.
 * Every accessor stores or returns its field as is, with no defaults, so anything never set reads
 * back as null. Every LakeBean field is a String, including values that look numeric, so callers
 * parse before doing arithmetic or placing points on a map.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

/**
 * lake and lowLakeList are independent; nothing here ties the entries of lowLakeList to lake or to
 * each other.
 */
public class LowLakeBean {

    private String result;
    private String message;
    /**
     * lake is a single object, not a list, and it is null until setLake is called.
     */
    private LakeBean lake;
    /**
     * lowLakeList may be null or empty. The setter and getter pass the reference straight through,
     * so the list object is shared with whoever set it.
     */
    private List<LakeRowsBean> lowLakeList;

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

    public LakeBean getLake() {
        return lake;
    }

    public void setLake(LakeBean lake) {
        this.lake = lake;
    }

    /**
     * Returns the stored list, not a copy, so edits through the result change this bean's
     * contents.
     */
    public List<LakeRowsBean> getLowLakeList() {
        return lowLakeList;
    }

    public void setLowLakeList(List<LakeRowsBean> lowLakeList) {
        this.lowLakeList = lowLakeList;
    }

    /**
     * Every field is a String, so there are no primitive defaults. Each unset value is null,
     * including those holding numbers such as levels, areas and counts.
     */
    public static class LakeBean {

        private String areaNumber;
        private String sdata;
        private String location;
        private String introduce;
        private String riverInfo;
        private String riverHead;
        /**
         * lakeCode, code and institutionCode are three separate strings; none is derived from
         * another here, so each must be set on its own.
         */
        private String lakeCode;
        /**
         * upLakeId and upLakeName are stored independently, so setting one does not update the
         * other. The same holds for sheriff and sheriffId, riverHead and riverHeadId, and
         * lakeHeadNames and lakeHeadIds.
         */
        private String upLakeId;
        private String sheriff;
        private String upLakeName;
        private String servicePhone;
        /**
         * lakeHeadNames and lakeHeadIds each hold a whole set in one String. How the entries are
         * separated, and whether their positions line up, is not defined here.
         */
        private String lakeHeadNames;
        private String entryMan;
        private String lakePollute;
        private String image;
        private String code;
        private String entryDate;
        private String majorFunction;
        /**
         * gridLon and gridLat, like focusX and focusY, are coordinate text. Double.parseDouble
         * converts them but throws NullPointerException on null and NumberFormatException on
         * non-numeric text, so check before converting.
         */
        private String gridLon;
        private String riverInfoLocation;
        private String institutionCode;
        /**
         * Water levels are text, so comparing them directly gives string order:
         * "9.5".compareTo("10.2") is positive because '9' sorts after '1', even though 9.5 is
         * lower. Parse both to double before checking normalWaterLevel against warningWaterLevel.
         */
        private String normalWaterLevel;
        private String rangeType;
        private String scale;
        /**
         * A count held as text. Integer.parseInt is needed for arithmetic, and it throws on an
         * empty or null value.
         */
        private String dischargePortNum;
        private String focusX;
        private String responsibilityUnit;
        private String focusY;
        private String sheriffId;
        private String rainArea;
        private String gridLat;
        private String lakeHeadIds;
        private String rule;
        private String warningWaterLevel;
        private String lakeId;
        private String institutionId;
        private String grade;
        /**
         * No unit is attached to capacity, waterArea or rainArea; each holds only the text that
         * was set.
         */
        private String capacity;
        private String waterArea;
        private String institution;
        private String contactPhone;
        private String riverHeadId;
        private String standard;
        private String lakeName;
        private String responsibleContact;
        /**
         * lakeOrRovirType is free text; no fixed set of values is enforced here.
         */
        private String lakeOrRovirType;
        private String riverLicy;
        /**
         * isLand is a String flag, not a boolean, and is null until set.
         */
        private String isLand;
        private String rvoirBank;
        /**
         * appendix is a single String; no list structure is provided for it here.
         */
        private String appendix;

        public String getAreaNumber() {
            return areaNumber;
        }

        public void setAreaNumber(String areaNumber) {
            this.areaNumber = areaNumber;
        }

        public String getSdata() {
            return sdata;
        }

        public void setSdata(String sdata) {
            this.sdata = sdata;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getRiverInfo() {
            return riverInfo;
        }

        public void setRiverInfo(String riverInfo) {
            this.riverInfo = riverInfo;
        }

        public String getRiverHead() {
            return riverHead;
        }

        public void setRiverHead(String riverHead) {
            this.riverHead = riverHead;
        }

        public String getLakeCode() {
            return lakeCode;
        }

        public void setLakeCode(String lakeCode) {
            this.lakeCode = lakeCode;
        }

        public String getUpLakeId() {
            return upLakeId;
        }

        public void setUpLakeId(String upLakeId) {
            this.upLakeId = upLakeId;
        }

        public String getSheriff() {
            return sheriff;
        }

        public void setSheriff(String sheriff) {
            this.sheriff = sheriff;
        }

        public String getUpLakeName() {
            return upLakeName;
        }

        public void setUpLakeName(String upLakeName) {
            this.upLakeName = upLakeName;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public String getLakeHeadNames() {
            return lakeHeadNames;
        }

        public void setLakeHeadNames(String lakeHeadNames) {
            this.lakeHeadNames = lakeHeadNames;
        }

        public String getEntryMan() {
            return entryMan;
        }

        public void setEntryMan(String entryMan) {
            this.entryMan = entryMan;
        }

        public String getLakePollute() {
            return lakePollute;
        }

        public void setLakePollute(String lakePollute) {
            this.lakePollute = lakePollute;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getEntryDate() {
            return entryDate;
        }

        public void setEntryDate(String entryDate) {
            this.entryDate = entryDate;
        }

        public String getMajorFunction() {
            return majorFunction;
        }

        public void setMajorFunction(String majorFunction) {
            this.majorFunction = majorFunction;
        }

        public String getGridLon() {
            return gridLon;
        }

        public void setGridLon(String gridLon) {
            this.gridLon = gridLon;
        }

        public String getRiverInfoLocation() {
            return riverInfoLocation;
        }

        public void setRiverInfoLocation(String riverInfoLocation) {
            this.riverInfoLocation = riverInfoLocation;
        }

        public String getInstitutionCode() {
            return institutionCode;
        }

        public void setInstitutionCode(String institutionCode) {
            this.institutionCode = institutionCode;
        }

        public String getNormalWaterLevel() {
            return normalWaterLevel;
        }

        public void setNormalWaterLevel(String normalWaterLevel) {
            this.normalWaterLevel = normalWaterLevel;
        }

        public String getRangeType() {
            return rangeType;
        }

        public void setRangeType(String rangeType) {
            this.rangeType = rangeType;
        }

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public String getDischargePortNum() {
            return dischargePortNum;
        }

        public void setDischargePortNum(String dischargePortNum) {
            this.dischargePortNum = dischargePortNum;
        }

        public String getFocusX() {
            return focusX;
        }

        public void setFocusX(String focusX) {
            this.focusX = focusX;
        }

        public String getResponsibilityUnit() {
            return responsibilityUnit;
        }

        public void setResponsibilityUnit(String responsibilityUnit) {
            this.responsibilityUnit = responsibilityUnit;
        }

        public String getFocusY() {
            return focusY;
        }

        public void setFocusY(String focusY) {
            this.focusY = focusY;
        }

        public String getSheriffId() {
            return sheriffId;
        }

        public void setSheriffId(String sheriffId) {
            this.sheriffId = sheriffId;
        }

        public String getRainArea() {
            return rainArea;
        }

        public void setRainArea(String rainArea) {
            this.rainArea = rainArea;
        }

        public String getGridLat() {
            return gridLat;
        }

        public void setGridLat(String gridLat) {
            this.gridLat = gridLat;
        }

        public String getLakeHeadIds() {
            return lakeHeadIds;
        }

        public void setLakeHeadIds(String lakeHeadIds) {
            this.lakeHeadIds = lakeHeadIds;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getWarningWaterLevel() {
            return warningWaterLevel;
        }

        public void setWarningWaterLevel(String warningWaterLevel) {
            this.warningWaterLevel = warningWaterLevel;
        }

        public String getLakeId() {
            return lakeId;
        }

        public void setLakeId(String lakeId) {
            this.lakeId = lakeId;
        }

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public String getWaterArea() {
            return waterArea;
        }

        public void setWaterArea(String waterArea) {
            this.waterArea = waterArea;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getRiverHeadId() {
            return riverHeadId;
        }

        public void setRiverHeadId(String riverHeadId) {
            this.riverHeadId = riverHeadId;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getLakeName() {
            return lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getResponsibleContact() {
            return responsibleContact;
        }

        public void setResponsibleContact(String responsibleContact) {
            this.responsibleContact = responsibleContact;
        }

        public String getLakeOrRovirType() {
            return lakeOrRovirType;
        }

        public void setLakeOrRovirType(String lakeOrRovirType) {
            this.lakeOrRovirType = lakeOrRovirType;
        }

        public String getRiverLicy() {
            return riverLicy;
        }

        public void setRiverLicy(String riverLicy) {
            this.riverLicy = riverLicy;
        }

        public String getIsLand() {
            return isLand;
        }

        public void setIsLand(String isLand) {
            this.isLand = isLand;
        }

        /**
         * The appendix and rvoirBank accessors come in the reverse of their declaration order;
         * each still reads and writes its own field.
         */
        public String getAppendix() {
            return appendix;
        }

        public void setAppendix(String appendix) {
            this.appendix = appendix;
        }

        public String getRvoirBank() {
            return rvoirBank;
        }

        public void setRvoirBank(String rvoirBank) {
            this.rvoirBank = rvoirBank;
        }
    }

}
