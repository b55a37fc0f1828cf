/*
 * Holds one inspection work record as a tree of mutable beans. The top object keeps status
 * strings, a numeric failedCode, a rule text, one WorkPlanDetailBean, one OutWorkLogBean with a
 * separate hasOutWorkLog string, and a list of ItemCodeBean entries. WorkPlanDetailBean nests one
 * ReachBean and one LakeBean, and each ItemCodeBean nests a list of ChildrenBean. Every getter
 * returns exactly what was last stored in its field, except the name and content getters of the
 * two item classes, which turn null into an empty string. Every class implements Serializable, so
 * the whole tree is written as one object graph and each reachable value must itself be
 * serializable.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 巡河记录Bean
 */
public class InspectRiverDetailBean implements Serializable {

    /**
     * None of these classes declares a serialVersionUID, so Java computes one from each class's
     * structure. Adding, removing or retyping a field changes that value, and objects serialized
     * before the change can then no longer be read back.
     */
    private String result;
    /**
     * Free text beside result. Nothing here keeps the two consistent, so a record can carry a
     * message with any result value, or neither may be set.
     */
    private String message;
    /**
     * The single nested plan detail. It is null on a fresh instance, so a chained read such as
     * getWorkPlanDetail().getReach() throws NullPointerException until it has been assigned.
     */
    private WorkPlanDetailBean workPlanDetail;
    /**
     * Kept as a String rather than a boolean, and not linked in code to outWorkLog. Setting one
     * never changes the other, so the flag may report a log while outWorkLog is null; test the
     * object itself before dereferencing it.
     */
    private String hasOutWorkLog;
    /**
     * Nested log record, null until assigned. Its result, startTime, endTime and workTrace are
     * fields of its own, separate from the same-named fields here and in WorkPlanDetailBean, and
     * nothing copies values between them.
     */
    private OutWorkLogBean outWorkLog;
    /**
     * A primitive int, so an instance that was never given a value reports 0 and can never be
     * null. Through this class, an absent code and an explicit 0 look the same.
     */
    private int failedCode;
    /**
     * Plain text with no format enforced. It is null until set, and its getter passes null through
     * instead of substituting an empty string the way ItemCodeBean does.
     */
    private String inspectRuleContent;
    /**
     * Top level of the two-level item tree described by ItemCodeBean. It is null until set, and
     * the list object is stored and handed out by reference.
     */
    private List<ItemCodeBean> itemCode;

    /**
     * Returns the field unchanged, so null is possible. Comparisons should call equals on the
     * known constant rather than on this result, so that a missing value yields false instead of
     * an exception.
     */
    public String getResult() {
        return result;
    }

    /**
     * Accepts any string, including null and "". No value is checked or normalised.
     */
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
     * Returns the nested bean itself, so setters called on the result change this record's state
     * directly.
     */
    public WorkPlanDetailBean getWorkPlanDetail() {
        return workPlanDetail;
    }

    /**
     * Stores the caller's object itself, not a copy. Later changes made through that reference
     * show up here too, and two records given the same object share it.
     */
    public void setWorkPlanDetail(WorkPlanDetailBean workPlanDetail) {
        this.workPlanDetail = workPlanDetail;
    }

    public String getHasOutWorkLog() {
        return hasOutWorkLog;
    }

    /**
     * Stores the flag text as given; it does not create or clear outWorkLog.
     */
    public void setHasOutWorkLog(String hasOutWorkLog) {
        this.hasOutWorkLog = hasOutWorkLog;
    }

    /**
     * Returns the stored log object or null. Its presence is the reliable test, since
     * hasOutWorkLog is an unrelated string.
     */
    public OutWorkLogBean getOutWorkLog() {
        return outWorkLog;
    }

    /**
     * Same reference semantics as setWorkPlanDetail. Passing null clears the log but leaves
     * hasOutWorkLog as it was.
     */
    public void setOutWorkLog(OutWorkLogBean outWorkLog) {
        this.outWorkLog = outWorkLog;
    }

    /**
     * Returns 0 both for a record that never received a code and for one explicitly set to 0.
     */
    public int getFailedCode() {
        return failedCode;
    }

    /**
     * Any int is accepted, negatives included; no range is checked.
     */
    public void setFailedCode(int failedCode) {
        this.failedCode = failedCode;
    }

    public String getInspectRuleContent() {
        return inspectRuleContent;
    }

