/*
 * Holds one reach record as a flat set of String properties. Each property is read and written
 * through its own getter and setter with no conversion, validation or null substitution, so any
 * getter can return null. Extending LitePal's DataSupport lets instances be saved to and queried
 * from the local database, with columns derived from the field names. Implementing Serializable
 * lets an instance be passed whole wherever Java serialization is used. The only state is the
 * fields themselves, and no accessor touches another field, so calls can come in any order.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * No serialVersionUID is declared, so Java computes the serial version from the class structure.
 * Adding, removing or retyping a field changes that version, and instances serialized earlier will
 * no longer deserialize into this class.
 */
public class RowsBean extends DataSupport implements Serializable {
    /**
     * Every field is a String, including lengths, widths, levels, coordinates, counts and the
     * fields whose names begin with is. Any numeric or boolean use needs parsing by the caller,
     * and a null or unparsable value has to be handled there.
     */
    private String reachPlan;
    private String reachWidth;
    private String sdata;
    private String riverBank;
    private String introduce;
    private String endName;
    private String riverInfo;
    /**
     * LeaderId, RiverLicyOld, AppendixOld, StandardOld, ImageOld and RiverInfoOld start with a
     * capital letter, while their accessors use the usual getX form. Renaming a field changes the
     * name that LitePal and any name-based mapping derive from it, so keep the exact spelling.
     */
    private String LeaderId;
    /**
     * reachLeng, normalWaterLevel, warningWaterLevel and dischargePortNum are text as well.
     * Comparing two of these values as strings orders them by character, so "10" sorts before "9"
     * unless the caller parses them first.
     */
    private String reachLeng;
    private String reachPollute;
    private String riverHead;
    /**
     * employeeId is reached through two accessor pairs, getEmployeeIs/setEmployeeIs and
     * getEmployeeId/setEmployeeId. Both pairs read and write this one field, so a value set
     * through either pair is seen by the other.
     */
    private String employeeId;
    /**
     * RiverLicyOld is separate from riverLicy, and nothing in this class copies one into the
     * other, so each must be set on its own. The same holds for AppendixOld and appendix,
     * StandardOld and standard, ImageOld and image, and RiverInfoOld and riverInfo.
     */
    private String RiverLicyOld;
    private String sheriff;
    private String servicePhone;
    private String reachId;
    private String AppendixOld;
    private String others;
    private String institutionId;
    private String upReachId;
    private String image;
    private String StandardOld;
    private String entryDate;
    private String institutionCode;
    private String normalWaterLevel;
    private String rangeType;
    private String dischargePortNum;
    /**
     * focusX and focusY are stored as text and never parsed here. A null or non-numeric value
     * passes through the setters unchanged.
     */
    private String focusX;
    private String focusY;
    private String responsibilityUnit;
    private String reachName;
    private String ImageOld;
    private String sheriffId;
    private String startName;
    private String rule;
    private String leader;
    private String grade;
    private String warningWaterLevel;
    private String employee;
    private String institution;
    private String contactPhone;
    private String basinCode;
    private String standard;
    private String riverHeadId;
    private String reachCode;
    private String responsibleContact;
    private String upReachName;
    private String basinName;
    private String riverLicy;
    private String isLand;
    private String appendix;
    private String keyRiver;
    private String waterQuality;
    private String RiverInfoOld;
    /**
     * riverHeadIds is a field distinct from riverHeadId, with its own accessors. The class does
     * not split, join or keep the two in step.
     */
    private String riverHeadIds;


    /**
     * drawGCJ, drawType and contactsNames are held as opaque strings. The class neither parses nor
     * checks their contents, so any format they follow is set by whatever fills them.
     */
    private String drawGCJ;
    private String drawType;
    private String contactsNames;
    /**
     * isFollow and isFavorite, like isLand and isHasSubReach, are Strings rather than booleans. An
     * unset flag reads as null, and callers must compare the text themselves.
     */
    private String isFollow;
    private String isFavorite;

    /**
     * startLon, startLat, endLon and endLat are four independent strings. Nothing pairs them or
     * checks that all four are set, so a record can carry a start point without an end point, or
     * only one coordinate of a point.
     */
    private String startLon;
    private String startLat;
    private String endLon;
    private String endLat;

    private String isHasSubReach;

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getDrawGCJ() {
        return drawGCJ;
    }

    public void setDrawGCJ(String drawGCJ) {
        this.drawGCJ = drawGCJ;
    }

    public String getDrawType() {
        return drawType;
    }

    public void setDrawType(String drawType) {
        this.drawType = drawType;
    }

    public String getContactsNames() {
        return contactsNames;
    }

    public void setContactsNames(String contactsNames) {
        this.contactsNames = contactsNames;
    }

    public String getReachPlan() {
        return reachPlan;
    }

    public void setReachPlan(String reachPlan) {
        this.reachPlan = reachPlan;
    }

