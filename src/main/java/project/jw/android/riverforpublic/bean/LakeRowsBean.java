/*
 * Holds one lake or reservoir record as plain string fields, each exposed through a getter and
 * setter pair that only reads or assigns its field. Nothing is computed, validated or converted:
 * numeric values such as areas, water levels, coordinates and counts stay as text, so any parsing
 * and unit handling falls to the caller. Implementing Serializable lets a whole record go through
 * Java serialization, and every field being a String keeps it serializable.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter runs; callers should expect null as well as empty text from any getter.
 */
public class LakeRowsBean implements Serializable {

    /**
     * Held as raw text like every other field, so no grade scale or set of allowed values is
     * enforced here.
     */
    private String waterQuality;
    /**
     * 责任人
     */
    private String responsibleContact;
    /**
     * 联系方式
     */
    private String sheriffPhone;
    /**
     * 巡查人员账号
     */
    private String sheriffId;
    /**
     * 联系人职务
     */
    private String contactsOffice;

    /**
     * 数据来源
     */
    private String sdata;
    /**
     * rangeType is kept as an opaque string; this class checks no allowed values for it.
     */
    private String rangeType;
    /**
     * 库区面积(km2)
     */
    private String areaNumber;
    /**
     * 湖库编码
     */
    private String lakeCode;
    /**
     * 所属单位
     */
    private String institution;
    /**
     * 所属单位代码
     */
    private String institutionCode;
    /**
     * 湖库联席负责人id
     */
    private String lakeHeadId;
    /**
     * institutionId sits beside institution and institutionCode as a separate field; setting one
     * never updates the others, so a caller that changes the unit must set all three itself.
     */
    private String institutionId;
    /**
     * 湖库名称
     */
    private String lakeName;
    /**
     * 主要任务和职责
     */
    private String duty;
    /**
     * 管理制度和措施
     */
    private String rule;
    /**
     * 湖库id
     */
    private String lakeId;
    /**
     * 湖库联席负责部门
     */
    private String lakeHead;
    /**
     * 湖库等级
     */
    private String grade;
    /**
     * 湖库联席负责人
     */
    private String lakeHeadName;
    /**
     * 基本概况
     */
    private String introduce;
    /**
     * 湖库介绍
     */
    private String riverInfo;
    /**
     * 联系人
     */
    private String contacts;
    /**
     * 联系电话
     */
    private String contactsPhone;
    /**
     * 值班电话
     */
    private String servicePhone;
    /**
     * 数据填报人
     */
    private String entryMan;
    /**
     * 汇雨面积
     */
    private String rainArea;
    /**
     * 湖库治理状况
     */
    private String lakePollute;
    /**
     * 湖库位置
     */
    private String location;
    /**
     * 湖库照片
     */
    private String image;
    /**
     * imageOld is independent of image: setImage assigns only image, so keeping the two in step is
     * up to the caller.
     */
    private String imageOld;
    /**
     * 国土区划代码
     */
    private String code;
    /**
     * 填报时间
     */
    private String entryDate;
    /**
     * 湖库主要功能
     */
    private String majorFunction;
    /**
     * 所处网格经度
     */
    private String gridLon;
    /**
     * 正常蓄水位
     */
    private String normalWaterLevel;
    /**
     * 原基本概况
     */
    private String RiverInfoOld;
    /**
     * 湖库规模
     */
    private String scale;
    /**
     * 排污口数量
     */
    private String dischargePortNum;
    /**
     * 重点监测区中心经度
     */
    private String focusX;
    /**
     * 重点监测区中心纬度
     */
    private String focusY;
    /**
     * 主要管理部门
     */
    private String responsibilityUnit;
    /**
     * sheriffOffice is a separate field from contactsOffice and office; each has its own accessor
     * pair and none is copied into another.
     */
    private String sheriffOffice;
    /**
     * 所处网格纬度
     */
    private String gridLat;
    /**
     * 科室
     */
    private String office;
    /**
     * contactPhone and contactsPhone differ by one letter but are two separate fields with
     * separate accessors; calling the wrong getter returns the other field's value without any
     * error.
     */
    private String contactPhone;
    /**
     * 分机号
     */
    private String telephone;
    /**
     * 属地管理责任人id
     */
    private String riverHeadId;
    /**
     * 警戒水位
     */
    private String warningWaterLevel;
    /**
     * 设计库容（万方）
     */
    private String capacity;
    /**
     * 属地管理责任人
     */
    private String riverHead;
    /**
     * riverLicy is stored and returned exactly as given, with no meaning attached in this class.
     */
    private String riverLicy;
    /**
     * isHasSubLake is a String rather than a boolean, so its accessors are getIsHasSubLake and
     * setIsHasSubLake and any yes/no test must compare the text in the caller.
     */
    private String isHasSubLake;
    /**
     * 水面面积 (km2)
     */
    private String waterArea;
    /**
     * isLand is likewise text, not a boolean.
     */
    private String isLand;
    /**
     * lakeOrRovirType and rvoirBank are kept as opaque strings, each with its own accessor pair
     * further down.
     */
    private String lakeOrRovirType;
    private String rvoirBank;

