/*
 * Carries one reach record together with a result string and a message string, as plain mutable
 * holders with no logic. The outer object wraps a single nested ReachBean. Every value in both
 * classes is stored as a String exactly as set, with no parsing, trimming or validation, including
 * coordinates, measurements, counts and dates. Fields start as null and stay null until their
 * setter runs, so readers must expect null from any getter. Nothing links related fields: changing
 * an id never updates the matching name, and current and old values are kept apart.
 */
package project.jw.android.riverforpublic.bean;

/**
 * Wrapper around one ReachBean with only the implicit no-argument constructor, so a new instance
 * has reach, message and result all null.
 */
public class ReachMessageBean {

    /**
     * A single object, not a list; getReach returns null until setReach is called, so callers must
     * check it before reading any nested field.
     */
    private ReachBean reach;
    private String message;
    /**
     * result and message are plain text, and the class gives no meaning to any particular value.
     * Any status check is a String comparison done by the caller, which should use equals rather
     * than == on these references.
     */
    private String result;

    public ReachBean getReach() {
        return reach;
    }

    /**
     * Stores the reference passed in without copying it, so later changes to that ReachBean are
     * seen through getReach; passing null clears the reach.
     */
    public void setReach(ReachBean reach) {
        this.reach = reach;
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
     * Static nested class, so it can be built as new ReachMessageBean.ReachBean() without an outer
     * instance, and it holds no link back to any enclosing ReachMessageBean.
     */
    public static class ReachBean {

        /**
         * Three fields start with a capital letter, unlike the rest. Their accessors are still
         * named getAppendixOld, getStandardOld and getLeaderId, and their setters take a
         * lower-case parameter.
         */
        private String AppendixOld;
        private String StandardOld;
        private String LeaderId;
        /**
         * Four current/old pairs are independent fields: appendix and AppendixOld, standard and
         * StandardOld, buildImage and buildImageOld, employee and oldEmployee. Setting the current
         * value never moves the previous one into the old field, so a caller that keeps history
         * must set both.
         */
        private String appendix;
        private String basinCode;
        private String standard;
        private String rule;
        private String others;
        private String folkRiverHeadCode;
        private String historyChange;
        /**
         * normalWaterLevel and warningWaterLevel are separate Strings that the bean never
         * compares. A check that one lies above the other has to parse both first.
         */
        private String normalWaterLevel;
        /**
         * transparency, phValue, ammoniaNitrogen, cod, doValue and totalPhosphorus are kept as
         * text with no range check. A value such as "7.2" must be parsed by the caller, and
         * Double.parseDouble throws on null or non-numeric text.
         */
        private String transparency;
        private String image;
        /**
         * Id and name pairs are set separately and never kept in step: upReachId/upReachName,
         * sheriffId/sheriff, LeaderId/leader, employeeId/employee and riverHeadId/riverHead.
         * Changing one side leaves the other as it was.
         */
        private String upReachId;
        private String warningWaterLevel;
        private String responsibilityUnit;
        private String riverInfoLocation;
        private String riverInfo;
        private String buildImage;
        private String photoLocation;
        private String grade;
        private String upReachName;
        /**
         * responsibleContact, contactPhone, servicePhone, telephone and telephones are five
         * unrelated slots; none is filled from another.
         */
        private String responsibleContact;
        private String keyRiver;
        private String phValue;
        /**
         * image, image1 and image2 are three independent slots. Filling one leaves the others
         * untouched, and the class neither orders nor counts them.
         */
        private String image2;
        private String ammoniaNitrogen;
        private String cod;
        private String introduce;
        /**
         * rangeType and uploadType accept any String; the class defines no allowed set of values,
         * so unknown values pass through unchanged.
         */
        private String rangeType;
        private String waterQuality;
        private String leader;
        private String institution;
        private String reachCode;
        private String office;
        private String contactPhone;
        /**
         * riverHeadIds, riverHeads and riverHeadNames each hold one String despite their plural
         * names. The class does no splitting, so any list form must be parsed by the caller, and
         * nothing keeps the three aligned in length or order.
         */
        private String riverHeadIds;
        private String riverLicy;
        private String riverHeads;
        private String riverHeadNames;
        private String riverHead;
        private String doValue;
        private String problem;
        /**
         * endLon, endLat, startLon, startLat, focusX and focusY are position values held as text.
         * Converting them, for example "120.5" through Double.parseDouble, is left to the reader,
         * and a null or empty value fails at that step.
         */
        private String endLon;
        private String endLat;
        private String endName;
        private String institutionId;
        private String riverHeadId;
        private String telephone;
        private String telephones;
        private String servicePhone;
        private String focusY;
        private String focusX;
        private String image1;
        private String reachAlias;
        private String measures;
        private String levelInner;
        private String startName;
        private String employeeId;
        private String totalPhosphorus;
        private String reachPollute;
        private String startLon;
        private String startLat;
        private String basinName;
        /**
         * entryDate is a raw String with no enforced format. Sorting by it compares characters,
         * not dates, so unpadded "2019-9-1" sorts after "2019-10-1".
         */
        private String entryDate;
        private String uploadType;
        private String folkRiverHead;
        private String levelOuter;
        private String reachName;
        private String isLand;
        private String employee;
        /**
         * dischargePortNum is a count held as text, not an int. Zero, empty text and null are
         * three different states the caller must tell apart.
         */
        private String dischargePortNum;
        private String sheriff;
        private String sheriffId;
        private String reachId;
        private String layout;
        /**
         * reachLeng, like reachWidth below, carries no unit inside the class; any arithmetic on
         * either needs parsing first.
         */
        private String reachLeng;

        private String oldEmployee;//原来的负责人
        private String reachWidth;//河道宽度
        private String riverBank;//河道岸线

        private String buildImageOld;//亲水设施老照片

        private String reachPlan;


        public String getReachPlan() {
            return reachPlan;
        }

        public void setReachPlan(String reachPlan) {
            this.reachPlan = reachPlan;
        }

        public String getStartLon() {
            return startLon;
        }

        public void setStartLon(String startLon) {
            this.startLon = startLon;
        }

        public String getReachWidth() {
            return reachWidth;
        }

        public void setReachWidth(String reachWidth) {
            this.reachWidth = reachWidth;
        }

        public String getRiverBank() {
            return riverBank;
        }

        public void setRiverBank(String riverBank) {
            this.riverBank = riverBank;
        }



        public String getBuildImage() {
            return buildImage;
        }

        public void setBuildImage(String buildImage) {
            this.buildImage = buildImage;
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

        /**
         * Assigns without this. because the parameter leaderId differs in case from the field
         * LeaderId, so the field is not shadowed. Renaming the parameter to LeaderId would make
         * this line assign the parameter to itself and leave the field unchanged.
         */
        public void setLeaderId(String leaderId) {
            LeaderId = leaderId;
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


        public String getPhotoLocation() {
            return photoLocation;
        }

        public void setPhotoLocation(String photoLocation) {
            this.photoLocation = photoLocation;
        }


        public String getTransparency() {
            return transparency;
        }

        public void setTransparency(String transparency) {
            this.transparency = transparency;
        }


        public String getSheriff() {
            return sheriff;
        }

        public void setSheriff(String sheriff) {
            this.sheriff = sheriff;
        }



        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }


        public String getAppendixOld() {
            return AppendixOld;
        }

        public void setAppendixOld(String appendixOld) {
            // The same case-difference rule as in setLeaderId keeps AppendixOld from being
            // shadowed by the parameter here.
            AppendixOld = appendixOld;
        }

        public String getOthers() {
            return others;
        }

        public void setOthers(String others) {
            this.others = others;
        }



        public String getOldEmployee() {
            return oldEmployee;
        }

        public void setOldEmployee(String oldEmployee) {
            this.oldEmployee = oldEmployee;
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

        public void setStandardOld(String standardOld) {
            // StandardOld is written through the same case-difference rule; it is separate from
            // standard, so setting it does not change getStandard.
            StandardOld = standardOld;
        }

        public String getEntryDate() {
            return entryDate;
        }

        public void setEntryDate(String entryDate) {
            this.entryDate = entryDate;
        }


        public String getRiverHeadNames() {
            return riverHeadNames;
        }

        public void setRiverHeadNames(String riverHeadNames) {
            this.riverHeadNames = riverHeadNames;
        }


        public String getRiverInfoLocation() {
            return riverInfoLocation;
        }

        public void setRiverInfoLocation(String riverInfoLocation) {
            this.riverInfoLocation = riverInfoLocation;
        }


        /**
         * Reads a field declared further down. Java resolves fields inside method bodies
         * regardless of declaration order, so moving that declaration changes nothing.
         */
        public String getInstitutionCode() {
            return institutionCode;
        }

        public void setInstitutionCode(String institutionCode) {
            this.institutionCode = institutionCode;
        }

        /**
         * institutionCode is separate from institution and institutionId, and none of the three is
         * derived from the others.
         */
        private String institutionCode;

        public String getRiverHeadIds() {
            return riverHeadIds;
        }

        public void setRiverHeadIds(String riverHeadIds) {
            this.riverHeadIds = riverHeadIds;
        }

        public String getLevelOuter() {
            return levelOuter;
        }

        public void setLevelOuter(String levelOuter) {
            this.levelOuter = levelOuter;
        }



        public String getBuildImageOld() {
            return buildImageOld;
        }

        public void setBuildImageOld(String buildImageOld) {
            this.buildImageOld = buildImageOld;
        }

        public String getMeasures() {
            return measures;
        }

        public void setMeasures(String measures) {
            this.measures = measures;
        }



        public String getEndLon() {
            return endLon;
        }

        public void setEndLon(String endLon) {
            this.endLon = endLon;
        }



        public String getRangeType() {
            return rangeType;
        }

        public void setRangeType(String rangeType) {
            this.rangeType = rangeType;
        }


        public String getHistoryChange() {
            return historyChange;
        }

        public void setHistoryChange(String historyChange) {
            this.historyChange = historyChange;
        }


        public String getReachAlias() {
            return reachAlias;
        }

        public void setReachAlias(String reachAlias) {
            this.reachAlias = reachAlias;
        }


        /**
         * Returns the stored text as is; a caller that needs a number must handle null and
         * non-digit text before parsing.
         */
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


        public String getTelephones() {
            return telephones;
        }

        public void setTelephones(String telephones) {
            this.telephones = telephones;
        }






        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getStartName() {
            return startName;
        }

        public void setStartName(String startName) {
            this.startName = startName;
        }


        public String getLayout() {
            return layout;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }


        public String getLeader() {
            return leader;
        }

        public void setLeader(String leader) {
            this.leader = leader;
        }


        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }


        /**
         * grade is plain text, so comparing two grades with compareTo orders them by characters.
         * For example "10" comes before "9".
         */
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


        public String getFolkRiverHeadCode() {
            return folkRiverHeadCode;
        }

        public void setFolkRiverHeadCode(String folkRiverHeadCode) {
            this.folkRiverHeadCode = folkRiverHeadCode;
        }

        public String getFolkRiverHead() {
            return folkRiverHead;
        }

        public void setFolkRiverHead(String folkRiverHead) {
            this.folkRiverHead = folkRiverHead;
        }




        public String getEmployee() {
            return employee;
        }

        public void setEmployee(String employee) {
            this.employee = employee;
        }


        public String getEndLat() {
            return endLat;
        }

        public void setEndLat(String endLat) {
            this.endLat = endLat;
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



        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }




        public String getUpReachName() {
            return upReachName;
        }

        public void setUpReachName(String upReachName) {
            this.upReachName = upReachName;
        }


        public String getUploadType() {
            return uploadType;
        }

        public void setUploadType(String uploadType) {
            this.uploadType = uploadType;
        }

        public String getImage2() {
            return image2;
        }

        public void setImage2(String image2) {
            this.image2 = image2;
        }



        public String getImage1() {
            return image1;
        }

        public void setImage1(String image1) {
            this.image1 = image1;
        }





        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }


        public String getPhValue() {
            return phValue;
        }

        public void setPhValue(String phValue) {
            this.phValue = phValue;
        }


        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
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


        public String getTotalPhosphorus() {
            return totalPhosphorus;
        }

        public void setTotalPhosphorus(String totalPhosphorus) {
            this.totalPhosphorus = totalPhosphorus;
        }


        public String getNormalWaterLevel() {
            return normalWaterLevel;
        }

        public void setNormalWaterLevel(String normalWaterLevel) {
            this.normalWaterLevel = normalWaterLevel;
        }


        public String getDoValue() {
            return doValue;
        }

        public void setDoValue(String doValue) {
            this.doValue = doValue;
        }


        public String getSheriffId() {
            return sheriffId;
        }

        public void setSheriffId(String sheriffId) {
            this.sheriffId = sheriffId;
        }


        public String getAmmoniaNitrogen() {
            return ammoniaNitrogen;
        }

        public void setAmmoniaNitrogen(String ammoniaNitrogen) {
            this.ammoniaNitrogen = ammoniaNitrogen;
        }


        public String getCod() {
            return cod;
        }

        public void setCod(String cod) {
            this.cod = cod;
        }




        public String getBasinName() {
            return basinName;
        }

        public void setBasinName(String basinName) {
            this.basinName = basinName;
        }


        public String getStartLat() {
            return startLat;
        }

        public void setStartLat(String startLat) {
            this.startLat = startLat;
        }




        public String getRiverLicy() {
            return riverLicy;
        }

        public void setRiverLicy(String riverLicy) {
            this.riverLicy = riverLicy;
        }


        /**
         * levelInner and levelOuter are independent Strings; the bean does not check that one
         * bounds the other.
         */
        public String getLevelInner() {
            return levelInner;
        }

        public void setLevelInner(String levelInner) {
            this.levelInner = levelInner;
        }


        /**
         * isLand is a String, not a boolean, so tests on it compare text and must treat null as
         * unset.
         */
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



        public String getRiverHeads() {
            return riverHeads;
        }

        public void setRiverHeads(String riverHeads) {
            this.riverHeads = riverHeads;
        }



        /**
         * keyRiver is also text rather than a boolean, with the same need to compare values and
         * handle null.
         */
        public String getKeyRiver() {
            return keyRiver;
        }

        public void setKeyRiver(String keyRiver) {
            this.keyRiver = keyRiver;
        }


        /**
         * waterQuality is stored apart from the individual measurements and is never computed from
         * phValue or the other readings.
         */
        public String getWaterQuality() {
            return waterQuality;
        }

        public void setWaterQuality(String waterQuality) {
            this.waterQuality = waterQuality;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }



    }
}