    public String getReachWidth() {
        return reachWidth;
    }

    public void setReachWidth(String reachWidth) {
        this.reachWidth = reachWidth;
    }

    public String getSdata() {
        return sdata;
    }

    public void setSdata(String sdata) {
        this.sdata = sdata;
    }

    public String getRiverBank() {
        return riverBank;
    }

    public void setRiverBank(String riverBank) {
        this.riverBank = riverBank;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getRiverInfo() {
        return riverInfo;
    }

    public void setRiverInfo(String riverInfo) {
        this.riverInfo = riverInfo;
    }

    public String getLeaderId() {
        return LeaderId;
    }

    public void setLeaderId(String LeaderId) {
        this.LeaderId = LeaderId;
    }

    public String getReachLeng() {
        return reachLeng;
    }

    public void setReachLeng(String reachLeng) {
        this.reachLeng = reachLeng;
    }

    public String getReachPollute() {
        return reachPollute;
    }

    public void setReachPollute(String reachPollute) {
        this.reachPollute = reachPollute;
    }

    public String getRiverHead() {
        return riverHead;
    }

    public void setRiverHead(String riverHead) {
        this.riverHead = riverHead;
    }

    /**
     * Reads the same field as getEmployeeId and returns the raw value, which is null when unset.
     */
    public String getEmployeeIs() {
        return employeeId;
    }

    /**
     * Writes employeeId, the same field that setEmployeeId writes, so whichever of the two is
     * called last wins.
     */
    public void setEmployeeIs(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getRiverLicyOld() {
        return RiverLicyOld;
    }

    public void setRiverLicyOld(String RiverLicyOld) {
        this.RiverLicyOld = RiverLicyOld;
    }

    public String getSheriff() {
        return sheriff;
    }

    public void setSheriff(String sheriff) {
        this.sheriff = sheriff;
    }

    /**
     * Reads sheriffPhone, which is declared further down the class. Java resolves field references
     * in method bodies regardless of declaration order.
     */
    public String getSheriffPhone() {
        return sheriffPhone;
    }

    public void setSheriffPhone(String sheriffPhone) {
        this.sheriffPhone = sheriffPhone;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getReachId() {
        return reachId;
    }

    public void setReachId(String reachId) {
        this.reachId = reachId;
    }

    public String getAppendixOld() {
        return AppendixOld;
    }

    public void setAppendixOld(String AppendixOld) {
        this.AppendixOld = AppendixOld;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    public String getUpReachId() {
        return upReachId;
    }

    public void setUpReachId(String upReachId) {
        this.upReachId = upReachId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStandardOld() {
        return StandardOld;
    }

    public void setStandardOld(String StandardOld) {
        this.StandardOld = StandardOld;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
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

    public String getReachName() {
        return reachName;
    }

    public void setReachName(String reachName) {
        this.reachName = reachName;
    }

    public String getImageOld() {
        return ImageOld;
    }

    public void setImageOld(String ImageOld) {
        this.ImageOld = ImageOld;
    }

    public String getSheriffId() {
        return sheriffId;
    }

    public void setSheriffId(String sheriffId) {
        this.sheriffId = sheriffId;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getWarningWaterLevel() {
        return warningWaterLevel;
    }

    public void setWarningWaterLevel(String warningWaterLevel) {
        this.warningWaterLevel = warningWaterLevel;
    }

    public String getEmployee() {
        return employee;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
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

    public String getBasinCode() {
        return basinCode;
    }

    public void setBasinCode(String basinCode) {
        this.basinCode = basinCode;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getRiverHeadId() {
        return riverHeadId;
    }

    public void setRiverHeadId(String riverHeadId) {
        this.riverHeadId = riverHeadId;
    }

    public String getReachCode() {
        return reachCode;
    }

    public void setReachCode(String reachCode) {
        this.reachCode = reachCode;
    }

    public String getResponsibleContact() {
        return responsibleContact;
    }

    public void setResponsibleContact(String responsibleContact) {
        this.responsibleContact = responsibleContact;
    }

    public String getUpReachName() {
        return upReachName;
    }

    public void setUpReachName(String upReachName) {
        this.upReachName = upReachName;
    }

    public String getBasinName() {
        return basinName;
    }

    public void setBasinName(String basinName) {
        this.basinName = basinName;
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

    public String getAppendix() {
        return appendix;
    }

    public void setAppendix(String appendix) {
        this.appendix = appendix;
    }

    public String getKeyRiver() {
        return keyRiver;
    }

    public void setKeyRiver(String keyRiver) {
        this.keyRiver = keyRiver;
    }

    public String getWaterQuality() {
        return waterQuality;
    }

    public void setWaterQuality(String waterQuality) {
        this.waterQuality = waterQuality;
    }

    public String getRiverInfoOld() {
        return RiverInfoOld;
    }

    public void setRiverInfoOld(String RiverInfoOld) {
        this.RiverInfoOld = RiverInfoOld;
    }

    /**
     * Although declared after the accessors, this is an ordinary instance field, stored by LitePal
     * and serialized like the others. It is not part of toString.
     */
    private String sheriffPhone;//河长电话

    /**
     * Fills only the six listed fields, and every other field stays null. The parameters share
     * their names with the fields, so the this. prefix is required for each assignment. For
     * example, new RowsBean("12", "A", "7", null, null, null) gives reachId "12", reachName "A",
     * riverHeadId "7" and null everywhere else.
     */
    public RowsBean(String reachId, String reachName, String riverHeadId, String RiverInfoOld, String RiverLicyOld, String reachPollute) {
        this.reachId = reachId;
        this.reachName = reachName;
        this.riverHeadId = riverHeadId;
        this.RiverInfoOld = RiverInfoOld;
        this.RiverLicyOld = RiverLicyOld;
        this.reachPollute = reachPollute;
    }

    /**
     * Builds an empty instance with every field null, for code that fills it through setters
     * afterwards. Because another constructor is declared, Java would not supply this no-argument
     * one implicitly.
     */
    public RowsBean() {
    }

    /**
     * Reads the same field as getEmployeeIs.
     */
    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getRiverHeadIds() {
        return riverHeadIds;
    }

    public void setRiverHeadIds(String riverHeadIds) {
        this.riverHeadIds = riverHeadIds;
    }

    public String getIsHasSubReach() {
        return isHasSubReach;
    }

    public void setIsHasSubReach(String isHasSubReach) {
        this.isHasSubReach = isHasSubReach;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order from reachPlan to RiverInfoOld, printing null
        // values as the text null. The fields declared after RiverInfoOld are not included:
        // riverHeadIds, drawGCJ, drawType, contactsNames, isFollow, isFavorite, startLon,
        // startLat, endLon, endLat, isHasSubReach and sheriffPhone. A new field must be added here
        // by hand if it should appear in the output.
        return "RowsBean{" +
                "reachPlan='" + reachPlan + '\'' +
                ", reachWidth='" + reachWidth + '\'' +
                ", sdata='" + sdata + '\'' +
                ", riverBank='" + riverBank + '\'' +
                ", introduce='" + introduce + '\'' +
                ", endName='" + endName + '\'' +
                ", riverInfo='" + riverInfo + '\'' +
                ", LeaderId='" + LeaderId + '\'' +
                ", reachLeng='" + reachLeng + '\'' +
                ", reachPollute='" + reachPollute + '\'' +
                ", riverHead='" + riverHead + '\'' +
                ", employeeId='" + employeeId + '\'' +
                ", RiverLicyOld='" + RiverLicyOld + '\'' +
                ", sheriff='" + sheriff + '\'' +
                ", servicePhone='" + servicePhone + '\'' +
                ", reachId='" + reachId + '\'' +
                ", AppendixOld='" + AppendixOld + '\'' +
                ", others='" + others + '\'' +
                ", institutionId='" + institutionId + '\'' +
                ", upReachId='" + upReachId + '\'' +
                ", image='" + image + '\'' +
                ", StandardOld='" + StandardOld + '\'' +
                ", entryDate='" + entryDate + '\'' +
                ", institutionCode='" + institutionCode + '\'' +
                ", normalWaterLevel='" + normalWaterLevel + '\'' +
                ", rangeType='" + rangeType + '\'' +
                ", dischargePortNum='" + dischargePortNum + '\'' +
                ", focusX='" + focusX + '\'' +
                ", focusY='" + focusY + '\'' +
                ", responsibilityUnit='" + responsibilityUnit + '\'' +
                ", reachName='" + reachName + '\'' +
                ", ImageOld='" + ImageOld + '\'' +
                ", sheriffId='" + sheriffId + '\'' +
                ", startName='" + startName + '\'' +
                ", rule='" + rule + '\'' +
                ", leader='" + leader + '\'' +
                ", grade='" + grade + '\'' +
                ", warningWaterLevel='" + warningWaterLevel + '\'' +
                ", employee='" + employee + '\'' +
                ", institution='" + institution + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", basinCode='" + basinCode + '\'' +
                ", standard='" + standard + '\'' +
                ", riverHeadId='" + riverHeadId + '\'' +
                ", reachCode='" + reachCode + '\'' +
                ", responsibleContact='" + responsibleContact + '\'' +
                ", upReachName='" + upReachName + '\'' +
                ", basinName='" + basinName + '\'' +
                ", riverLicy='" + riverLicy + '\'' +
                ", isLand='" + isLand + '\'' +
                ", appendix='" + appendix + '\'' +
                ", keyRiver='" + keyRiver + '\'' +
                ", waterQuality='" + waterQuality + '\'' +
                ", RiverInfoOld='" + RiverInfoOld + '\'' +
                '}';
    }
}