    /**
     * Stores the text as given, null included.
     */
    public void setInspectRuleContent(String inspectRuleContent) {
        this.inspectRuleContent = inspectRuleContent;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * record's contents. It returns null until setItemCode has been called with a list.
     */
    public List<ItemCodeBean> getItemCode() {
        return itemCode;
    }

    /**
     * Keeps the passed list by reference, so a caller that later clears its own list also empties
     * this record's item tree.
     */
    public void setItemCode(List<ItemCodeBean> itemCode) {
        this.itemCode = itemCode;
    }

    /**
     * A static nested class, so an instance holds no reference to an enclosing
     * InspectRiverDetailBean and can be created or serialized on its own. Apart from reach and
     * lake, every field is a String, including those whose names suggest times, lengths or
     * positions. Any conversion to numbers or dates happens in callers, which must cope with null,
     * "" or malformed text.
     */
    public static class WorkPlanDetailBean implements Serializable {

        private String reachName;
        /**
         * A String, so numeric use needs parsing. Double.parseDouble throws NullPointerException
         * for an unset value and NumberFormatException for "" or text such as "1.2km".
         */
        private String length;
        /**
         * endTime, endRealTime, startTime and startRealTime are four independent strings. Nothing
         * here compares them or checks that an end follows its start.
         */
        private String endTime;
        private String endRealTime;
        /**
         * lastPosition, patrolPosition and pausePosition are separate strings with no format
         * checked; none is updated when another changes.
         */
        private String lastPosition;
        private String taskDescription;
        /**
         * The reach object and reachId are not linked in code. setReach does not copy the nested
         * bean's reachId into this field, and setReachId does not touch the nested bean, so the
         * two can disagree.
         */
        private ReachBean reach;
        private String reachId;
        private String workPlan;
        private String mobile;
        /**
         * workTrace, reachTrace, workTraceGCJ and polygonCoord are kept as opaque text. This class
         * neither parses nor validates them, so a reader must handle null and decide the format
         * itself.
         */
        private String workTrace;
        private String reachTrace;
        private String workTraceTime;
        private String workTraceGCJ;
        /**
         * pauseReason and refuseReason are independent free text; neither is tied in code to
         * planStatus.
         */
        private String pauseReason;
        private String code;
        /**
         * lastRecordTime, createTime and time are further independent time-like strings with no
         * ordering or format rule applied.
         */
        private String lastRecordTime;
        private String type;
        private String sendState;
        /**
         * lakeId, lake, lakeCode and lakeName share the same lack of linkage as the reach fields,
         * so changing one never updates the others.
         */
        private String lakeId;
        private LakeBean lake;
        /**
         * A nested ReachBean carries its own reachCode. The two are separate fields and may hold
         * different values.
         */
        private String reachCode;
        private String validity;
        private String time;
        /**
         * Any string is accepted for the status. No set of allowed values exists in this class,
         * and it stays null until assigned.
         */
        private String planStatus;
        private String startRealTime;
        private String drawType;
        private String polygonCoord;
        private String outWorker;
        private String startTime;
        private String patrolPosition;
        private String problem;
        private String lakeCode;
        private String remark;
        private String riverHeadType;
        private String workPlanDetailCode;
        private String createTime;
        private String refuseReason;
        private String lakeName;
        /**
         * ReachBean and LakeBean each have their own sdata field, and LakeBean also has sdataGCJ.
         * All of these are separate strings, none derived from another.
         */
        private String sdata;
        private String pausePosition;

        /**
         * Accessors appear in a different order from the field declarations. Member order has no
         * effect on behaviour, so reordering them changes nothing at runtime.
         */
        public String getPausePosition() {
            return pausePosition;
        }

        public void setPausePosition(String pausePosition) {
            this.pausePosition = pausePosition;
        }

        /**
         * Returns this bean's own reachName. The nested reach has a separate reachName, and this
         * getter does not fall back to it when the field is null.
         */
        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        /**
         * Returns the raw text exactly as stored. No unit is stripped and no trimming is applied.
         */
        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * Stores any text, so a value that is not a time, or an end earlier than the start, is
         * kept without complaint.
         */
        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Returns the stored text only; it is not computed from endTime or from any clock.
         */
        public String getEndRealTime() {
            return endRealTime;
        }

        public void setEndRealTime(String endRealTime) {
            this.endRealTime = endRealTime;
        }

        public String getLastPosition() {
            return lastPosition;
        }

        public void setLastPosition(String lastPosition) {
            this.lastPosition = lastPosition;
        }

        public String getTaskDescription() {
            return taskDescription;
        }

        public void setTaskDescription(String taskDescription) {
            this.taskDescription = taskDescription;
        }

        /**
         * Returns the nested bean itself, so setters called on the result change this plan
         * detail's state. It is null until setReach has run.
         */
        public ReachBean getReach() {
            return reach;
        }

        /**
         * Stores the reference without copying it, and leaves reachId, reachName and reachCode in
         * this class untouched.
         */
        public void setReach(ReachBean reach) {
            this.reach = reach;
        }

        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getWorkPlan() {
            return workPlan;
        }

        public void setWorkPlan(String workPlan) {
            this.workPlan = workPlan;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Returns the stored string unchanged. Both null and "" are possible, and this class does
         * not distinguish between them.
         */
        public String getWorkTrace() {
            return workTrace;
        }

        public void setWorkTrace(String workTrace) {
            this.workTrace = workTrace;
        }

        public String getReachTrace() {
            return reachTrace;
        }

        public void setReachTrace(String reachTrace) {
            this.reachTrace = reachTrace;
        }

        public String getWorkTraceTime() {
            return workTraceTime;
        }

        public void setWorkTraceTime(String workTraceTime) {
            this.workTraceTime = workTraceTime;
        }

        /**
         * Kept separately from workTrace; setting one neither converts nor updates the other.
         */
        public String getWorkTraceGCJ() {
            return workTraceGCJ;
        }

        public void setWorkTraceGCJ(String workTraceGCJ) {
            this.workTraceGCJ = workTraceGCJ;
        }

        public String getPauseReason() {
            return pauseReason;
        }

        public void setPauseReason(String pauseReason) {
            this.pauseReason = pauseReason;
        }

        /**
         * This bean's own code. OutWorkLogBean has a separate code, and workPlanDetailCode here is
         * yet another field; none of them is copied into another.
         */
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLastRecordTime() {
            return lastRecordTime;
        }

        public void setLastRecordTime(String lastRecordTime) {
            this.lastRecordTime = lastRecordTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSendState() {
            return sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public String getLakeId() {
            return lakeId;
        }

        public void setLakeId(String lakeId) {
            this.lakeId = lakeId;
        }

        /**
         * Same reference semantics as getReach. It is null until setLake, independently of whether
         * reach is set, so callers cannot assume exactly one of the two is present.
         */
        public LakeBean getLake() {
            return lake;
        }

        /**
         * Stores the reference as given and leaves lakeId, lakeCode and lakeName unchanged.
         */
        public void setLake(LakeBean lake) {
            this.lake = lake;
        }

        public String getReachCode() {
            return reachCode;
        }

        public void setReachCode(String reachCode) {
            this.reachCode = reachCode;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Returns raw text. Comparisons should be null-safe because nothing assigns a default.
         */
        public String getPlanStatus() {
            return planStatus;
        }

        public void setPlanStatus(String planStatus) {
            this.planStatus = planStatus;
        }

        public String getStartRealTime() {
            return startRealTime;
        }

        public void setStartRealTime(String startRealTime) {
            this.startRealTime = startRealTime;
        }

        public String getDrawType() {
            return drawType;
        }

        public void setDrawType(String drawType) {
            this.drawType = drawType;
        }

        /**
         * OutWorkLogBean has its own polygonCoord; the two strings are independent.
         */
        public String getPolygonCoord() {
            return polygonCoord;
        }

        public void setPolygonCoord(String polygonCoord) {
            this.polygonCoord = polygonCoord;
        }

        /**
         * OutWorkLogBean has its own outWorker field, which this one neither reads nor writes.
         */
        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getPatrolPosition() {
            return patrolPosition;
        }

        public void setPatrolPosition(String patrolPosition) {
            this.patrolPosition = patrolPosition;
        }

        /**
         * ReachBean and LakeBean also have problem fields; each of the three is stored separately.
         */
        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getLakeCode() {
            return lakeCode;
        }

        public void setLakeCode(String lakeCode) {
            this.lakeCode = lakeCode;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRiverHeadType() {
            return riverHeadType;
        }

        public void setRiverHeadType(String riverHeadType) {
            this.riverHeadType = riverHeadType;
        }

        /**
         * Kept apart from code; neither setter derives one from the other.
         */
        public String getWorkPlanDetailCode() {
            return workPlanDetailCode;
        }

        public void setWorkPlanDetailCode(String workPlanDetailCode) {
            this.workPlanDetailCode = workPlanDetailCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        public String getLakeName() {
            return lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        /**
         * Returns this level's sdata only, never the nested beans' values.
         */
        public String getSdata() {
            return sdata;
        }

        public void setSdata(String sdata) {
            this.sdata = sdata;
        }

        /**
         * A static nested class inside WorkPlanDetailBean, reached through getReach. Every field
         * is a String, including coordinates, counts and measured values, so callers must parse
         * and null-check them. Three fields, AppendixOld, LeaderId and StandardOld, begin with an
         * uppercase letter while their accessors follow the usual getX/setX pattern, which matters
         * to any code that looks members up by name.
         */
        public static class ReachBean implements Serializable {
            /**
             * The field name starts with an uppercase letter, but the accessors define the
             * JavaBeans property appendixOld, the same spelling LakeBean uses for its lowercase
             * field. Code that reads fields by name and code that reads properties through
             * accessors therefore see different names.
             */
            private String AppendixOld;
            /**
             * Same case mismatch as AppendixOld: the field is LeaderId, while getLeaderId and
             * setLeaderId name the property leaderId.
             */
            private String LeaderId;
            /**
             * Same case mismatch again: the field is StandardOld, while the accessors name the
             * property standardOld.
             */
            private String StandardOld;
            /**
             * ammoniaNitrogen, cod, doValue, phValue, totalPhosphorus and transparency are all
             * Strings. Arithmetic or comparison on them needs parsing guarded against null and
             * non-numeric text.
             */
            private String ammoniaNitrogen;
            private String appendix;
            private String area;
            private String basinCode;
            private String basinName;
            private String buildImage;
            private String buildImageOld;
            private String cod;
            /**
             * contactPhone, servicePhone and telephone are three separate strings with no format
             * check, and none falls back to another when empty.
             */
            private String contactPhone;
            private String contactsIds;
            /**
             * dischargePortNum and riverPatrolNum are Strings despite their count-like names, so
             * Integer.parseInt fails on null, on "" and on any non-digit text.
             */
            private String dischargePortNum;
            private String doValue;
            private String drawGCJ;
            private String drawType;
            private String employee;
            private String employeeId;
            /**
             * endLat, endLon, startLat and startLon are stored as text. Converting them to double
             * needs a guard, since an unset field is null.
             */
            private String endLat;
            private String endLon;
            private String endName;
            private String entryDate;
            private String failReason;
            /**
             * focusX and focusY are independent strings; setting one does not require or change
             * the other.
             */
            private String focusX;
            private String focusY;
            private String folkRiverHead;
            private String folkRiverHeadCode;
            private String grade;
            private String historyChange;
            private String image;
            private String image1;
            private String image2;
            private String institution;
            private String institutionCode;
            private String institutionId;
            private String introduce;
            private String isLand;
            private String keyRiver;
            private String layout;
            /**
             * leader is a String here, but the same-named field in LakeBean is an Object.
             */
            private String leader;
            private String levelInner;
            private String levelOuter;
            private String measures;
            private String normalWaterLevel;
            private String office;
            private String oldEmployee;
            private String others;
            private String phValue;
            private String photoLocation;
            private String problem;
            private String rangeType;
            private String reachAlias;
            private String reachCode;
            /**
             * Separate from WorkPlanDetailBean.reachId. Neither is copied into the other when the
             * nested bean is set.
             */
            private String reachId;
            private String reachLeng;
            private String reachName;
            private String reachPlan;
            private String reachPollute;
            private String reachWidth;
            private String remark;
            private String reportingStatus;
            private String responsibilityUnit;
            private String responsibleContact;
            private String riverBank;
            private String riverHead;
            private String riverHeadId;
            /**
             * riverHeadIds and riverHeadNames are each a single string. Any list structure inside
             * them is interpreted by callers, not here.
             */
            private String riverHeadIds;
            private String riverHeadNames;
            private String riverInfo;
            private String riverInfoLocation;
            private String riverLicy;
            private String riverLicyUpdateTime;
            private String riverPatrolNum;
            private String rule;
            private String sdata;
            private String servicePhone;
            private String sheriff;
            private String sheriffId;
            private String standard;
            private String startLat;
            private String startLon;
            private String startName;
            private String telephone;
            private String throughCities;
            private String throughCounties;
            private String throughTowns;
            private String totalPhosphorus;
            private String transparency;
            private String upReachId;
            private String upReachName;
            private String uploadType;
            private String warningWaterLevel;
            private String waterQuality;

            /**
             * employee, employeeId and oldEmployee are separate fields; setting one leaves the
             * others as they were.
             */
            public String getEmployeeId() {
                return employeeId;
            }

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public String getReachPlan() {
                return reachPlan;
            }

            public void setReachPlan(String reachPlan) {
                this.reachPlan = reachPlan;
            }

            /**
             * Returns text, not a number, so a caller converting it must handle null and bad
             * input.
             */
            public String getStartLon() {
                return startLon;
            }

            public void setStartLon(String startLon) {
                this.startLon = startLon;
            }

            public String getSdata() {
                return sdata;
            }

            public void setSdata(String sdata) {
                this.sdata = sdata;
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

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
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

            /**
             * Returns the uppercase LeaderId field. Its accessor name gives the property leaderId,
             * so introspection and direct field access use different spellings.
             */
            public String getLeaderId() {
                return LeaderId;
            }

            /**
             * No "this." is needed because the parameter leaderId differs in case from the field
             * LeaderId. Renaming the parameter to LeaderId would shadow the field and turn the
             * line into an assignment of the parameter to itself, leaving the field unchanged.
             */
            public void setLeaderId(String leaderId) {
                LeaderId = leaderId;
            }

            /**
             * Returns the length as text. Parsing it to a number is the caller's job and fails on
             * null.
             */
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

            public String getPhValue() {
                return phValue;
            }

            public void setPhValue(String phValue) {
                this.phValue = phValue;
            }

            public String getSheriff() {
                return sheriff;
            }

            public void setSheriff(String sheriff) {
                this.sheriff = sheriff;
            }

            public String getDrawType() {
                return drawType;
            }

            public void setDrawType(String drawType) {
                this.drawType = drawType;
            }

            public String getServicePhone() {
                return servicePhone;
            }

            public void setServicePhone(String servicePhone) {
                this.servicePhone = servicePhone;
            }

            public String getFailReason() {
                return failReason;
            }

            public void setFailReason(String failReason) {
                this.failReason = failReason;
            }

            public String getReachId() {
                return reachId;
            }

            public void setReachId(String reachId) {
                this.reachId = reachId;
            }

            /**
             * Reads the uppercase AppendixOld field; the property name seen through this getter is
             * appendixOld.
             */
            public String getAppendixOld() {
                return AppendixOld;
            }

            /**
             * Works only because the parameter appendixOld differs in case from the field
             * AppendixOld. Giving both the same name would make this line assign the parameter to
             * itself.
             */
            public void setAppendixOld(String appendixOld) {
                AppendixOld = appendixOld;
            }

            public String getThroughCities() {
                return throughCities;
            }

            public void setThroughCities(String throughCities) {
                this.throughCities = throughCities;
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

            public String getOldEmployee() {
                return oldEmployee;
            }

            public void setOldEmployee(String oldEmployee) {
                this.oldEmployee = oldEmployee;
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

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            /**
             * Reads the uppercase StandardOld field behind the property name standardOld.
             */
            public String getStandardOld() {
                return StandardOld;
            }

            /**
             * Relies on the same case difference between parameter and field as setAppendixOld,
             * and renaming the parameter would break the assignment in the same way.
             */
            public void setStandardOld(String standardOld) {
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

            /**
             * Returns the count as text, so Integer.parseInt on the result throws for null or
             * non-digit values.
             */
            public String getRiverPatrolNum() {
                return riverPatrolNum;
            }

            public void setRiverPatrolNum(String riverPatrolNum) {
                this.riverPatrolNum = riverPatrolNum;
            }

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

            public String getThroughTowns() {
                return throughTowns;
            }

            public void setThroughTowns(String throughTowns) {
                this.throughTowns = throughTowns;
            }

            /**
             * Returns the stored text exactly as set, with no unit or numeric conversion.
             */
            public String getDoValue() {
                return doValue;
            }

            public void setDoValue(String doValue) {
                this.doValue = doValue;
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

            public String getContactsIds() {
                return contactsIds;
            }

            public void setContactsIds(String contactsIds) {
                this.contactsIds = contactsIds;
            }

            public String getReachAlias() {
                return reachAlias;
            }

            public void setReachAlias(String reachAlias) {
                this.reachAlias = reachAlias;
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

            public String getDrawGCJ() {
                return drawGCJ;
            }

            public void setDrawGCJ(String drawGCJ) {
                this.drawGCJ = drawGCJ;
            }

            public String getResponsibilityUnit() {
                return responsibilityUnit;
            }

            public void setResponsibilityUnit(String responsibilityUnit) {
                this.responsibilityUnit = responsibilityUnit;
            }

            public String getThroughCounties() {
                return throughCounties;
            }

            public void setThroughCounties(String throughCounties) {
                this.throughCounties = throughCounties;
            }

            public String getReachName() {
                return reachName;
            }

            public void setReachName(String reachName) {
                this.reachName = reachName;
            }

            public String getReportingStatus() {
                return reportingStatus;
            }

            public void setReportingStatus(String reportingStatus) {
                this.reportingStatus = reportingStatus;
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

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getLayout() {
                return layout;
            }

            public void setLayout(String layout) {
                this.layout = layout;
            }

            /**
             * Returns a String here, whereas LakeBean.getLeader returns an Object. Code that
             * handles both must not assume one type.
             */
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
             * grade is a single string here; LakeBean also keeps a separate grades field.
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

            public String getAmmoniaNitrogen() {
                return ammoniaNitrogen;
            }

            public void setAmmoniaNitrogen(String ammoniaNitrogen) {
                this.ammoniaNitrogen = ammoniaNitrogen;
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

            /**
             * A String in this class but an Object in LakeBean, so values cannot be passed between
             * the two setters without a conversion.
             */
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

            public String getLevelInner() {
                return levelInner;
            }

            public void setLevelInner(String levelInner) {
                this.levelInner = levelInner;
            }

            /**
             * A getX accessor returning String rather than a boolean isX, so JavaBeans
             * introspection sees a String property named isLand. The field accepts any text.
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

            public String getRiverLicyUpdateTime() {
                return riverLicyUpdateTime;
            }

            public void setRiverLicyUpdateTime(String riverLicyUpdateTime) {
                this.riverLicyUpdateTime = riverLicyUpdateTime;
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

            /**
             * telephone is independent of contactPhone and servicePhone; none of the three setters
             * fills the others.
             */
            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }
        }

        /**
         * Also nested in WorkPlanDetailBean, reached through getLake. Unlike ReachBean it mixes
         * String fields with Object and List<?> fields. leader, riverHead, sheriff, institution,
         * entryDate and riverLicyUpdateTime are Object here but String in ReachBean, so code
         * moving values between the two must cast or call toString after a null check. Any value
         * placed in an Object or List<?> field must be serializable, or writing the tree fails
         * with NotSerializableException.
         */
        public static class LakeBean implements Serializable {
            private String ammoniaNitrogen;
            private String appendix;
            /**
             * appendix, appendixFile, appendixFileExt, appendixFileName and appendixOld are
             * separate fields. The class neither derives the extension from the name nor keeps old
             * and current values in step. The same pattern repeats for image, image1, image2,
             * buildImage, buildStationImage, riverInfo, riverLicy, satelliteImage and standard.
             */
            private Object appendixFile;
            private String appendixFileExt;
            private String appendixFileName;
            private String appendixOld;
            private String area;
            private String basinCode;
            private String basinName;
            private String buildImage;
            /**
             * Typed List<?>, unlike the Object-typed file fields. Through this wildcard type,
             * elements can be read only as Object, and nothing but null can be added.
             */
            private List<?> buildImageFile;
            private String buildImageFileExt;
            private String buildImageFileName;
            private String buildImageOld;
            private String buildStationImage;
            /**
             * Same List<?> typing and restrictions as buildImageFile. It is independent of
             * buildStationImage and its name and extension fields.
             */
            private List<?> buildStationImageFile;
            private String buildStationImageFileExt;
            private String buildStationImageFileName;
            private String buildStationImageOld;
            private String cod;
            private String contactPhone;
            private String contactsDept;
            private String contactsIds;
            private String contactsIdsOld;
            private String contactsNames;
            private String deptContacter;
            private String deptPhone;
            private String dischargePortNum;
            private String doValue;
            private String draw;
            private String drawGCJ;
            private String drawType;
            /**
             * employeeIds, employeeIdsOld and employeeNames are three separate strings, as are
             * contactsIds, contactsIdsOld and contactsNames. Nothing checks that ids and names
             * line up.
             */
            private String employeeIds;
            private String employeeIdsOld;
            private String employeeNames;
            private String emptelephone;
            private String endLat;
            private String endLon;
            private String endName;
            /**
             * entryDate, entryDateBegin and entryDateEnd are independent Object fields. No check
             * orders Begin before End, and each may hold a value of any type.
             */
            private Object entryDate;
            private Object entryDateBegin;
            private Object entryDateEnd;
            /**
             * An Object, so reading it needs an instanceof check or a cast, and serialization
             * requires a serializable value.
             */
            private Object entryMan;
            private String failReason;
            private String focusX;
            private String focusY;
            private String folkRiverHead;
            private String folkRiverHeadCode;
            private String grade;
            private String grades;
            private String historyChange;
            private String ids;
            private String image;
            private String image1;
            private Object image1File;
            private String image1FileExt;
            private String image1FileName;
            private String image1Old;
            private String image2;
            private Object image2File;
            private String image2FileExt;
            private String image2FileName;
            private String image2Old;
            private Object imageFile;
            private String imageFileExt;
            private String imageFileName;
            private String imageOld;
            private String imgCount;
            private String implementPlan;
            private Object importExcelFile;
            private String importType;
            private String instName;
            private Object institution;
            private String intake;
            private String introduce;
            private String introduceNoTag;
            /**
             * isCheck, isHasSubReach, isLand, isReach and isRiverLicy are flags stored as Strings
             * with getIsX accessors. Any string is accepted, so callers decide which values mean
             * yes.
             */
            private String isCheck;
            private String isHasSubReach;
            private String isLand;
            private String isReach;
            private String isRiverLicy;
            /**
             * The underscore is kept in the field and accessor names (getIs_delete, setIs_delete),
             * as with river_id and getRiver_id, so property names differ from the camelCase used
             * elsewhere.
             */
            private String is_delete;
            private String keyRiver;
            private String layout;
            private Object leader;
            private String levelInner;
            private String levelOuter;
            private String levelPath;
            private String measures;
            private String month;
            private String moveType;
            private String normalWaterLevel;
            private String npcIds;
            private String npcNames;
            private String oldEmployee;
            private String others;
            private String outfall;
            private String partLat;
            private String partLon;
            private String partMemo;
            private String partName;
            private String partType;
            private String phValue;
            private String photoLocation;
            private String problem;
            private String rangeType;
            private String reachAlias;
            private String reachCode;
            private String reachId;
            private String reachLeng;
            private String reachName;
            private String reachPlan;
            /**
             * Paired with reachPlan, as introduceNoTag is with introduce and reachPolluteNoTag
             * with reachPollute. Each pair is two separate fields, and setting one leaves the
             * other as it was.
             */
            private String reachPlanNoTag;
            private String reachPollute;
            private String reachPolluteNoTag;
            private String reachWidth;
            /**
             * registTime, registTimeBegin and registTimeEnd are Object fields with no ordering or
             * type rule, like the entryDate group.
             */
            private Object registTime;
            private Object registTimeBegin;
            private Object registTimeEnd;
            private String remark;
            private String reportingStatus;
            private String responsibilityUnit;
            private String responsibleContact;
            private String riverBank;
            /**
             * An Object here, although ReachBean stores riverHead as a String.
             */
            private Object riverHead;
            private String riverHeadIds;
            private String riverInfo;
            private Object riverInfoFile;
            private String riverInfoFileExt;
            private String riverInfoFileName;
            private String riverInfoLat;
            private String riverInfoLocation;
            private String riverInfoLon;
            private String riverInfoOld;
            private String riverLicy;
            private Object riverLicyFile;
            private String riverLicyFileExt;
            private String riverLicyFileName;
            private String riverLicyOld;
            /**
             * riverLicyUpdateTime and its Begin and End companions are Object fields, whereas
             * ReachBean keeps riverLicyUpdateTime as a String.
             */
            private Object riverLicyUpdateTime;
            private Object riverLicyUpdateTimeBegin;
            private Object riverLicyUpdateTimeEnd;
            private String riverPatrolNum;
            private String river_id;
            private String riversCode;
            private String rule;
            private String satelliteImage;
            private Object satelliteImageFile;
            private String satelliteImageFileExt;
            private String satelliteImageFileName;
            private String satelliteImageOld;
            private String sdata;
            /**
             * Kept separately from sdata; no conversion links the two.
             */
            private String sdataGCJ;
            private Object sdataUpdateTime;
            private String sdraw;
            private String servicePhone;
            private Object sheriff;
            private String sheriffIds;
            private String sheriffNames;
            private String signboard;
            private String standard;
            private Object standardFile;
            private String standardFileExt;
            private String standardFileName;
            private String standardOld;
            private String startLat;
            private String startLon;
            private String startName;
            private String throughCities;
            private String throughCounties;
            private String throughTowns;
            private String totalPhosphorus;
            private String transparency;
            private String typeNew;
            private String upReach;
            private String upReachName;
            private String uploadType;
            private String warningWaterLevel;
            private String waterQuality;
            /**
             * waterQualityRul, waterQuality and waterQualitys are three separate strings, as grade
             * and grades are two. Updating one leaves the others as they were.
             */
            private String waterQualityRul;
            private String waterQualitys;
            private String year;

            /**
             * Returns its own string only; it is not computed from waterQuality.
             */
            public String getWaterQualityRul() {
                return waterQualityRul;
            }

            public void setWaterQualityRul(String waterQualityRul) {
                this.waterQualityRul = waterQualityRul;
            }

            public String getRiverBank() {
                return riverBank;
            }

            public void setRiverBank(String riverBank) {
                this.riverBank = riverBank;
            }

            public String getRiverInfo() {
                return riverInfo;
            }

            public void setRiverInfo(String riverInfo) {
                this.riverInfo = riverInfo;
            }

            public String getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(String isCheck) {
                this.isCheck = isCheck;
            }

            public String getReachLeng() {
                return reachLeng;
            }

            public void setReachLeng(String reachLeng) {
                this.reachLeng = reachLeng;
            }

            public String getEmployeeNames() {
                return employeeNames;
            }

            public void setEmployeeNames(String employeeNames) {
                this.employeeNames = employeeNames;
            }

            public String getBuildStationImageFileExt() {
                return buildStationImageFileExt;
            }

            public void setBuildStationImageFileExt(String buildStationImageFileExt) {
                this.buildStationImageFileExt = buildStationImageFileExt;
            }

            /**
             * Returns an Object, so callers must test its type before use. It may be null or any
             * value that was assigned.
             */
            public Object getRiverHead() {
                return riverHead;
            }

            public void setRiverHead(Object riverHead) {
                this.riverHead = riverHead;
            }

            public String getReachPollute() {
                return reachPollute;
            }

            public void setReachPollute(String reachPollute) {
                this.reachPollute = reachPollute;
            }

            public String getDraw() {
                return draw;
            }

            public void setDraw(String draw) {
                this.draw = draw;
            }

            public String getContactsIdsOld() {
                return contactsIdsOld;
            }

            public void setContactsIdsOld(String contactsIdsOld) {
                this.contactsIdsOld = contactsIdsOld;
            }

            public String getImage1Old() {
                return image1Old;
            }

            public void setImage1Old(String image1Old) {
                this.image1Old = image1Old;
            }

            public String getPhValue() {
                return phValue;
            }

            public void setPhValue(String phValue) {
                this.phValue = phValue;
            }

            /**
             * Returns an Object, unlike ReachBean.getSheriff, which returns a String.
             */
            public Object getSheriff() {
                return sheriff;
            }

            public void setSheriff(Object sheriff) {
                this.sheriff = sheriff;
            }

            public String getYear() {
                return year;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public String getServicePhone() {
                return servicePhone;
            }

            public void setServicePhone(String servicePhone) {
                this.servicePhone = servicePhone;
            }

            public String getRiverLicyFileExt() {
                return riverLicyFileExt;
            }

            public void setRiverLicyFileExt(String riverLicyFileExt) {
                this.riverLicyFileExt = riverLicyFileExt;
            }

            /**
             * Returns whatever object was assigned. For serialization to succeed, that object must
             * be serializable.
             */
            public Object getImportExcelFile() {
                return importExcelFile;
            }

            public void setImportExcelFile(Object importExcelFile) {
                this.importExcelFile = importExcelFile;
            }

            public String getIsReach() {
                return isReach;
            }

            public void setIsReach(String isReach) {
                this.isReach = isReach;
            }

            public String getReachId() {
                return reachId;
            }

            public void setReachId(String reachId) {
                this.reachId = reachId;
            }

            public String getContactsNames() {
                return contactsNames;
            }

            public void setContactsNames(String contactsNames) {
                this.contactsNames = contactsNames;
            }

            public String getThroughCities() {
                return throughCities;
            }

            public void setThroughCities(String throughCities) {
                this.throughCities = throughCities;
            }

            public String getEmployeeIdsOld() {
                return employeeIdsOld;
            }

            public void setEmployeeIdsOld(String employeeIdsOld) {
                this.employeeIdsOld = employeeIdsOld;
            }

            public String getContactsDept() {
                return contactsDept;
            }

            public void setContactsDept(String contactsDept) {
                this.contactsDept = contactsDept;
            }

            public String getLevelPath() {
                return levelPath;
            }

            public void setLevelPath(String levelPath) {
                this.levelPath = levelPath;
            }

            public String getOthers() {
                return others;
            }

            public void setOthers(String others) {
                this.others = others;
            }

            public String getTotalPhosphorus() {
                return totalPhosphorus;
            }

            public void setTotalPhosphorus(String totalPhosphorus) {
                this.totalPhosphorus = totalPhosphorus;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            /**
             * Returns an Object with no fixed type, so date handling must check the runtime type
             * first.
             */
            public Object getEntryDate() {
                return entryDate;
            }

            public void setEntryDate(Object entryDate) {
                this.entryDate = entryDate;
            }

            public String getSheriffNames() {
                return sheriffNames;
            }

            public void setSheriffNames(String sheriffNames) {
                this.sheriffNames = sheriffNames;
            }

            public Object getEntryDateBegin() {
                return entryDateBegin;
            }

            public void setEntryDateBegin(Object entryDateBegin) {
                this.entryDateBegin = entryDateBegin;
            }

            public String getImage1FileName() {
                return image1FileName;
            }

            public void setImage1FileName(String image1FileName) {
                this.image1FileName = image1FileName;
            }

            public String getRiverPatrolNum() {
                return riverPatrolNum;
            }

            public void setRiverPatrolNum(String riverPatrolNum) {
                this.riverPatrolNum = riverPatrolNum;
            }

            public String getRiverHeadIds() {
                return riverHeadIds;
            }

            public void setRiverHeadIds(String riverHeadIds) {
                this.riverHeadIds = riverHeadIds;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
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

            public String getOutfall() {
                return outfall;
            }

            public void setOutfall(String outfall) {
                this.outfall = outfall;
            }

            public String getRangeType() {
                return rangeType;
            }

            public void setRangeType(String rangeType) {
                this.rangeType = rangeType;
            }

            public Object getEntryDateEnd() {
                return entryDateEnd;
            }

            public void setEntryDateEnd(Object entryDateEnd) {
                this.entryDateEnd = entryDateEnd;
            }

            public String getEmployeeIds() {
                return employeeIds;
            }

            public void setEmployeeIds(String employeeIds) {
                this.employeeIds = employeeIds;
            }

            public String getReachAlias() {
                return reachAlias;
            }

            public void setReachAlias(String reachAlias) {
                this.reachAlias = reachAlias;
            }

            public String getDischargePortNum() {
                return dischargePortNum;
            }

            public void setDischargePortNum(String dischargePortNum) {
                this.dischargePortNum = dischargePortNum;
            }

            public String getSheriffIds() {
                return sheriffIds;
            }

            public void setSheriffIds(String sheriffIds) {
                this.sheriffIds = sheriffIds;
            }

            public String getReachName() {
                return reachName;
            }

            public void setReachName(String reachName) {
                this.reachName = reachName;
            }

            public String getImplementPlan() {
                return implementPlan;
            }

            public void setImplementPlan(String implementPlan) {
                this.implementPlan = implementPlan;
            }

            /**
             * The underscore-bearing accessor name means JavaBeans introspection sees a property
             * named is_delete.
             */
            public String getIs_delete() {
                return is_delete;
            }

            public void setIs_delete(String is_delete) {
                this.is_delete = is_delete;
            }

            public Object getRegistTimeEnd() {
                return registTimeEnd;
            }

            public void setRegistTimeEnd(Object registTimeEnd) {
                this.registTimeEnd = registTimeEnd;
            }

            public String getNpcIds() {
                return npcIds;
            }

            public void setNpcIds(String npcIds) {
                this.npcIds = npcIds;
            }

            public String getRiverLicyOld() {
                return riverLicyOld;
            }

            public void setRiverLicyOld(String riverLicyOld) {
                this.riverLicyOld = riverLicyOld;
            }

            public String getSignboard() {
                return signboard;
            }

            public void setSignboard(String signboard) {
                this.signboard = signboard;
            }

            public Object getStandardFile() {
                return standardFile;
            }

            public void setStandardFile(Object standardFile) {
                this.standardFile = standardFile;
            }

            public String getRiverInfoLat() {
                return riverInfoLat;
            }

            public void setRiverInfoLat(String riverInfoLat) {
                this.riverInfoLat = riverInfoLat;
            }

            public String getGrade() {
                return grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public String getFolkRiverHead() {
                return folkRiverHead;
            }

            public void setFolkRiverHead(String folkRiverHead) {
                this.folkRiverHead = folkRiverHead;
            }

            public String getAmmoniaNitrogen() {
                return ammoniaNitrogen;
            }

            public void setAmmoniaNitrogen(String ammoniaNitrogen) {
                this.ammoniaNitrogen = ammoniaNitrogen;
            }

            public String getNpcNames() {
                return npcNames;
            }

            public void setNpcNames(String npcNames) {
                this.npcNames = npcNames;
            }

            public String getUpReach() {
                return upReach;
            }

            public void setUpReach(String upReach) {
                this.upReach = upReach;
            }

            public String getEndLat() {
                return endLat;
            }

            public void setEndLat(String endLat) {
                this.endLat = endLat;
            }

            public String getDeptContacter() {
                return deptContacter;
            }

            public void setDeptContacter(String deptContacter) {
                this.deptContacter = deptContacter;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public Object getImage2File() {
                return image2File;
            }

            public void setImage2File(Object image2File) {
                this.image2File = image2File;
            }

            public String getBasinCode() {
                return basinCode;
            }

            public void setBasinCode(String basinCode) {
                this.basinCode = basinCode;
            }

            public String getIntake() {
                return intake;
            }

            public void setIntake(String intake) {
                this.intake = intake;
            }

            public String getReachCode() {
                return reachCode;
            }

            public void setReachCode(String reachCode) {
                this.reachCode = reachCode;
            }

            public String getPartName() {
                return partName;
            }

            public void setPartName(String partName) {
                this.partName = partName;
            }

            public Object getRiverInfoFile() {
                return riverInfoFile;
            }

            public void setRiverInfoFile(Object riverInfoFile) {
                this.riverInfoFile = riverInfoFile;
            }

            public String getReachPlanNoTag() {
                return reachPlanNoTag;
            }

            public void setReachPlanNoTag(String reachPlanNoTag) {
                this.reachPlanNoTag = reachPlanNoTag;
            }

            public String getWaterQualitys() {
                return waterQualitys;
            }

            public void setWaterQualitys(String waterQualitys) {
                this.waterQualitys = waterQualitys;
            }

            public String getSatelliteImageFileName() {
                return satelliteImageFileName;
            }

            public void setSatelliteImageFileName(String satelliteImageFileName) {
                this.satelliteImageFileName = satelliteImageFileName;
            }

            public Object getImage1File() {
                return image1File;
            }

            public void setImage1File(Object image1File) {
                this.image1File = image1File;
            }

            public String getAppendixFileName() {
                return appendixFileName;
            }

            public void setAppendixFileName(String appendixFileName) {
                this.appendixFileName = appendixFileName;
            }

            public String getUpReachName() {
                return upReachName;
            }

            public void setUpReachName(String upReachName) {
                this.upReachName = upReachName;
            }

            public String getPartLat() {
                return partLat;
            }

            public void setPartLat(String partLat) {
                this.partLat = partLat;
            }

            public String getUploadType() {
                return uploadType;
            }

            public void setUploadType(String uploadType) {
                this.uploadType = uploadType;
            }

            public String getRiverInfoFileExt() {
                return riverInfoFileExt;
            }

            public void setRiverInfoFileExt(String riverInfoFileExt) {
                this.riverInfoFileExt = riverInfoFileExt;
            }

            public String getImage1FileExt() {
                return image1FileExt;
            }

            public void setImage1FileExt(String image1FileExt) {
                this.image1FileExt = image1FileExt;
            }

            public String getStandardFileExt() {
                return standardFileExt;
            }

            public void setStandardFileExt(String standardFileExt) {
                this.standardFileExt = standardFileExt;
            }

            public String getCod() {
                return cod;
            }

            public void setCod(String cod) {
                this.cod = cod;
            }

            public String getRiverInfoFileName() {
                return riverInfoFileName;
            }

            public void setRiverInfoFileName(String riverInfoFileName) {
                this.riverInfoFileName = riverInfoFileName;
            }

            public String getDeptPhone() {
                return deptPhone;
            }

            public void setDeptPhone(String deptPhone) {
                this.deptPhone = deptPhone;
            }

            public String getBasinName() {
                return basinName;
            }

            public void setBasinName(String basinName) {
                this.basinName = basinName;
            }

            public String getMoveType() {
                return moveType;
            }

            public void setMoveType(String moveType) {
                this.moveType = moveType;
            }

            public String getAppendix() {
                return appendix;
            }

            public void setAppendix(String appendix) {
                this.appendix = appendix;
            }

            public String getBuildStationImage() {
                return buildStationImage;
            }

            public void setBuildStationImage(String buildStationImage) {
                this.buildStationImage = buildStationImage;
            }

            public String getImgCount() {
                return imgCount;
            }

            public void setImgCount(String imgCount) {
                this.imgCount = imgCount;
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

            public String getSdata() {
                return sdata;
            }

            public void setSdata(String sdata) {
                this.sdata = sdata;
            }

            public String getReachWidth() {
                return reachWidth;
            }

            public void setReachWidth(String reachWidth) {
                this.reachWidth = reachWidth;
            }

            public String getImageOld() {
                return imageOld;
            }

            public void setImageOld(String imageOld) {
                this.imageOld = imageOld;
            }

            public String getIsHasSubReach() {
                return isHasSubReach;
            }

            public void setIsHasSubReach(String isHasSubReach) {
                this.isHasSubReach = isHasSubReach;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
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

            public String getSdraw() {
                return sdraw;
            }

            public void setSdraw(String sdraw) {
                this.sdraw = sdraw;
            }

            public String getEndName() {
                return endName;
            }

            public void setEndName(String endName) {
                this.endName = endName;
            }

            public String getSdataGCJ() {
                return sdataGCJ;
            }

            public void setSdataGCJ(String sdataGCJ) {
                this.sdataGCJ = sdataGCJ;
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

            public String getStandardOld() {
                return standardOld;
            }

            public void setStandardOld(String standardOld) {
                this.standardOld = standardOld;
            }

            public String getBuildImageFileName() {
                return buildImageFileName;
            }

            public void setBuildImageFileName(String buildImageFileName) {
                this.buildImageFileName = buildImageFileName;
            }

            public String getBuildImageFileExt() {
                return buildImageFileExt;
            }

            public void setBuildImageFileExt(String buildImageFileExt) {
                this.buildImageFileExt = buildImageFileExt;
            }

            public String getDrawType() {
                return drawType;
            }

            public void setDrawType(String drawType) {
                this.drawType = drawType;
            }

            public String getFailReason() {
                return failReason;
            }

            public void setFailReason(String failReason) {
                this.failReason = failReason;
            }

            public Object getEntryMan() {
                return entryMan;
            }

            public void setEntryMan(Object entryMan) {
                this.entryMan = entryMan;
            }

            public String getImageFileExt() {
                return imageFileExt;
            }

            public void setImageFileExt(String imageFileExt) {
                this.imageFileExt = imageFileExt;
            }

            public String getOldEmployee() {
                return oldEmployee;
            }

            public void setOldEmployee(String oldEmployee) {
                this.oldEmployee = oldEmployee;
            }

            public String getSatelliteImageFileExt() {
                return satelliteImageFileExt;
            }

            public void setSatelliteImageFileExt(String satelliteImageFileExt) {
                this.satelliteImageFileExt = satelliteImageFileExt;
            }

            public String getReachPolluteNoTag() {
                return reachPolluteNoTag;
            }

            public void setReachPolluteNoTag(String reachPolluteNoTag) {
                this.reachPolluteNoTag = reachPolluteNoTag;
            }

            public String getTypeNew() {
                return typeNew;
            }

            public void setTypeNew(String typeNew) {
                this.typeNew = typeNew;
            }

            public String getInstName() {
                return instName;
            }

            public void setInstName(String instName) {
                this.instName = instName;
            }

            public String getPartLon() {
                return partLon;
            }

            public void setPartLon(String partLon) {
                this.partLon = partLon;
            }

            public String getRiverInfoLocation() {
                return riverInfoLocation;
            }

            public void setRiverInfoLocation(String riverInfoLocation) {
                this.riverInfoLocation = riverInfoLocation;
            }

            public String getBuildStationImageFileName() {
                return buildStationImageFileName;
            }

            public void setBuildStationImageFileName(String buildStationImageFileName) {
                this.buildStationImageFileName = buildStationImageFileName;
            }

            public String getRiversCode() {
                return riversCode;
            }

            public void setRiversCode(String riversCode) {
                this.riversCode = riversCode;
            }

            public Object getRiverLicyUpdateTimeEnd() {
                return riverLicyUpdateTimeEnd;
            }

            public void setRiverLicyUpdateTimeEnd(Object riverLicyUpdateTimeEnd) {
                this.riverLicyUpdateTimeEnd = riverLicyUpdateTimeEnd;
            }

            public String getAppendixOld() {
                return appendixOld;
            }

            public void setAppendixOld(String appendixOld) {
                this.appendixOld = appendixOld;
            }

            public String getImageFileName() {
                return imageFileName;
            }

            public void setImageFileName(String imageFileName) {
                this.imageFileName = imageFileName;
            }

            public String getImportType() {
                return importType;
            }

            public void setImportType(String importType) {
                this.importType = importType;
            }

            public String getNormalWaterLevel() {
                return normalWaterLevel;
            }

            public void setNormalWaterLevel(String normalWaterLevel) {
                this.normalWaterLevel = normalWaterLevel;
            }

            /**
             * As with getIs_delete, the property name keeps its underscore.
             */
            public String getRiver_id() {
                return river_id;
            }

            public void setRiver_id(String river_id) {
                this.river_id = river_id;
            }

            public Object getRiverLicyFile() {
                return riverLicyFile;
            }

            public void setRiverLicyFile(Object riverLicyFile) {
                this.riverLicyFile = riverLicyFile;
            }

            public String getSatelliteImage() {
                return satelliteImage;
            }

            public void setSatelliteImage(String satelliteImage) {
                this.satelliteImage = satelliteImage;
            }

            public String getIsRiverLicy() {
                return isRiverLicy;
            }

            public void setIsRiverLicy(String isRiverLicy) {
                this.isRiverLicy = isRiverLicy;
            }

            public String getLevelOuter() {
                return levelOuter;
            }

            public void setLevelOuter(String levelOuter) {
                this.levelOuter = levelOuter;
            }

            public Object getRiverLicyUpdateTimeBegin() {
                return riverLicyUpdateTimeBegin;
            }

            public void setRiverLicyUpdateTimeBegin(Object riverLicyUpdateTimeBegin) {
                this.riverLicyUpdateTimeBegin = riverLicyUpdateTimeBegin;
            }

            public String getThroughTowns() {
                return throughTowns;
            }

            public void setThroughTowns(String throughTowns) {
                this.throughTowns = throughTowns;
            }

            public String getDoValue() {
                return doValue;
            }

            public void setDoValue(String doValue) {
                this.doValue = doValue;
            }

            public String getImage2FileExt() {
                return image2FileExt;
            }

            public void setImage2FileExt(String image2FileExt) {
                this.image2FileExt = image2FileExt;
            }

            public String getAppendixFileExt() {
                return appendixFileExt;
            }

            public void setAppendixFileExt(String appendixFileExt) {
                this.appendixFileExt = appendixFileExt;
            }

            public String getContactsIds() {
                return contactsIds;
            }

            public void setContactsIds(String contactsIds) {
                this.contactsIds = contactsIds;
            }

            public String getHistoryChange() {
                return historyChange;
            }

            public void setHistoryChange(String historyChange) {
                this.historyChange = historyChange;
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

            public String getDrawGCJ() {
                return drawGCJ;
            }

            public void setDrawGCJ(String drawGCJ) {
                this.drawGCJ = drawGCJ;
            }

            public Object getSatelliteImageFile() {
                return satelliteImageFile;
            }

            public void setSatelliteImageFile(Object satelliteImageFile) {
                this.satelliteImageFile = satelliteImageFile;
            }

            public String getEmptelephone() {
                return emptelephone;
            }

            public void setEmptelephone(String emptelephone) {
                this.emptelephone = emptelephone;
            }

            public String getThroughCounties() {
                return throughCounties;
            }

            public void setThroughCounties(String throughCounties) {
                this.throughCounties = throughCounties;
            }

            public String getPartMemo() {
                return partMemo;
            }

            public void setPartMemo(String partMemo) {
                this.partMemo = partMemo;
            }

            public Object getSdataUpdateTime() {
                return sdataUpdateTime;
            }

            public void setSdataUpdateTime(Object sdataUpdateTime) {
                this.sdataUpdateTime = sdataUpdateTime;
            }

            public String getReportingStatus() {
                return reportingStatus;
            }

            public void setReportingStatus(String reportingStatus) {
                this.reportingStatus = reportingStatus;
            }

            public String getStartName() {
                return startName;
            }

            public void setStartName(String startName) {
                this.startName = startName;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public Object getAppendixFile() {
                return appendixFile;
            }

            public void setAppendixFile(Object appendixFile) {
                this.appendixFile = appendixFile;
            }

            public String getBuildStationImageOld() {
                return buildStationImageOld;
            }

            public void setBuildStationImageOld(String buildStationImageOld) {
                this.buildStationImageOld = buildStationImageOld;
            }

            public String getRule() {
                return rule;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }

            public String getLayout() {
                return layout;
            }

            public void setLayout(String layout) {
                this.layout = layout;
            }

            public Object getLeader() {
                return leader;
            }

            public void setLeader(Object leader) {
                this.leader = leader;
            }

            public String getImage2FileName() {
                return image2FileName;
            }

            public void setImage2FileName(String image2FileName) {
                this.image2FileName = image2FileName;
            }

            public String getImage2Old() {
                return image2Old;
            }

            public void setImage2Old(String image2Old) {
                this.image2Old = image2Old;
            }

            public String getWarningWaterLevel() {
                return warningWaterLevel;
            }

            public void setWarningWaterLevel(String warningWaterLevel) {
                this.warningWaterLevel = warningWaterLevel;
            }

            public Object getImageFile() {
                return imageFile;
            }

            public void setImageFile(Object imageFile) {
                this.imageFile = imageFile;
            }

            public String getRiverInfoLon() {
                return riverInfoLon;
            }

            public void setRiverInfoLon(String riverInfoLon) {
                this.riverInfoLon = riverInfoLon;
            }

            public String getFolkRiverHeadCode() {
                return folkRiverHeadCode;
            }

            public void setFolkRiverHeadCode(String folkRiverHeadCode) {
                this.folkRiverHeadCode = folkRiverHeadCode;
            }

            public Object getInstitution() {
                return institution;
            }

            public void setInstitution(Object institution) {
                this.institution = institution;
            }

            public String getIntroduceNoTag() {
                return introduceNoTag;
            }

            public void setIntroduceNoTag(String introduceNoTag) {
                this.introduceNoTag = introduceNoTag;
            }

            public String getPartType() {
                return partType;
            }

            public void setPartType(String partType) {
                this.partType = partType;
            }

            public String getStandard() {
                return standard;
            }

            public void setStandard(String standard) {
                this.standard = standard;
            }

            public String getIds() {
                return ids;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public Object getRegistTimeBegin() {
                return registTimeBegin;
            }

            public void setRegistTimeBegin(Object registTimeBegin) {
                this.registTimeBegin = registTimeBegin;
            }

            public String getStandardFileName() {
                return standardFileName;
            }

            public void setStandardFileName(String standardFileName) {
                this.standardFileName = standardFileName;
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

            public String getRiverLicyFileName() {
                return riverLicyFileName;
            }

            public void setRiverLicyFileName(String riverLicyFileName) {
                this.riverLicyFileName = riverLicyFileName;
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

            public String getSatelliteImageOld() {
                return satelliteImageOld;
            }

            public void setSatelliteImageOld(String satelliteImageOld) {
                this.satelliteImageOld = satelliteImageOld;
            }

            public String getIsLand() {
                return isLand;
            }

            public void setIsLand(String isLand) {
                this.isLand = isLand;
            }

            public String getLevelInner() {
                return levelInner;
            }

            public void setLevelInner(String levelInner) {
                this.levelInner = levelInner;
            }

            public Object getRiverLicyUpdateTime() {
                return riverLicyUpdateTime;
            }

            public void setRiverLicyUpdateTime(Object riverLicyUpdateTime) {
                this.riverLicyUpdateTime = riverLicyUpdateTime;
            }

            public String getGrades() {
                return grades;
            }

            public void setGrades(String grades) {
                this.grades = grades;
            }

            public Object getRegistTime() {
                return registTime;
            }

            public void setRegistTime(Object registTime) {
                this.registTime = registTime;
            }

            public String getRiverInfoOld() {
                return riverInfoOld;
            }

            public void setRiverInfoOld(String riverInfoOld) {
                this.riverInfoOld = riverInfoOld;
            }

            /**
             * Returns the stored list reference itself, or null when unset.
             */
            public List<?> getBuildImageFile() {
                return buildImageFile;
            }

            public void setBuildImageFile(List<?> buildImageFile) {
                this.buildImageFile = buildImageFile;
            }

            public List<?> getBuildStationImageFile() {
                return buildStationImageFile;
            }

            /**
             * Keeps the caller's list by reference. Its elements must be serializable for the
             * enclosing tree to serialize.
             */
            public void setBuildStationImageFile(List<?> buildStationImageFile) {
                this.buildStationImageFile = buildStationImageFile;
            }
        }
    }

    /**
     * A static nested class at the top level, reached through getOutWorkLog; every field is a
     * String. The numbered fields run type0 to type6 and type8 to type15, fifteen in all, with no
     * type7 field or accessor, so code that builds accessor names from a counter must skip 7.
     * types is another separate string that nothing here derives from or syncs with the numbered
     * fields.
     */
    public static class OutWorkLogBean implements Serializable {

        private String types;
        private String type0;
        private String type1;
        private String type2;
        private String type3;
        private String type4;
        private String type5;
        private String type6;
        private String type14;
        private String type15;
        private String type9;
        private String type10;
        private String type11;
        private String type12;
        private String type13;
        private String type8;
        /**
         * outWorker, createTime, endTime, startTime, patrolPosition, workTrace, polygonCoord and
         * code repeat names found in WorkPlanDetailBean. They are separate fields, and nothing
         * copies values between the two objects.
         */
        private String outWorker;
        private String createTime;
        private String endTime;
        private String startTime;
        private String patrolPosition;
        private String inspectContent;
        private String workTrace;
        private String title;
        private String handlingPro;
        private String isNew;
        private String code;
        /**
         * imageOne, imageTwo and imageThree, together with audio and video, are plain strings with
         * no format or presence check; any of them may be null.
         */
        private String imageOne;
        private String imageTwo;
        private String imageThree;
        private String polygonCoord;
        private String audio;
        /**
         * Independent of the top-level result field; the two can hold different values.
         */
        private String result;
        private String video;
        private String otherIssues;

        /**
         * Returns this log's own result, never the enclosing record's.
         */
        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getInspectContent() {
            return inspectContent;
        }

        public void setInspectContent(String inspectContent) {
            this.inspectContent = inspectContent;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageTwo() {
            return imageTwo;
        }

        public void setImageTwo(String imageTwo) {
            this.imageTwo = imageTwo;
        }

        public String getPatrolPosition() {
            return patrolPosition;
        }

        public void setPatrolPosition(String patrolPosition) {
            this.patrolPosition = patrolPosition;
        }

        /**
         * Each numbered getter returns its own field. Reading a missing number such as type7 has
         * no accessor and needs special handling.
         */
        public String getType1() {
            return type1;
        }

        public void setType1(String type1) {
            this.type1 = type1;
        }

        public String getType0() {
            return type0;
        }

        public void setType0(String type0) {
            this.type0 = type0;
        }

        public String getType14() {
            return type14;
        }

        public void setType14(String type14) {
            this.type14 = type14;
        }

        public String getWorkTrace() {
            return workTrace;
        }

        public void setWorkTrace(String workTrace) {
            this.workTrace = workTrace;
        }

        public String getType3() {
            return type3;
        }

        public void setType3(String type3) {
            this.type3 = type3;
        }

        public String getType13() {
            return type13;
        }

        public void setType13(String type13) {
            this.type13 = type13;
        }

        public String getType2() {
            return type2;
        }

        public void setType2(String type2) {
            this.type2 = type2;
        }

        public String getType5() {
            return type5;
        }

        public void setType5(String type5) {
            this.type5 = type5;
        }

        public String getHandlingPro() {
            return handlingPro;
        }

        public void setHandlingPro(String handlingPro) {
            this.handlingPro = handlingPro;
        }

        public String getType15() {
            return type15;
        }

        public void setType15(String type15) {
            this.type15 = type15;
        }

        public String getImageOne() {
            return imageOne;
        }

        public void setImageOne(String imageOne) {
            this.imageOne = imageOne;
        }

        public String getType4() {
            return type4;
        }

        public void setType4(String type4) {
            this.type4 = type4;
        }

        /**
         * Returns types as stored; it is not assembled from the numbered fields.
         */
        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public String getType10() {
            return type10;
        }

        public void setType10(String type10) {
            this.type10 = type10;
        }

        public String getOtherIssues() {
            return otherIssues;
        }

        public void setOtherIssues(String otherIssues) {
            this.otherIssues = otherIssues;
        }

        public String getType6() {
            return type6;
        }

        public void setType6(String type6) {
            this.type6 = type6;
        }

        public String getType12() {
            return type12;
        }

        public void setType12(String type12) {
            this.type12 = type12;
        }

        public String getType9() {
            return type9;
        }

        public void setType9(String type9) {
            this.type9 = type9;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getType11() {
            return type11;
        }

        public void setType11(String type11) {
            this.type11 = type11;
        }

        /**
         * type8 is the numbered field that follows type6 in sequence, since type7 does not exist.
         */
        public String getType8() {
            return type8;
        }

        public void setType8(String type8) {
            this.type8 = type8;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getPolygonCoord() {
            return polygonCoord;
        }

        public void setPolygonCoord(String polygonCoord) {
            this.polygonCoord = polygonCoord;
        }

        public String getImageThree() {
            return imageThree;
        }

        public void setImageThree(String imageThree) {
            this.imageThree = imageThree;
        }

        public String getOutWorker() {
            return outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        /**
         * A flag kept as a String, so any text is accepted and callers decide which values mean
         * true.
         */
        public String getIsNew() {
            return isNew;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        /**
         * Returns this log's own code, separate from the code fields of WorkPlanDetailBean.
         */
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Each entry has a name, content, two int codes and an optional list of ChildrenBean. A child
     * carries the same four values but no list of its own, so a tree built from getItemCode is at
     * most two levels deep. name and content are read null-safely, while children is not.
     */
    public static class ItemCodeBean implements Serializable {

        private String content;
        /**
         * upType and type are primitive ints that read 0 when never set. No range is checked.
         */
        private int upType;
        private String name;
        private int type;
        /**
         * Null until set. getChildren does not substitute an empty list, so loops over it must
         * check for null first.
         */
        private List<ChildrenBean> children;

        /**
         * Turns a missing value into "", so this getter never returns null. A fresh entry gives
         * "", and so does setContent(null) followed by getContent(), which makes null and empty
         * indistinguishable here even though the field itself still holds null.
         */
        public String getContent() {
            return content == null ? "" : content;
        }

        /**
         * Stores null as given; only the getter substitutes "", so the serialized field can still
         * be null.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public int getUpType() {
            return upType;
        }

        public void setUpType(int upType) {
            this.upType = upType;
        }

        /**
         * Returns "" when no name was set, which makes it usable directly in string concatenation
         * or display without a null check.
         */
        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns 0 for an entry whose type was never set.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns the stored list itself or null. Changes made through the result alter this
         * entry.
         */
        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * Keeps the passed list by reference without copying or filtering it.
         */
        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Holds no reference back to its parent ItemCodeBean, so code that has only a child cannot
         * find the entry it belongs to.
         */
        public static class ChildrenBean implements Serializable {

            /**
             * An int that defaults to 0 when unset, the same as the parent's type.
             */
            private int type;
            private String content;
            private int upType;
            private String name;

            /**
             * Same null-to-"" rule as ItemCodeBean.getContent: after setContent(null), this
             * returns "" while the field remains null.
             */
            public String getContent() {
                return content == null ? "" : content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Returns 0 when never set; nothing compares it with the parent's upType.
             */
            public int getUpType() {
                return upType;
            }

            public void setUpType(int upType) {
                this.upType = upType;
            }

            /**
             * Returns "" instead of null, so an unnamed child and one named "" read the same.
             */
            public String getName() {
                return name == null ? "" : name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returns the stored int, or 0 if it was never assigned.
             */
            public int getType() {
                return type;
            }

            /**
             * Any int is stored without a range check.
             */
            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
