/*
 * Holds a reservoir list result: a message and result string, an integer total, and a list of
 * RowsBean rows. Each row describes one reservoir with its codes, names, contacts, water levels,
 * coordinates and responsible organisation. Every member is a private field with a plain getter
 * and setter, so nothing is computed, validated or defaulted. Unset String fields read as null,
 * total reads as 0, and rows reads as null rather than an empty list. Only the nested row type
 * implements Serializable, so a single reservoir record can go through Java serialization while
 * the wrapper cannot.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

public class ReservoirBean {

    private String message;
    private String result;
    /**
     * The count is stored separately from rows, and nothing here keeps it equal to rows.size(), so
     * the two values can differ.
     */
    private int total;
    /**
     * Stays null until setRows is called. No getter substitutes an empty list, so callers must
     * check for null before iterating.
     */
    private List<RowsBean> rows;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list reference itself. Adding to or removing from the returned list
     * changes this object's rows.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One reservoir record. It implements Serializable so it can be written with Java object
     * serialization. Every field is a String, which is itself serializable, so the whole record
     * serializes without custom writeObject or readObject handling.
     */
    public static class RowsBean implements Serializable {

        private String rvoirCode;//水库代码
        /**
         * Kept as text like every other field here. Any arithmetic on it needs parsing first, and
         * must cope with null when the value was never set.
         */
        private String dischargePortNum;//泄洪口
        private String rvoirId;//水库Id
        private String reachName;//河道名
        private String rvoirName;//水库名
        private String rangeType;//管理范围
        private String standard;//标准
        private String contactPhone;//联系电话
        private String riverHeadId;//河长ID
        private String responsibilityUnit;//责任单位
        private String responsibleContact;//联系人
        private String rvoirPollute;//污染源
        private String rvoirBank;//库岸
        private String isLand;
        private String image;//照片
        private String sdata;
        /**
         * Both coordinates are stored as text and set by separate setters. Nothing keeps them in
         * step, so either may be null on its own. Both must be parsed before any numeric or map
         * use.
         */
        private String focusX;//X坐标
        private String focusY;//Y坐标
        private String appendix;//附件
        private String areaNumber;
        /**
         * No date parsing happens here. The value is whatever string the setter received, in
         * whatever format it arrived.
         */
        private String entryDate;//录入时间
        private String servicePhone;
        private String rule;//规则
        /**
         * Warning and normal levels are both Strings, so comparing them as text gives wrong
         * results. For example, "10".compareTo("9") is negative because '1' sorts before '9'.
         * Parse both to numbers before comparing.
         */
        private String warningWaterLevel;//警戒水位
        private String introduce;//介绍
        private String location;//地点
        private String normalWaterLevel;//正常水位
        private String reach;
        private String reachId;
        private String entryMan;
        private String district;
        private String sheriffId;
        /**
         * The institution id, name and code are three independent fields with independent setters.
         * Nothing here checks that they refer to the same institution.
         */
        private String institutionId;//机构
        private String institution;//机构
        private String institutionCode;

        public String getAppendix() {
            return appendix;
        }

        /**
         * Stores the reference as given, including null or blank text. No setter in this class
         * trims, checks or converts its argument.
         */
        public void setAppendix(String appendix) {
            this.appendix = appendix;
        }

        public String getAreaNumber() {
            return areaNumber;
        }

        public void setAreaNumber(String areaNumber) {
            this.areaNumber = areaNumber;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getDischargePortNum() {
            return dischargePortNum;
        }

        public void setDischargePortNum(String dischargePortNum) {
            this.dischargePortNum = dischargePortNum;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getEntryDate() {
            return entryDate;
        }

        public void setEntryDate(String entryDate) {
            this.entryDate = entryDate;
        }

        public String getEntryMan() {
            return entryMan;
        }

        public void setEntryMan(String entryMan) {
            this.entryMan = entryMan;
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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getInstitutionCode() {
            return institutionCode;
        }

        public void setInstitutionCode(String institutionCode) {
            this.institutionCode = institutionCode;
        }

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getIsLand() {
            return isLand;
        }

        public void setIsLand(String isLand) {
            this.isLand = isLand;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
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

        public String getReach() {
            return reach;
        }

        public void setReach(String reach) {
            this.reach = reach;
        }

        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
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

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getRvoirBank() {
            return rvoirBank;
        }

        public void setRvoirBank(String rvoirBank) {
            this.rvoirBank = rvoirBank;
        }

        public String getRvoirCode() {
            return rvoirCode;
        }

        public void setRvoirCode(String rvoirCode) {
            this.rvoirCode = rvoirCode;
        }

        public String getRvoirId() {
            return rvoirId;
        }

        public void setRvoirId(String rvoirId) {
            this.rvoirId = rvoirId;
        }

        public String getRvoirName() {
            return rvoirName;
        }

        public void setRvoirName(String rvoirName) {
            this.rvoirName = rvoirName;
        }

        public String getRvoirPollute() {
            return rvoirPollute;
        }

        public void setRvoirPollute(String rvoirPollute) {
            this.rvoirPollute = rvoirPollute;
        }

        public String getSdata() {
            return sdata;
        }

        public void setSdata(String sdata) {
            this.sdata = sdata;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public String getSheriffId() {
            return sheriffId;
        }

        public void setSheriffId(String sheriffId) {
            this.sheriffId = sheriffId;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getWarningWaterLevel() {
            return warningWaterLevel;
        }

        public void setWarningWaterLevel(String warningWaterLevel) {
            this.warningWaterLevel = warningWaterLevel;
        }
    }
}
