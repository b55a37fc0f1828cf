/*
 * Holds a paged list result: a total count, a result string, a message string and a list of
 * RowsBean records, each a flat set of thirty-one String fields. Unlike the patrol statistics
 * bean, no getter here substitutes an empty string, so every String and the list come back null
 * when unset. RowsBean alone implements Serializable, so a single row can go through Java
 * serialization on its own. Its toString prints every field for inspection.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable itself; Java serialization can write a single row but not this whole wrapper.
 */
public class PoolBean  {

    /**
     * Primitive int defaulting to 0, held apart from rows; nothing here keeps it equal to
     * rows.size().
     */
    private int total;
    private String result;
    private String message;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored value as is, null when unset, so a comparison written as
     * "x".equals(getResult()) avoids a NullPointerException where getResult().equals("x") would
     * not.
     */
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

    /**
     * Returns the stored list reference or null; a for-each loop over a null result throws, so
     * callers must check before iterating.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Implements Serializable with no explicit serialVersionUID, so the JVM derives one from the
     * class shape; adding, removing or retyping a field changes it and makes rows serialized
     * earlier unreadable.
     */
    public static class RowsBean implements Serializable {

        /**
         * Every row field is a String, including entryDate, contactPhone and dischargePortNum; no
         * parsing or validation happens in this class.
         */
        private String appendix;
        private String areaNumber;
        private String contactPhone;
        private String dischargePortNum;
        private String entryDate;
        private String entryMan;
        /**
         * Coordinates are stored as text; a caller needing numbers must parse both, and a null
         * focusX or focusY makes Double.parseDouble throw.
         */
        private String focusX;
        private String focusY;
        private String image;
        private String institution;
        private String institutionCode;
        private String institutionId;
        private String introduce;
        private String location;
        private String manaUnits;
        /**
         * Both water levels are Strings, so compared as text "10.5" sorts before "9.8"; they must
         * be parsed before any numeric comparison.
         */
        private String normalWaterLevel;
        private String rangeType;
        private String responsibilityUnit;
        private String responsibleContact;
        private String riverHead;
        /**
         * The head name and its id are independent fields, and nothing here checks that they
         * belong together.
         */
        private String riverHeadId;
        private String rule;
        private String sdata;
        private String servicePhone;
        private String standard;
        private String swaterId;
        private String swaterPollute;
        private String type;
        private String warningWaterLevel;
        private String waterCode;
        private String waterName;

        public String getAppendix() {
            return appendix;
        }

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

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getManaUnits() {
            return manaUnits;
        }

        public void setManaUnits(String manaUnits) {
            this.manaUnits = manaUnits;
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

        public String getRiverHead() {
            return riverHead;
        }

        public void setRiverHead(String riverHead) {
            this.riverHead = riverHead;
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

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getSwaterId() {
            return swaterId;
        }

        public void setSwaterId(String swaterId) {
            this.swaterId = swaterId;
        }

        public String getSwaterPollute() {
            return swaterPollute;
        }

        public void setSwaterPollute(String swaterPollute) {
            this.swaterPollute = swaterPollute;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWarningWaterLevel() {
            return warningWaterLevel;
        }

        public void setWarningWaterLevel(String warningWaterLevel) {
            this.warningWaterLevel = warningWaterLevel;
        }

        public String getWaterCode() {
            return waterCode;
        }

        public void setWaterCode(String waterCode) {
            this.waterCode = waterCode;
        }

        public String getWaterName() {
            return waterName;
        }

        public void setWaterName(String waterName) {
            this.waterName = waterName;
        }

        /**
         * Built by string concatenation, so each null field appears as the letters null inside the
         * quotes, e.g. appendix='null', which cannot be told apart from a field holding that
         * literal text.
         */
        @Override
        public String toString() {
            // Fields appear in declaration order; a field added to the class must be added to this
            // chain by hand or it is missing from the output.
            return "RowsBean{" +
                    "appendix='" + appendix + '\'' +
                    ", areaNumber='" + areaNumber + '\'' +
                    ", contactPhone='" + contactPhone + '\'' +
                    ", dischargePortNum='" + dischargePortNum + '\'' +
                    ", entryDate='" + entryDate + '\'' +
                    ", entryMan='" + entryMan + '\'' +
                    ", focusX='" + focusX + '\'' +
                    ", focusY='" + focusY + '\'' +
                    ", image='" + image + '\'' +
                    ", institution='" + institution + '\'' +
                    ", institutionCode='" + institutionCode + '\'' +
                    ", institutionId='" + institutionId + '\'' +
                    ", introduce='" + introduce + '\'' +
                    ", location='" + location + '\'' +
                    ", manaUnits='" + manaUnits + '\'' +
                    ", normalWaterLevel='" + normalWaterLevel + '\'' +
                    ", rangeType='" + rangeType + '\'' +
                    ", responsibilityUnit='" + responsibilityUnit + '\'' +
                    ", responsibleContact='" + responsibleContact + '\'' +
                    ", riverHead='" + riverHead + '\'' +
                    ", riverHeadId='" + riverHeadId + '\'' +
                    ", rule='" + rule + '\'' +
                    ", sdata='" + sdata + '\'' +
                    ", servicePhone='" + servicePhone + '\'' +
                    ", standard='" + standard + '\'' +
                    ", swaterId='" + swaterId + '\'' +
                    ", swaterPollute='" + swaterPollute + '\'' +
                    ", type='" + type + '\'' +
                    ", warningWaterLevel='" + warningWaterLevel + '\'' +
                    ", waterCode='" + waterCode + '\'' +
                    ", waterName='" + waterName + '\'' +
                    '}';
        }
    }
}