    /**
     * Returns the stored reference unchanged, or null if never set; every getter below behaves the
     * same way.
     */
    public String getWaterQuality() {
        return waterQuality;
    }

    public void setWaterQuality(String waterQuality) {
        this.waterQuality = waterQuality;
    }

    public String getRiverLicy() {
        return riverLicy;
    }

    public void setRiverLicy(String riverLicy) {
        this.riverLicy = riverLicy;
    }

    public String getIsHasSubLake() {
        return isHasSubLake;
    }

    public void setIsHasSubLake(String isHasSubLake) {
        this.isHasSubLake = isHasSubLake;
    }

    public String getLakeHead() {
        return lakeHead;
    }

    public void setLakeHead(String lakeHead) {
        this.lakeHead = lakeHead;
    }

    public String getLakeId() {
        return lakeId;
    }

    public void setLakeId(String lakeId) {
        this.lakeId = lakeId;
    }

    public String getLakeHeadName() {
        return lakeHeadName;
    }

    public void setLakeHeadName(String lakeHeadName) {
        this.lakeHeadName = lakeHeadName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    /**
     * Returns the area text as set; no km2 parsing or rounding happens here, so a value such as
     * "12.5" must be converted by the caller.
     */
    public String getAreaNumber() {
        return areaNumber;
    }

    public void setAreaNumber(String areaNumber) {
        this.areaNumber = areaNumber;
    }

    public String getContactsOffice() {
        return contactsOffice;
    }

    public void setContactsOffice(String contactsOffice) {
        this.contactsOffice = contactsOffice;
    }

    public String getLakeHeadId() {
        return lakeHeadId;
    }

    public void setLakeHeadId(String lakeHeadId) {
        this.lakeHeadId = lakeHeadId;
    }

    public String getSdata() {
        return sdata;
    }

    public void setSdata(String sdata) {
        this.sdata = sdata;
    }

    public String getImageOld() {
        return imageOld;
    }

    public void setImageOld(String imageOld) {
        this.imageOld = imageOld;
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

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getLakeCode() {
        return lakeCode;
    }

    public void setLakeCode(String lakeCode) {
        this.lakeCode = lakeCode;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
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

    /**
     * Longitude is text; gridLon pairs with gridLat, but the two are set independently, so a
     * record may hold one without the other.
     */
    public String getGridLon() {
        return gridLon;
    }

    public void setGridLon(String gridLon) {
        this.gridLon = gridLon;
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

    /**
     * The count is a String, so a caller that needs a number must parse it and handle null or
     * non-numeric text.
     */
    public String getDischargePortNum() {
        return dischargePortNum;
    }

    public void setDischargePortNum(String dischargePortNum) {
        this.dischargePortNum = dischargePortNum;
    }

    /**
     * focusX and focusY are separate strings; this class does not check that both are present
     * before they are used together as a point.
     */
    public String getFocusX() {
        return focusX;
    }

    public void setFocusX(String focusX) {
        this.focusX = focusX;
    }

    public String getSheriffPhone() {
        return sheriffPhone;
    }

    public void setSheriffPhone(String sheriffPhone) {
        this.sheriffPhone = sheriffPhone;
    }

    public String getFocusY() {
        return focusY;
    }

    public void setFocusY(String focusY) {
        this.focusY = focusY;
    }

    public String getResponsibilityUnit() {
        return responsibilityUnit;
    }

    public void setResponsibilityUnit(String responsibilityUnit) {
        this.responsibilityUnit = responsibilityUnit;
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

    public String getWarningWaterLevel() {
        return warningWaterLevel;
    }

    public void setWarningWaterLevel(String warningWaterLevel) {
        this.warningWaterLevel = warningWaterLevel;
    }

    /**
     * Returned as stored text in whatever unit the source used; nothing here converts it.
     */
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

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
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

    public String getSheriffOffice() {
        return sheriffOffice;
    }

    public void setSheriffOffice(String sheriffOffice) {
        this.sheriffOffice = sheriffOffice;
    }

    public String getLakeOrRovirType() {
        return lakeOrRovirType;
    }

    public void setLakeOrRovirType(String lakeOrRovirType) {
        this.lakeOrRovirType = lakeOrRovirType;
    }

    /**
     * Like isHasSubLake, returns text rather than a boolean.
     */
    public String getIsLand() {
        return isLand;
    }

    public void setIsLand(String isLand) {
        this.isLand = isLand;
    }

    public String getRvoirBank() {
        return rvoirBank;
    }

    public void setRvoirBank(String rvoirBank) {
        this.rvoirBank = rvoirBank;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Reads the capitalized RiverInfoOld field; the accessor names follow the usual lower-case
     * form even though the field name does not, so anything that maps by field name rather than by
     * accessor sees RiverInfoOld.
     */
    public String getRiverInfoOld() {
        return RiverInfoOld;
    }

    /**
     * The parameter name differs from the field only in case, so the assignment needs no this
     * qualifier; renaming the parameter to RiverInfoOld would make the line assign the parameter
     * to itself and leave the field unchanged.
     */
    public void setRiverInfoOld(String riverInfoOld) {
        RiverInfoOld = riverInfoOld;
    }
}
