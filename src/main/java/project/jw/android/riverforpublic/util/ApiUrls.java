/*
 * Holds the app's base server addresses and relative endpoint paths as public static strings; no
 * method here builds or sends a request. Every base ends in a slash except redisTestSignUrl, which
 * is a full endpoint, and no path starts with one, so a base plus a path by plain concatenation
 * has exactly one separator between them. Most fields are final string literals, which Java treats
 * as compile-time constants and copies into each class that reads them, so editing one here
 * reaches a reader only when that reader is recompiled. The non-final fields are read at run time
 * and any class can reassign them; some take their first value from another field while the class
 * initializes, which makes declaration order matter for them.
 */
package project.jw.android.riverforpublic.util;

/**
 * ApiUrls - Central API URL constants
 * 
 * This file contains the server base URLs and API endpoint paths used by the application.
 */
public class ApiUrls {

    // ========== Server Base URLs - Development (HTTP) ==========
    
    public static final String serverUrl200 = "http://192.168.1.200:8084/";
    /**
     * Apart from yptServiceUrl73 and redisTestSignUrl, each development base is scheme, host, port
     * and a closing slash with no path, so an appended path sits directly at the server root. For
     * example, serverUrl124 + loginPath ends in :8084/commonAction!commJsonLogin.action, with one
     * slash between port and path.
     */
    public static final String serverUrl124 = "http://192.168.1.124:8084/";
    /**
     * Shares its host with scoreApiUrl159 but uses another port and has no score/ segment, so the
     * two are different endpoints; a score path joined here lands at the root rather than under
     * score/. The same holds for serverUrl181 and scoreApiUrl181.
     */
    public static final String serverUrl159 = "http://192.168.1.159:8084/";
    public static final String serverUrl181 = "http://192.168.1.181:8084/";
    public static final String serverUrl6 = "http://192.168.1.6:8084/";
    /**
     * serverUrl183Port9090 and serverUrl183Port9091 name one host and differ only in port.
     * serverUrl183Alt near the end of the class is initialized from serverUrl183Port9091, so
     * editing that literal also changes serverUrl183Alt's starting value.
     */
    public static final String serverUrl183Port9090 = "http://203.0.113.20:9090/";
    public static final String serverUrl183Port9091 = "http://203.0.113.20:9091/";
    /**
     * Same host as serverUrl124 on port 8087 instead of 8084; the two are separate constants, and
     * nothing in this class derives one from the other.
     */
    public static final String serverUrl124Port8087 = "http://192.168.1.124:8087/";
    /**
     * Five development bases use port 8084; this one shares 9091 with serverUrl183Port9091 and
     * serverUrl47Port9091, so the port is part of what tells these bases apart, not just the host.
     */
    public static final String serverUrl13 = "http://192.168.1.13:9091/";
    /**
     * serverUrl120 and serverUrl120Port8181 share a host on two ports; serverUrl121 uses the same
     * 8181 port on another host, and serverUrl120's 8081 is also the port of yptServiceUrl73.
     */
    public static final String serverUrl120 = "http://192.168.1.120:8081/";
    public static final String serverUrl120Port8181 = "http://192.168.1.120:8181/";
    /**
     * Shares its host with scoreApiDevUrl47, which is on port 9989 and adds a score/ segment, so
     * the same path joined to each reaches a different server process.
     */
    public static final String serverUrl47Port9091 = "http://192.168.1.47:9091/";
    public static final String serverUrl121 = "http://192.168.1.121:8181/";
    /**
     * The only development base that ends in a path segment after the port, so a path appended to
     * it resolves under ypt-service/ rather than at the server root. It shares its host with
     * scoreApiUrl73.
     */
    public static final String yptServiceUrl73 = "http://192.168.1.73:8081/ypt-service/";
    /**
     * A complete endpoint, not a base: it has no trailing slash, so appending a path would glue
     * the text onto the last segment with no separator, for example + "x" giving …/test_signx.
     */
    public static final String redisTestSignUrl = "http://192.168.1.118:9102/redis/test_sign";

    // ========== Production / Test Server URLs ==========

    public static final String productionServerUrl = "http://www.waterplatform.example:8084/";
    /**
     * The only base in this class with the https scheme; with no port written, clients use the
     * scheme's default of 443. zhxsServerUrl also omits the port but is http, so its default is
     * 80.
     */
    public static final String sewageServerUrl = "https://sewage.waterplatform.example/";
    /**
     * sampleServerUrl, testServerUrl and productionServerUrl share port 8084 and differ only in
     * host name. activeServerUrl starts out with exactly productionServerUrl's text but is a
     * separate non-final field, so reassigning it leaves productionServerUrl as it is.
     */
    public static final String sampleServerUrl = "http://sample.waterplatform.example:8084/";
    public static final String testServerUrl = "http://test.waterplatform.example:8084/";
    /**
     * Sits on the production host name with no explicit port and ends in a path segment, so paths
     * appended to it resolve under that segment instead of at the server root.
     */
    public static final String zhxsServerUrl = "http://www.waterplatform.example/zhxs-ap/";

    // ========== Score APIs ==========

    public static final String scoreApiUrl87 = "http://192.168.1.87:8080/score/";
    /**
     * Every development score base ends in score/, so a score path appended to one lands under
     * that segment; for example scoreApiUrl87 + dayScorePath ends in
     * :8080/score/phoneEmployeeScore/daySocre. The hosts vary, and three of them use 9989 while
     * scoreApiUrl87 and scoreApiUrl223 use 8080.
     */
    public static final String scoreApiUrl159 = "http://192.168.1.159:9989/score/";
    public static final String scoreApiDevUrl47 = "http://192.168.1.47:9989/score/";
    public static final String scoreApiUrl223 = "http://192.168.1.223:8080/score/";
    public static final String scoreApiUrl73 = "http://192.168.1.73:9989/score/";
    public static final String scoreApiUrl181 = "http://192.168.1.181:9989/score/";
    /**
     * Non-final, so it is no compile-time constant and gets its value only when the class
     * initializes. activeScoreUrl copies it through the qualified name ApiUrls.productionScoreUrl,
     * which the compiler accepts even above this declaration; this field must therefore stay above
     * that line, or activeScoreUrl would copy the default value null.
     */
    public static String productionScoreUrl = "http://www.waterplatform.example:8980/score/";
    /**
     * Non-final like productionScoreUrl, so readers fetch the field at run time instead of an
     * inlined copy, and any class can reassign it because it is public.
     */
    public static String testScoreUrl = "http://test.waterplatform.example:8980/score/";
    /**
     * Ends at the port without the score/ segment that productionScoreUrl and testScoreUrl carry,
     * though it uses their port 8980; a path appended here therefore starts at the server root.
     */
    public static String sampleScoreServerUrl = "http://sample.waterplatform.example:8980/";

    // ========== Active Server URLs ==========

    public static String activeServerUrl = "http://www.waterplatform.example:8084/";
    // Initialized from productionScoreUrl when the class is loaded
    public static String activeScoreUrl = ApiUrls.productionScoreUrl;

    // The active server and the points server, as the code reads them; MyApp.onCreate sets them from
    // the serverAddress and pointsAddress settings
    public static String zhihuiServerAltUrl = activeServerUrl;
    /**
     * Copies activeScoreUrl once, during class initialization, and that field was itself copied
     * from productionScoreUrl, so all three start as the same string; afterwards they are separate
     * fields, and reassigning one leaves the others unchanged. The order productionScoreUrl,
     * activeScoreUrl, defaultScoreUrl is what keeps this chain from yielding null.
     */
    public static String defaultScoreUrl = activeScoreUrl;
    
    // ========== Other Server URLs ==========

    public static final String reachServerUrl126 = "http://192.168.1.126:9529/";
    
    // ========== Common API ==========

    public static final String commonTagPath = "commonAction!commJsonTag.action";
    
    // ========== Authentication API ==========

    public static final String loginPath = "commonAction!commJsonLogin.action";

    // ========== Reach (River Reach) API ==========
    
    // List and count APIs
    public static final String reachAndroidListPath = "commonAction!commJsonQueryReachAndroidList.action";
    /**
     * Action paths have the form action name, '!', method name, '.action'. reachAndroidListNewPath
     * and reachAndroidListPath share action and method stem and differ only in the ending, so a
     * base receives two different paths depending on which constant is used.
     */
    public static final String reachAndroidListNewPath = "commonAction!commJsonQueryReachAndroidListNew0705.action";
    /**
     * reachCountPath and lakeCountPath differ only in the word before Count; both use the eachJson
     * method prefix, while the list paths around them use commJson, and that prefix is part of the
     * path text.
     */
    public static final String reachCountPath = "commonAction!eachJsonReachCount.action";
    public static final String lakeCountPath = "commonAction!eachJsonLakeCount.action";
    public static final String reachComplaintListPath = "commonAction!commJsonQueryReachAndroidListForComplaint0706.action";
    public static final String lakeComplaintListPath = "commonAction!commJsonQueryLakeAndroidListForComplaint0706.action";
    
    public static final String oneReachAndroidListPath = "commonAction!commJsonQueryOneReachAndroidList.action";
    
    // CRUD APIs
    public static final String reachBrowsePath = "reachAction!eachJsonQueryOneForBrowse.action";
    /**
     * reachRiverHeadInsertListPath and reachRiverHeadInsertListNewPath name the same action with
     * method names that differ only in their New-plus-digits ending; lakeHeadInsertListPath below
     * exists only in that longer form.
     */
    public static final String reachRiverHeadInsertListPath = "workPlanDetailAction!eachJsonQueryReachRiverHeadListForInsert.action";
    public static final String reachRiverHeadInsertListNewPath = "workPlanDetailAction!eachJsonQueryReachRiverHeadListForInsertNew0708.action";
    
    // Lake-related reach APIs
    public static final String lakeHeadInsertListPath = "workPlanDetailAction!eachJsonQueryLakeLakeHeadListForInsertNew0708.action";
    public static final String oneLakeAndroidListPath = "commonAction!commJsonQueryOneLakeAndroidList.action";
    public static final String lakeListPath = "commonAction!commJsonQueryLakeList0706.action";
    /**
     * lakeListLegacyPath is lakeListPath without the digit suffix; both stay declared, so which
     * path goes out depends only on which constant a caller names.
     */
    public static final String lakeListLegacyPath = "commonAction!commJsonQueryLakeList.action";
    
    // River and swater APIs
    public static final String swaterListPath = "commonAction!commJsonQuerySwaterList0706.action";
    /**
     * riverListPath uses reachAction while the two head-list paths beside it use commonAction, so
     * grouping here says nothing about which action serves them.
     */
    public static final String riverListPath = "reachAction!eachJsonQueryRiverList.action";
    public static final String riverHeadListPath = "commonAction!commonQueryRiverHeadList.action";
    public static final String lakeHeadListPath = "commonAction!commonQueryLakeHeadList.action";
    
    // Task APIs
    public static final String taskInsertPath = "taskAction!eachJsonInsert_Andorid_1p4_IOS4.action";

    // ========== Work Plan API ==========
    
    public static final String riverHeadWorkContentPath = "riverHeadWorkAction!commonJspContentToList.action";

    public static final String sheriffListPath = "commonAction!commonQuerySheriffList.action";
    
    /**
     * institutionListPath and satisfactionPath use the commonEachJson method prefix, a third form
     * beside commJson and eachJson; the whole string, prefix included, is what gets appended to a
     * base.
     */
    public static final String institutionListPath = "institutionAction!commonEachJsonQueryList.action";
    public static final String satisfactionPath = "taskAction!commonEachJsonSatisfaction.action";
    
    public static final String workPlanListPath = "workPlanDetailAction!eachJsonQueryList0710.action";
    public static final String workPlanUnfinishedPath = "workPlanDetailAction!eachJsonQueryUnfinishList0730.action";
    /**
     * workPlanStartPath and workPlanStartNewPath share the method stem eachJsonInsertForStart, and
     * workPlanStartLakePath further down extends it with AndLake before its digits, so the three
     * are distinct paths.
     */
    public static final String workPlanStartPath = "workPlanDetailAction!eachJsonInsertForStart.action";
    public static final String workPlanStartNewPath = "workPlanDetailAction!eachJsonInsertForStart0710.action";
    
    public static final String inspectContentPath = "workPlanDetailAction!eachJsonQueryOneInspectContent.action";
    
    /**
     * The plain and New-suffixed work plan position paths differ only after the method stem, as do
     * workPlanCheckPath and workPlanCheckNewPath a few lines below.
     */
    public static final String workPlanPositionPath = "patrolManageAction!eachJsonUpdateWorkPlanPosition.action";
    public static final String workPlanPositionNewPath = "patrolManageAction!eachJsonUpdateWorkPlanPositionNew0710.action";

    public static final String taskInsertIosPath = "taskAction!eachJsonInsert_Andorid_1p4_IOS4.action";
    public static final String fiveDaysCheckPath = "taskAction!commonJsonQueryFiveDaysCheck.action";
    public static final String workPlanCheckPath = "patrolManageAction!eachJsonCheckWorkPlan.action";
    public static final String workPlanCheckNewPath = "patrolManageAction!eachJsonCheckWorkPlan0710.action";
    /**
     * Equal in text to taskListAltPath, while taskQueryPath further down differs from it only in
     * using '_' instead of '!' between action and method.
     */
    public static final String taskListPath = "taskAction!eachJsonQueryList.action";

    /**
     * Unlike the action paths around it, a slash-separated path with no .action ending; it begins
     * with the ypt/phone/ prefix that many later paths share.
     */
    public static final String ownPatrolTaskListPath = "ypt/phone/task/get_own_patrol_task_list";

    public static final String taskNowListPath = "taskAction!eachJsonQueryNowList.action";
    
    public static final String outWorkLogInsertNewPath = "outWorkLogAction!eachJsonInsertNew0710.action";
    
    public static final String workPlanEndPath = "patrolManageAction!eachJsonEndWorkPlan1224.action";
    public static final String workPlanEndLiuPath = "patrolManageAction!eachJsonEndWorkPlanLiu0710.action";

    public static final String outWorkLogInsertPath = "outWorkLogAction!eachJsonInsert.action";
    /**
     * outWorkLogInsertPath, outWorkLogInsertNewPath and this one share the eachJsonInsert stem and
     * differ in their endings; outWorkLogWsInsertPath further down uses '_' rather than '!' as its
     * separator.
     */
    public static final String outWorkLogInsertNew1227Path = "outWorkLogAction!eachJsonInsertNew1227.action";
    
    public static final String taskInsertPhonePath = "taskAction!eachJsonInsertPhone0220.action";
    public static final String taskTypeTreePath = "taskAction!commonJsonQueryTaskTypeTree.action";
    public static final String taskInsertAppPath = "taskAction!commonJsonInsertForApp_Andorid_1p4_IOS4.action";
    public static final String commonTaskListPath = "commonAction!commonJsonQueryTaskList0725.action";

    public static final String waterQualityMonitorListPath = "waterQualityMonitorAction!commJsonQueryList.action";

    public static final String waterQualityRecordListPath = "waterQualityRecordAction!commJsonQueryList.action";

    public static final String homePageListPath = "mapManageAction!commonJsonQueryAndroidHomePageList.action";

    public static final String manageListPath = "commonAction!commJsonQueryManageList.action";

    public static final String manageContentListPath = "commonAction!commJsonQueryManageContentList.action";
    
    public static final String waterQualityListPath = "waterQualityRecordAction!commJsonWaterQualityList.action";
    
    public static final String regEmployeePath = "commonAction!commonRegEmployee.action";
    
    public static final String taskEvaluatePath = "taskAction!eachJsonEvaluate.action";
    public static final String taskEvaluateTwoPath = "taskAction!eachJsonEvaluateTwo.action";

    /**
     * modifyPasswordPath and commonModifyPasswordPath both sit on commonAction and differ only by
     * the common prefix on the method name.
     */
    public static final String modifyPasswordPath = "commonAction!modifyPassword.action";
    public static final String commonModifyPasswordPath = "commonAction!commonModifyPassword.action";
    
    /**
     * Holds the same text as subordinateQueryAltPath; they are separate constants that happen to
     * match.
     */
    public static final String subordinateQueryPath = "commonAction!CommonQuerySubordinate.action";
    
    /**
     * institutionQueryList0708Path is this path with a digit suffix on the method name; both
     * remain, so each names its own endpoint.
     */
    public static final String institutionQueryListPath = "commonAction!commonQueryInstitutionList.action";
    public static final String institutionQueryList0708Path = "commonAction!commonQueryInstitutionList0708.action";

    /**
     * A slash-separated path under user/open/, unlike the .action paths around it; the user/
     * prefix recurs in paramByCodePath, questionTopicPath, areaByParentPath, userRtPath and
     * waterIssueLabelListPath.
     */
    public static final String insSelectPath = "user/open/ins/get_ins_by_parent_id_select";

    public static final String newsImgPath = "commonAction!commonQueryNewsImg.action";
    
    public static final String feedbackInsertPath = "feedbackAction!eachJsonInsert.action";
    
    public static final String commonCodePath = "commonAction!commonCode.action";
    public static final String checkAndCodePath = "commonAction!commonCheckAndCode.action";
    public static final String checkPasswordSendCodePath = "commonAction!commonCheckMobilePasswordAndSendCode.action";

    public static final String feedbackListPath = "feedbackAction!eachJsonQueryList.action";
    
    public static final String riverHeadWorkListPath = "riverHeadWorkAction!commonJsonQueryList.action";
    
    public static final String onekeyPatrolInsertPath = "onekeyPratolAction!eachJsonInsert.action";


    public static final String onekeyPatrolListPath = "onekeyPratolAction!eachJsonQueryList.action";
    public static final String levelWaterQualityStatsPath = "statisticalAnalysisAction!eachJsonQueryLevelAndWaterQuality0830.action";
    public static final String pumpStationDetailPath = "stationAction!eachJsonPumpStationRuningDetail.action";
    
    public static final String workPlanMonthListPath = "workPlanDetailAction!commonJsonQueryWorkPlanDetailMonthList.action";  
    public static final String taskMonthListPath = "taskAction!commonJsonQueryMonthList.action";   
    public static final String pumpOperateLogListPath = "pumOperateLogAction!eachJsonQueryList.action";   

    public static final String alarmRecordListPath = "alarmRecordAction!eachJsonQueryList.action";
    
    public static final String noticeListPath = "noticeManageAction!eachJsonQueryList.action";
    
    public static final String noticeContentListPath = "noticeManageAction!commonJspContentToList.action";

    public static final String downloadPath = "commonAction!commonForDowload.action";  

    public static final String dischargePortInstitutionPath = "dischargePortAction!eachJsonSelectInstitution.action";  
    
    public static final String thirdPartyLoginPath = "commonAction!commJsonThirdPartyLogin.action";

    public static final String nearReachListPath = "reachAction!commonJsonQueryListNear.action";

    public static final String folkRiverHeadPlanListPath = "workPlanDetailAction!eachJsonQueryListForInsertForFolkRiverHead.action";
    
    /**
     * Holds the same text as folkRiverHeadInsertAltPath further down; either constant yields the
     * same string.
     */
    public static final String folkRiverHeadInsertPath = "folkRiverHeadAction!eachJsonInsert.action";

    public static final String reachAllListPath = "reachAction!eachJsonQueryAllList.action";
    
    /**
     * pumpSelectListPath and lakeSelectListPath use one method name,
     * eachJsonQueryListForSelectDialog, on different actions, as does terminalSelectDialogPath
     * later; the action name alone tells them apart.
     */
    public static final String pumpListPath = "pumpAction!eachJsonPumpLists.action";
    public static final String pumpSelectListPath = "pumpAction!eachJsonQueryListForSelectDialog.action";
    public static final String lakeSelectListPath = "lakeAction!eachJsonQueryListForSelectDialog.action";
    
    public static final String appendixMainPath = "appendixAction!eachJsonQueryForMain.action";

    public static final String appendixPartPath = "appendixAction!eachJsonQueryForPart.action";
    
    public static final String appendixClickPath = "appendixAction!eachJsonForClick.action";
    
    /**
     * Uses ledgerMainPageAction with method queryAppendixForMain, while appendixMainPath uses
     * appendixAction with eachJsonQueryForMain, so the two main-appendix paths are unrelated
     * strings.
     */
    public static final String ledgerAppendixMainPath = "ledgerMainPageAction!queryAppendixForMain.action";

    public static final String ledgerMainPagePath = "ledgerMainPageAction!LedgerMainPage.action";  

    public static final String workPlanDetailListPath = "workPlanDetailAction!eachJsonQueryList.action";  

    public static final String workPlanDetailBrowsePath = "workPlanDetailAction!eachJsonQueryOneForBrowse.action";  

    public static final String workPlanStartLakePath = "workPlanDetailAction!eachJsonInsertForStartAndLake0710.action";  
    
    public static final String myTaskListPath = "taskAction!eachJsonQueryMyList.action";  
    
    public static final String superviseTaskPath = "extraAction!eachJsonForPhoneSuperviseTask.action";  
    
    public static final String assignTaskPath = "extraAction!eachJsonForAssginTask.action";  
    
    public static final String refuseTaskPath = "extraAction!eachJsonForRefuseTask.action";  
    
    /**
     * finishTaskPath, finishTaskAndroidPath and finishTaskKjcPath share one stem, each adding more
     * text before .action than the one before it, so they are three distinct paths.
     */
    public static final String startTaskPath = "patrolManageAction!eachJsonStartTask_Andorid_1p4_IOS4.action";  
    
    public static final String finishTaskPath = "patrolManageAction!eachJsonFinishTask0711.action";  
    public static final String finishTaskAndroidPath = "patrolManageAction!eachJsonFinishTask0711_Andorid_1p4_IOS4.action";  
    public static final String finishTaskKjcPath = "patrolManageAction!eachJsonFinishTask0711_Andorid_1p4_IOS4Kjc.action";  

    public static final String stationListPath = "stationAction!eachJsonQueryList.action";  
    
    public static final String temperatureLevelPath = "stationManageAction!commJsonGetTemperatureAndLevelForAndroid.action";
    
    public static final String waterLevelRecordListPath = "stationManageAction!eachJsonWaterLevelRecordList.action";
    
    /**
     * Uses '_' between action and method, and videoMonitorPhoneListPath on the next line is a
     * slash path under ypt/phone/; the separator is part of the text, so '!' and '_' forms of one
     * action and method are different strings.
     */
    public static final String videoMonitorListPath = "videoMonitorAction_eachJsonQueryList.action"; 
    public static final String videoMonitorPhoneListPath = "ypt/phone/videoMonitor/list"; 

    public static final String videoDeviceListPath = "videoDeviceAction!eachJsonQueryList.action";
    /**
     * Differs from videoDeviceListPath only in its separator, '_' here and '!' there.
     */
    public static final String videoDeviceListAltPath = "videoDeviceAction_eachJsonQueryList.action";

    public static final String presetListPath = "presetAction!eachJsonQueryList.action";
    
    public static final String employeeListPath = "employeeAction!eachJsonQueryList.action";
    
    public static final String employeeBrowsePath = "employeeAction!eachJsonQueryOneForBrowse.action";
    
    /**
     * The four mailListAction paths mix methods with the eachJson prefix and bare query methods
     * ending in ForPhone, so the prefix cannot be assumed when adding another.
     */
    public static final String mailListCompanyPath = "mailListAction!queryCompanyForPhone.action";
    
    public static final String mailListPhonePath = "mailListAction!eachJsonQueryForPhone.action";

    public static final String mailListInstitutionPath = "mailListAction!eachJsonQueryListForInstitution.action";
    
    public static final String mailListLeaderPath = "mailListAction!queryLeaderForPhone.action";
    
    public static final String employeePicturePath = "employeeAction!eachJsonUpdatePicture.action";
    
    public static final String riverHeadScoreCountPath = "riverHeadAction!countScoreForRiverHead.action"; 
    
    /**
     * The statisticalAnalysisAction paths mix eachJsonGet and eachJsonQuery method prefixes;
     * levelWaterQualityStatsPath and the three statistics paths near monthWorkPlanDetailPath use
     * the same action.
     */
    public static final String allProjectPlanPath = "statisticalAnalysisAction!eachJsonGetAllProjectPlan.action";

    public static final String statisticsListPath = "statisticalAnalysisAction!eachJsonQueryStatisticsList.action";

    public static final String allReachWaterSumPath = "statisticalAnalysisAction!eachJsonGetAllReachWaterSum.action";
    
    public static final String riverHeadRankListPath = "riverHeadAction!eachQueryListForRank.action";  

    public static final String specialCampaignListPath = "specialCampaignAction!eachJsonQueryList.action"; 

    public static final String assessmentScoreListPath = "assessmentScoreAction!eachJsonQueryList.action"; 

    public static final String assessmentScoreBrowsePath = "assessmentScoreAction!eachJspBrowseAndToList.action"; 

    /**
     * These station paths all use stationManageAction with the commJson prefix; each pump side and
     * each gate operation has its own constant, so starting and stopping one pump are two separate
     * paths.
     */
    public static final String stationConfirmPasswordPath = "stationManageAction!commJsonConfirmPassword.action"; 

    public static final String startOuterPumpPath = "stationManageAction!commJsonStartOuterPump.action"; 
    public static final String stopOuterPumpPath = "stationManageAction!commJsonStopOuterPump.action"; 
    public static final String startInnerPumpPath = "stationManageAction!commJsonStartInnerPump.action"; 
    public static final String stopInnerPumpPath = "stationManageAction!commJsonStopInnerPump.action"; 

    public static final String openGatePath = "stationManageAction!commJsonOpenGate.action"; 
    
    public static final String closeGatePath = "stationManageAction!commJsonCloseGate.action"; 
    
    public static final String stopGatePath = "stationManageAction!commJsonStopGate.action";     
    
    public static final String mingjianTaskListPath = "taskAction!eachJsonQueryForMingjianList.action"; 
    
    /**
     * From here on, many paths use '_' as the separator, mixed with '!' ones; each string is used
     * as written, and nothing in this class converts one form into the other.
     */
    public static final String newsInfoListPath = "newsInfoAction_eachJsonQueryList.action";
    public static final String reportSuggestionListPath = "reportSuggestionAction_eachJsonQueryList.action";
    public static final String terminalCountPath = "terminalInformationAction!eachJsonQueryListCount.action"; 
    public static final String alarmListPath = "alarmAction_eachJsonQueryList.action"; 
    public static final String dailyPatrolListPath = "dailyPatrolAction_eachJsonQueryList.action"; 
    public static final String dailyPatrolPatrolListPath = "dailyPatrolAction_eachJsonPatrolList.action";
    public static final String dailyPatrolOverPath = "dailyPatrolAction_queryIsOver.action";
    public static final String terminalListPath = "terminalInformationAction_eachJsonQueryList.action";

    /**
     * dailyPatrolInsertV20200606Path further down is this path with a digit suffix on the method
     * name; the two are separate constants, as are dailyPatrolUpdatePath and its suffixed form.
     */
    public static final String dailyPatrolInsertPath = "dailyPatrolAction_eachJsonInsert.action"; 

    public static final String ledgerTreePath = "commonAction!eachJsonQueryLedgerTreeList.action"; 

    public static final String appendixAppListPath = "appendixAction!eachJsonQueryAppList.action"; 

    public static final String appendixListPath = "appendixAction!eachJsonQueryList.action"; 

    public static final String telBookListPath = "telBookAction!eachJsonQueryList.action"; 

    public static final String smsLogsListPath = "smsLogsAction!eachJsonQueryList.action"; 

    public static final String eventStatusListPath = "siPTEventStatusAction!eachJsonToList.action"; 

    public static final String detailTaskListPath = "detailTaskAction!eachJsonQueryListForTask.action"; 
    public static final String detailTaskCommonListPath = "detailTaskAction!commonJsonQueryListForTask.action"; 
    /**
     * Same text as taskListPath; these two are interchangeable only as long as both literals stay
     * equal.
     */
    public static final String taskListAltPath = "taskAction!eachJsonQueryList.action";
    public static final String appendixDetailListPath = "appendixAction!eachJsonQueryAppendixList.action"; 
    public static final String personalDatePath = "ledgerMainPageAction!queryPersonalDate.action";
    public static final String templatePath = "templateAction!eachJsonGetDfTemplate.action";
    public static final String archivesColumnsPath = "archivesAction!getColumnsForApp.action";
    public static final String archivesColumnDatePath = "archivesAction!getColumsDateForApp.action";
    public static final String archivesBrowsePath = "archivesAction!eachJsonQueryOneForBrowse.action";
    
    public static final String terminalAndroidListPath = "terminalInformationAction!commonEachJsonQueryAndriodList.action"; 

    /**
     * Both site paths use siteManageAction with '_' and method names that lack the eachJson
     * prefix.
     */
    public static final String siteRealTimeDataPath = "siteManageAction_queryRealTimeData.action";
    public static final String siteEquipmentDataPath = "siteManageAction_queryEquipmentDate.action";
    
    public static final String eventStatusStatisticsPath = "siPTEventStatusAction!eachJsonToStatisticsPhoneList.action";
    public static final String smartEventStatusPath = "zhihuiEventStatusAction!eachJsonToListForZhihui.action";
    /**
     * reachInsertPath and reachSdataUpdatePath share reachAction; workPlanSdataUpdatePath uses
     * similar Sdata wording on workPlanDetailAction.
     */
    public static final String reachInsertPath = "reachAction!eachJsonInsert.action";
    public static final String reachSdataUpdatePath = "reachAction!eachJsonUpdateForSdata.action";
    public static final String pointStateInsertPath = "pointAction!eachJsonInsertForState.action";
    public static final String approvalTaskListPath = "taskAction!eachJsonQueryListForApproval.action"; 
    public static final String approvalLevelListPath = "taskAction!eachJsonQueryListForApprovalLevel.action"; 
    public static final String taskStatisticsListPath = "taskAction!eachJsonQueryStatisticsList.action"; 

    /**
     * updateGpsPath and logoutPath both use commonAction with the commJson prefix, like loginPath
     * near the top.
     */
    public static final String updateGpsPath = "commonAction!commJsonUpdateGPS.action";
    public static final String logoutPath = "commonAction!commJsonLoginOut.action"; 
    
    public static final String onlinePersonPath = "terminalInformationAction_eachJsonQueryOnlinePerson.action"; 

    /**
     * Uses '_' between commonAction and the method, unlike the '!' used by most commonAction paths
     * in this class.
     */
    public static final String checkForYptPath = "commonAction_commonCheckForYPT.action"; 

    /**
     * The xsws paths use action names such as xswsTaskAction and xswsReportSuggestionAction, all
     * with '_'; only the xswsTaskAction ones carry ForApp or ForUpdateState endings that
     * distinguish them.
     */
    public static final String outWorkLogWsInsertPath = "outWorkLogAction_eachJsonInsertForWS.action"; 
    public static final String outWorkLogListPath = "outWorkLogAction_eachJsonQueryList.action"; 
    public static final String outWorkLogBrowsePath = "outWorkLogAction_eachJsonQueryOneForBrowse.action"; 
    public static final String xswsWorkOrderListPath = "xswsTaskAction_eachJsonWorkOrderListForApp.action"; 
    public static final String xswsTaskDetailPath = "xswsTaskAction_eachJsonDetailForApp.action"; 
    public static final String xswsTaskStatePath = "xswsTaskAction_eachJsonForUpdateState.action"; 
    public static final String xswsTaskCompletePath = "xswsTaskAction_eachJsonCompleteForApp.action"; 
    public static final String xswsReportInsertPath = "xswsReportSuggestionAction_eachJsonInsertForApp.action"; 
    
    /**
     * The terminal list paths are spread over several forms: terminalListPath, this suffixed
     * variant, terminalAllListPath and terminalToListPath use '_', while terminalCountPath,
     * terminalAndroidListPath and terminalSelectDialogPath use '!'.
     */
    public static final String terminalListV20200606Path = "terminalInformationAction_eachJsonQueryList20200606.action";

    public static final String terminalToListPath = "terminalInformationAction_eachJsonToTerminaList.action";
    public static final String terminalAllListPath = "terminalInformationAction_eachJsonQueryallList20200606.action"; 
    /**
     * Town and village select paths each come in a plain and a New-suffixed form on their own
     * actions, giving four distinct strings.
     */
    public static final String xswsTownSelectPath = "xswsTownAction_eachJsonQueryListForSelect.action";
    public static final String xswsTownSelectNewPath = "xswsTownAction_eachJsonQueryListForSelectNew.action";
    public static final String xswsVillageSelectPath = "xswsAdminiVillageAction_eachJsonQueryListForSelect.action";
    public static final String xswsVillageSelectNewPath = "xswsAdminiVillageAction_eachJsonQueryListForSelectNew.action";
    /**
     * xswsFaultClassPath and the three alarm paths share xswsAlarmAction; xswsAlarmResolvePath is
     * the only one whose method does not end in ForList or ForApp or name a classification.
     */
    public static final String xswsFaultClassPath = "xswsAlarmAction_eachJsonGetFaultClassification.action";
    public static final String xswsAlarmListPath = "xswsAlarmAction_eachJsonForList.action";
    public static final String xswsAlarmDetailPath = "xswsAlarmAction_eachJsonDetailForApp.action";    
    public static final String xswsAlarmResolvePath = "xswsAlarmAction_eachJsonResolvedAlarm.action";    
    public static final String xswsReportListPath = "xswsReportSuggestionAction_eachJsonListForApp.action";    
    public static final String xswsReportDetailPath = "xswsReportSuggestionAction_eachJsonDetailForApp.action";    
    /**
     * XswsSiteManageAction starts with a capital X, unlike the lower-case xsws actions above; the
     * case is kept as written, and xswsFlowAlarmPath and xswsInletQualityAlarmPath use the same
     * action.
     */
    public static final String xswsWaterLevelAlarmPath = "XswsSiteManageAction_eachJsonWaterLevelAndAlarmNew.action";    
    public static final String dailyPatrolInsertV20200606Path = "dailyPatrolAction_eachJsonInsert20200606.action";    
    public static final String dailyPatrolServerTimePath = "dailyPatrolAction_eachJsonQueryForServerTime.action";   
    public static final String dailyPatrolUpdatePath = "dailyPatrolAction_eachJsonUpdate.action";  
    public static final String dailyPatrolUpdateV20200606Path = "dailyPatrolAction_eachJsonUpdate20200606.action";
    public static final String dailyPatrolQueryPath = "dailyPatrolAction_eachJsonQueryPatrolList.action";  

    /**
     * Uses '!' while employeeSelectDialogPath two lines below uses '_', although both end in
     * ForSelectDialog.
     */
    public static final String terminalSelectDialogPath = "terminalInformationAction!eachJsonQueryListForSelectDialog.action";
    public static final String taskInsertGenericPath = "taskAction_eachJsonInsert.action"; 
    public static final String taskQueryPath = "taskAction_eachJsonQueryList.action"; 
    public static final String employeeSelectDialogPath = "employeeAction_eachJsonQueryListForSelectDialog.action";
    public static final String taskForwardPath = "taskAction_eachJsonUpdateForForward.action";
    public static final String taskReturnPath = "taskAction_eachJsonUpdateForReturn.action";
    public static final String taskOperatingRecordPath = "taskOperatingRecordAction_eachJsonQueryList.action";
    public static final String taskImplementPath = "taskAction_eachJsonUpdateForImplement.action";
    public static final String taskHandlePath = "taskAction_eachJsonUpdateForHandle.action";

    /**
     * The appraisal paths all use appraisalManagementAction with '_'; three end in a digit suffix
     * and the others do not.
     */
    public static final String appraisalCompanyListPath = "appraisalManagementAction_eachJsonQueryCompanyList20200606.action";
    public static final String appraisalPeopleListPath = "appraisalManagementAction_eachJsonQueryPeopleList20200606.action";
    /**
     * Holds the same text as companyListAltPath.
     */
    public static final String companyListPath = "companyAction_eachJsonQueryList20200606.action";
    /**
     * The only path in its block with a segment, outws/, before the action name, so joined to a
     * base it resolves one level deeper than its neighbours.
     */
    public static final String departmentPeoplePath = "outws/operateCompanyPeopleAction_eachJsonQueryListForDepartment.action";
    public static final String attendanceSupervisePath = "attendanceAction_eachJsonQuerySuperviseList.action";
    public static final String companyListAltPath = "companyAction_eachJsonQueryList20200606.action";

    public static final String attendanceMyListPath = "attendanceAction_eachJsonQueryMyList.action";
    public static final String appraisalListPath = "appraisalManagementAction_eachJsonQueryList.action";
    public static final String appraisalContentListPath = "appraisalManagementAction_eachJsonQueryContentList20200606.action";
    public static final String appraisalAssessPath = "appraisalManagementAction_eachJsonAssess.action";
    public static final String appraisalTerminalPath = "appraisalManagementAction_eachJsonQueryTerminalInformation.action";
    /**
     * Uses '!' on pictureAction; newManagePictureListPath below names a different action with a
     * similar method.
     */
    public static final String pictureListPath = "pictureAction!eachJsonQueryList.action";
    
    // ========== Task API ==========

    public static final String commonTaskListPath2 = "taskAction!commonJsonQueryList.action";

    public static final String areaFromHzPath = "institutionAction!eachJsonQueryAreaFromHz.action";
    
    public static final String mobileWorkPlanDetailListPath = "commonAction!commJsonQueryWorkPlanDetailListForMobile.action";
    
    public static final String mobileBrowsePath = "commonAction!commJsonQueryOneForBrowse.action";
    
    public static final String mobileListPath = "commonAction!commJsonQueryListForMobile.action";
    
    public static final String riverHeadCountsPath = "commonAction!eachJsonRiverHeadCounts0706.action";
    
    /**
     * problemListPath and appTaskListPath end in the same trailing text as taskInsertPath,
     * startTaskPath and finishTaskAndroidPath, and that text is part of each method name.
     */
    public static final String problemListPath = "taskAction!eachJsonQueryProblemList_Andorid_1p4_IOS4.action";
    
    public static final String subWaterByTaskPath = "taskAction!eachJsonQuerySubWaterByTask.action";
    
    public static final String taskDetailPath = "taskAction!eachJsonQueryTaskDetail.action";

    public static final String appTaskListPath = "taskAction!eachJsonQueryAPPTaskList_Andorid_1p4_IOS4.action";

    public static final String subordinateProblemListPath = "taskAction!eachJsonQuerySubordinateProblemList.action";
    
    public static final String judgeInstitutionPath = "commonAction!eachJsonQueryJudgeInstitution.action";

    public static final String noNoticeRiverHeadPath = "noticeManageAction!eachJsonQueryNoSignNoticeRiverHeadList.action";

    public static final String publicTaskListPath = "taskAction!commonJsonQueryPublicTaskList0722.action";
    
    // ========== Common Apis ==============
    public static final String newManagePictureListPath = "newManageAction!eachJsonPictureQueryList.action";
    /**
     * blackListPath and redListPath are commonAction paths; redAndBlackListPath further down is a
     * separate slash path under ypt/phone/.
     */
    public static final String blackListPath = "commonAction!commonJsonQueryBlackList.action";
    public static final String redListPath = "commonAction!commonJsonQueryRedList.action";
    public static final String workPlanSdataUpdatePath = "workPlanDetailAction!eachJsonUpdateForPhoneSdata.action";
    
    // ========== River and Lake Level APIs ==========
    public static final String riverWaterLevelMonitorListPath = "riverWaterLevelMonitorAction!eachJsonQueryList.action";
    /**
     * Each sub-level list comes in two forms that differ by whether the method name contains
     * Query, so subLevelRiverListPath and subLevelRiverListAltPath are distinct strings, as are
     * the two lake ones.
     */
    public static final String riverWaterLevelRecordListPath = "riverWaterLevelRecordAction!eachJsonQueryList.action";
    public static final String subLevelRiverListPath = "reachAction!eachJsonQuerySubLevelRiverList.action";
    public static final String subLevelRiverListAltPath = "reachAction!eachJsonSubLevelRiverList.action";
    public static final String subLevelLakeListPath = "lakeAction!eachJsonQuerySubLevelLakeList.action";
    public static final String subLevelLakeListAltPath = "lakeAction!eachJsonSubLevelLakeList.action";
    public static final String oneRiverPath = "reachAction!eachJsonQueryOneRiver.action";
    public static final String oneLakePath = "lakeAction!eachJsonQueryOneLake.action";
    
    // ========== Alarm APIs ==========

    public static final String xswsFlowAlarmPath = "XswsSiteManageAction_eachJsonFlowAndAlarmNew.action";
    public static final String xswsInletQualityAlarmPath = "XswsSiteManageAction_eachJsonInletWaterQualityAndAlarmNew.action";

    // ========== 投诉监督 APIs ==========

    public static final String superviseListPath = "data/superviseList";
    /**
     * The data/ paths are slash-separated with no .action ending, unlike the action paths on
     * either side.
     */
    public static final String superviseCompanyListPath = "data/superviseCompanyList";
    public static final String superviseDetailPath = "data/superviseDetail";
    public static final String supervisorBillAddPath = "data/supervisorBillPhoneAdd";
    public static final String superviseBeingListPath = "data/superviseBeingList";
    public static final String supervisorBillDetailPath = "data/supervisorBillDetail";
    public static final String supervisePhoneAppealDealPath = "data/supervisePhoneAppealDeal";
    public static final String supervisorBillListPath = "data/supervisorBillList";
    public static final String superviseAppealPath = "data/superviseAppeal";
    public static final String supervisorBillDealPath = "data/supervisorBillDeal";

    public static final String steeringAppTaskPath ="steeringAction!eachJsonQueryforAPPTask.action";
    public static final String noticeNoSignListPath = "noticeAction!eachJsonQueryForNoSignList.action";
    public static final String noticeManageNoSignListPath = "noticeManageAction!eachJsonQueryForNoSignList.action";
    public static final String noticeSignListPath = "noticeManageAction!eachJsonQueryForSignList.action";
    public static final String noticeSignPath = "noticeManageAction!eachJsonSign.action";
    /**
     * superviseTaskListPath uses commonJson on taskAction, while supervisionListPath,
     * beSupervisedListPath and mySupervisionListPath later use eachJson on the same action.
     */
    public static final String superviseTaskListPath = "taskAction!commonJsonQuerySuperviseList.action";
    public static final String riverHeadWorkPath = "riverHeadAction!commonJsonQueryRiverHeadWork.action";
    public static final String folkRiverHeadWorkPath = "folkRiverHeadAction!commonJsonQueryRiverHeadWork.action";

    /**
     * The favourite paths share reachAction: one queries the list, and the add and remove methods
     * differ only in their verb.
     */
    public static final String favoriteReachListPath = "reachAction!eachJsonQueryFavoriteList.action";
    public static final String addFavoriteReachPath = "reachAction!eachJsonAddFavoriteReachs.action";
    public static final String removeFavoriteReachPath = "reachAction!eachJsonRemoveFavoriteReachs.action";

    /**
     * volunteerFollowPath and volunteerUnfollowPath share waterVolunteersAction, while
     * followListPath sits on commonAction.
     */
    public static final String followListPath = "commonAction!commonQueryFollow.action";
    public static final String volunteerFollowPath = "waterVolunteersAction!eachJsonFollow.action";
    public static final String volunteerUnfollowPath = "waterVolunteersAction!eachJsonRemoveFollow.action";


    // ========== 报事 (Proposal) APIs ==========

    public static final String proposalListPath = "proposalAction!eachJsonQueryList.action";
    /**
     * The pass and reject paths share proposalAction and differ only after eachJsonAudit.
     */
    public static final String proposalAuditPassPath = "proposalAction!eachJsonAuditPass.action";
    public static final String proposalAuditRejectPath = "proposalAction!eachJsonAuditNotPass.action";

    public static final String upRiverTaskPath = "patrolManageAction!eachJsonUpRiverTask.action";

    public static final String greenEmployeeCheckPath = "employeeAction!validIsGreenEmployee1.action";
    /**
     * The phoneEmployeeScore/ paths end in a single segment without .action; if appended to a
     * score base such as productionScoreUrl they resolve under its score/ segment.
     */
    public static final String employeeCommonScoresPath = "phoneEmployeeScore/employeeCommonScores";
    public static final String greenCoinScoresPath = "phoneEmployeeScore/employee_green_coin_scores_new";
    public static final String employeeCommonPointsPath = "phoneEmployeeScore/employeeCommonPointsList";
    public static final String greenCoinPointsListPath = "phoneEmployeeScore/employee_green_coin_points_list_new";
    public static final String paramByCodePath = "user/param/get_by_param_code";
    public static final String dayScorePath = "phoneEmployeeScore/daySocre";
    public static final String myScoreCountPath = "phoneEmployeeScore/myScoreCount";
    /**
     * Same text as subordinateQueryPath.
     */
    public static final String subordinateQueryAltPath = "commonAction!CommonQuerySubordinate.action";
    public static final String serviceInstitutionPath = "phone/institution/serviceInstitution";
    public static final String publicPointsListPath = "pointsRecordAction!eachJsonPublicList.action";
    public static final String incidentPointsListPath = "pointsRecordAction!eachJsonIncidentList.action";
    public static final String myScoreDetailPath = "phoneEmployeeScore/myScoreDetail";
    /**
     * lastMonthScorePath and serviceInstitutionPath are slash paths under phone/institution/, set
     * among action paths in this block.
     */
    public static final String lastMonthScorePath = "phone/institution/queryScoreLastMonth";
    public static final String trainListPath = "trainRecordAction!eachJsonTrainList.action";
    public static final String trainDetailsPath = "trainRecordAction!eachJsonDetails.action";
    public static final String signInPath = "signInAction!eachJsonSigIn.action";
    public static final String appealPath = "patrolManageAction!eachJsonAppeal.action";
    public static final String noAppealPath = "patrolManageAction!eachJsonNoAppeal1105.action";
    public static final String punishmentPath = "punishmentAction!eachJsonpunishment.action";
    public static final String supervisionListPath = "taskAction!eachJsonQuerySupervisionList.action";
    public static final String annualPointsInstitutionPath = "annualPointsAction!eachJsonQueryInstitution.action";
    public static final String reachProblemListPath = "taskAction!eachJsonQueryReachProblemList.action";
    public static final String lakeProblemListPath = "taskAction!eachJsonQueryLakeProblemList.action";
    public static final String dutyRiverHeadPath = "riverHeadAction!eachJsonQueryDutyRiverHead.action";
    public static final String dutyLakeHeadPath = "lakeHeadAction!eachJsonQueryDutyLakeHead.action";
    public static final String dutyProblemInsertPath = "taskAction!eachJsonInsertDutyProblem.action";
    public static final String subLevelProblemInsertPath = "taskAction!eachJsonInsertSubLevelProblem.action";
    public static final String beSupervisedListPath = "taskAction!eachJsonQueryBeSupervisedList.action";
    public static final String mySupervisionListPath = "taskAction!eachJsonQueryMySupervisionList.action";

    public static final String abolishSupervisionPath = "taskAction!eachJsonAboliShupervision.action";

    /**
     * appealSuccessPath and appealFailPath join appealPath and noAppealPath on patrolManageAction;
     * the fail and no-appeal forms carry a digit suffix and the others do not.
     */
    public static final String appealSuccessPath = "patrolManageAction!eachJsonAppealSuccess.action";
    public static final String appealFailPath = "patrolManageAction!eachJsonAppealFail1105.action";

    public static final String detailClickListPath = "detailTaskAction!clickForDetailList.action";

    public static final String taskCommentPath = "taskAction!eachJsonComment.action";
    public static final String awardAddPath = "awardAction!eachJsonAddaward.action";
    public static final String awardListPath = "awardAction!eachJsonAwaradList.action";
    public static final String awardExaminePath = "awardAction!eachJsonExamine.action";
    public static final String awardRefusePath = "awardAction!eachJsonRefuse.action";
    public static final String examAwardAddPath = "awardAction!eachJsonExamAwardAdd.action";
    /**
     * Holds the same text as employeeRosterAltPath.
     */
    public static final String employeeRosterPath = "employeeAction!eachJsonEmployeeList.action";
    public static final String awardHistoryPath = "awardAction!eachJsonAwardHistory.action";
    public static final String punishmentInsertPath = "punishmentAction!eachJsonInsert.action";

    public static final String punishmentContentListPath = "punishmentAction!eachJsonToContentList.action";
    public static final String proposalInsertPath = "proposalAction!eachJsonInsert1105.action";

    public static final String reachWithRiverHeadPath = "reachAction!eachJsonQueryListHaveRiverHead.action";
    public static final String proposalMyListPath = "proposalAction!eachJsonQueryList4Myself.action";
    public static final String proposalBrowsePath = "proposalAction!commonJsonQueryOneForBrowse.action";


    /**
     * The activity paths use three actions, activityRecordAction, activitySignInAction and
     * commonAction; signInPath above uses the same method name on signInAction.
     */
    public static final String activityDetailsPath = "activityRecordAction!eachJsonDetails.action";
    public static final String activityContentListPath = "commonAction!commJsonQueryActivityContentList.action";
    public static final String activityAttendPath = "activityRecordAction!eachJsonActivityRecordAttend.action";
    public static final String activitySignInPath = "activitySignInAction!eachJsonSigIn.action";
    public static final String bjWorkPlanCountPath = "bjPlatformAction!eachJsonWorkPlanDetailCount.action";
    public static final String bjWorkPlanListPath = "bjPlatformAction!eachJsonWorkPlanDetailList.action";
    public static final String bjRiverHeadPath = "bjPlatformAction!eachJsonRiverHeadW.action";

    /**
     * phoneMenuListPath is a commonAction path, while merchantMenuPath is a slash path under
     * protect_user/.
     */
    public static final String phoneMenuListPath = "commonAction!commonJsonPhoneMenuList.action";
    public static final String merchantMenuPath = "protect_user/menu/get_merchant_menu"; // 商家平台菜单列表

    /**
     * The volunteer start and end paths sit on different actions, workPlanDetailAction and
     * patrolManageAction, like workPlanStartPath and workPlanEndPath.
     */
    public static final String volunteersReachListPath = "workPlanDetailAction!eachJsonWaterVolunteersReachList.action";
    public static final String volunteersStartPath = "workPlanDetailAction!eachJsonInsertForWaterVolunteersStart.action";
    public static final String volunteersEndPlanPath = "patrolManageAction!eachJsonEndWorkPlanWaterV.action";

    /**
     * The three statistics paths share statisticalAnalysisAction; lakeWorkPlanStatsPath is
     * workPlanDetailStatsPath with Lake inserted before List.
     */
    public static final String monthWorkPlanDetailPath = "statisticalAnalysisAction!eachJsonQueryMWorkPlanDetail.action";
    public static final String workPlanDetailStatsPath = "statisticalAnalysisAction!eachJsonQueryWorkPlanDetailList.action";
    public static final String lakeWorkPlanStatsPath = "statisticalAnalysisAction!eachJsonQueryWorkPlanDetailLakeList.action";

    public static final String workPlanAllListPath = "workPlanDetailAction!eachJsonQueryListAllList.action";
    public static final String waterQualityCountPath = "waterQualityRecordAction!eachJsonWaterQualityCount.action";
    public static final String selfCheckListPath = "waterQualityRecordOtherSourceAction!eachJsonQuerySelfCheckList0821.action";
    public static final String otherSourceQualityPath = "waterQualityRecordOtherSourceAction!eachJsonToWaterQuery.action";
    
    /**
     * The newManage paths share one action; examine and refuse mirror awardExaminePath and
     * awardRefusePath on awardAction.
     */
    public static final String newManageCountPath = "newManageAction!eachJsonForCount.action";
    public static final String newManageListPath = "newManageAction!eachJsonQueryNewManageLists.action";
    public static final String newManageExaminePath = "newManageAction!eachJsonExamine.action";
    public static final String newManageRefusePath = "newManageAction!eachJsonRefuse.action";
    public static final String problemStatisticsPath = "problemStatistics!eachJsonProblemStatistics.action";
    public static final String problemTaskListPath = "problemStatistics!eachJsonQueryTaskList.action";
    public static final String steeringArrayAppListPath = "steeringArrayAction!eachJsonQueryListForApp.action";

    /**
     * Same text as employeeRosterPath.
     */
    public static final String employeeRosterAltPath = "employeeAction!eachJsonEmployeeList.action";
    public static final String dayPointsDetailPath = "pointsRecordAction!eachJsondayDetail.action";
    public static final String empTypeCountPath = "empTypeStatisticsAction!eachJsonQueryEmpCount.action";
    
    // ========== 首页 API ==========

    public static final String homeTownRiverHeadScorePath = "app/homePage/townRiverHeadScore";
    /**
     * Home page constants mix app/homePage/ and phone/institution/ slash paths with
     * pointsStatisticsAction and institutionAction paths.
     */
    public static final String homeEmployeeScoreTotalPath = "app/homePage/employeeAndScoreTotal";
    public static final String problemScoreForAppPath = "phone/institution/queryProblemScoreForApp";
    public static final String scoreByInstitutionPath = "phone/institution/queryScoreByInstitutionForApp";
    public static final String homeEmployeeBigTypePath = "app/homePage/employeeBigTypeList";
    public static final String homeBigScoreRulePath = "app/homePage/bigScoreRuleList";
    public static final String institutionByIdPath = "institutionAction!eachJsonQueryInstitutionById.action";
    public static final String totalPointsForAppPath = "phone/institution/queryTotalPointsForApp";
    public static final String pointsInstitutionByIdPath = "pointsStatisticsAction!queryInstitutionById.action";
    public static final String homeSubordinateInstitutionPath = "app/homePage/subordinateInstitution";
    public static final String totalPublicPointsPath = "pointsStatisticsAction!queryTotalPublicForApp.action";
    public static final String scoreChartPiePath = "phone/institution/queryScoreForChartAndPie";
    public static final String institutionScoreForAppPath = "phone/institution/queryInstitutionScoreForApp";
    public static final String pointsRulePath = "pointsStatisticsAction!queryPointsRule.action";
    /**
     * The empTypeStatistics paths here end in 4App, while empTypeCountPath above does not.
     */
    public static final String empTypeMonthStatsPath = "empTypeStatisticsAction!eachJsonQueryNowAndLastMonthStatistics4App.action";
    public static final String empTypeBigTypeListPath = "empTypeStatisticsAction!eachJsonQueryBigTypeList4App.action";
    public static final String empTypeListPath = "empTypeStatisticsAction!eachJsonQueryEmpTypeList4App.action";

    /**
     * volunteerExistPath, volunteerInsertPath and volunteerSizePath share waterVolunteersAction;
     * the size method name also appears on folkRiverHeadAction.
     */
    public static final String volunteerExistPath = "waterVolunteersAction!eachJsonIsExist.action";
    public static final String folkRiverHeadSizePath = "folkRiverHeadAction!eachJsonSizeType.action";
    /**
     * Same text as folkRiverHeadInsertPath.
     */
    public static final String folkRiverHeadInsertAltPath = "folkRiverHeadAction!eachJsonInsert.action";
    public static final String volunteerInsertPath = "waterVolunteersAction!eachJsonInsert.action";
    public static final String volunteerSizePath = "waterVolunteersAction!eachJsonSizeType.action";

    public static final String activityListPath = "activityRecordAction!eachJsonActivityList.action";

    // ========== Beautiful River APIs ==========
    public static final String beautifulRiverDetailsPath = "beautifulRiverAction!commJspToBeautifulRiverDetailsList.action";

    public static final String healthStatisticsPath = "healthOfReachAndLakeAction!commonJsonToStatisticListOfHealthOnly.action";

    public static final String scoreWarnPath = "phoneEmployeeScore/scoreWarn";
    public static final String warnRuleListPath = "phoneEmployeeScore/warnRuleList";
    /**
     * Equals warnRuleListPath followed by /v2, so it adds one segment below that path.
     */
    public static final String warnRuleListV2Path = "phoneEmployeeScore/warnRuleList/v2";
    public static final String yearRuleDetailPath = "phoneEmployeeScore/yearRuleDetail";
    public static final String deductDetailPath = "phoneEmployeeScore/deductDetail";

    /**
     * Same text as subWaterByTaskPath.
     */
    public static final String subWaterByTaskAltPath = "taskAction!eachJsonQuerySubWaterByTask.action";

    public static final String reportToSubCaptainPath = "taskAction!eachJsonReportToSubRiverCaptain.action";
    public static final String reportToUpCaptainPath = "taskAction!eachJsonReportToUpRiverCaptain.action";
    public static final String employeePopUpPath = "employeeAction!eachJsonPopUp.action";

    public static final String messageTemplateCheckPath = "messageTemplateAction!eachJsonIsMessageTemplate.action";

    // Patrol mode and well monitoring APIs
    public static final String waterPatrolModeMyListPath = "ypt/phone/waterPatrolMode/myList";
    /**
     * The waterPatrolMode paths share ypt/phone/waterPatrolMode/; offLinePatrolInsertPath below is
     * an action path instead.
     */
    public static final String waterPatrolModeLastListPath = "ypt/phone/waterPatrolMode/lastList";
    public static final String waterPatrolModeAuditPath = "ypt/phone/waterPatrolMode/audit";
    public static final String waterPatrolModeInsertPath = "ypt/phone/waterPatrolMode/insert";
    public static final String offLinePatrolInsertPath = "workPlanDetailAction!eachJsonInsertOffLinePatrol.action";

    /**
     * The alarmWellLevelRecord and wellLevelRecord paths both sit under ypt/phone/, differing in
     * the second segment.
     */
    public static final String alarmWellListPath = "ypt/phone/alarmWellLevelRecord/list";
    public static final String alarmWellByIdPath = "ypt/phone/alarmWellLevelRecord/byId";
    public static final String sewageVideoPath = "ypt/phone/sewageDischargeMonitor/byVideo";
    public static final String videoMonitorByIdPath = "ypt/phone/videoMonitor/byVideoMonitorId";
    public static final String sewageMonitorListPath = "ypt/phone/sewageDischargeMonitor/list";
    public static final String sewageMonitorByIdPath = "ypt/phone/sewageDischargeMonitor/byId";
    public static final String alarmWellCurvePath = "ypt/phone/alarmWellLevelRecord/alarmWellCurve";
    public static final String wellByDayPath = "ypt/phone/wellLevelRecord/wellByDay";
    public static final String wellByWeekPath = "ypt/phone/wellLevelRecord/wellByWeek";

    /**
     * The steeringArray paths share steeringArrayAction; the designate method is written eachJSon
     * with a capital S, and that spelling is what is appended.
     */
    public static final String steeringArrayBrowsePath = "steeringArrayAction!eachJsonQueryOneForBrowse.action";
    public static final String steeringArrayHandlePath = "steeringArrayAction!eachJsonUpdateToHandler.action";
    public static final String steeringArrayDesignatePath = "steeringArrayAction!eachJSonUpdateDesignate.action";
    public static final String steeringArrayDesignateListPath = "steeringArrayAction!eachJsonQueryListForDesignate.action";
    public static final String slTaskListPath = "taskAction!eachJsonSlTaskQueryList.action";
    
    /**
     * Equals telBookListPath's action and method with an M before .action, giving a separate path.
     */
    public static final String telBookMobileListPath = "telBookAction!eachJsonQueryListM.action";
    
    /**
     * The four thumbUp paths share thumbUpAction and differ only in method name.
     */
    public static final String thumbUpInsertPath = "thumbUpAction!eachJsonInsert.action";
    public static final String thumbUpDeletePath = "thumbUpAction!eachJsonDelete.action";
    public static final String thumbUpStatusPath = "thumbUpAction!eachJsonQueryIsLike.action";
    public static final String thumbUpReachInfoPath = "thumbUpAction!eachJsonQueryReachinformation.action";
    
    /**
     * The file list paths use four different actions with one method name, eachJsonQueryList.
     */
    public static final String conferencePaperListPath = "conferencepaperAction!eachJsonQueryList.action";
    public static final String reportedFileListPath = "reportedFileAction!eachJsonQueryList.action";
    public static final String inspectionFileListPath = "inspectionfileAction!eachJsonQueryList.action";
    public static final String oneRiverHistoryFileListPath = "oneRiverHistoryFileAction!eachJsonQueryList.action";

    /**
     * Both paths share taskFlowAction.
     */
    public static final String receivableDepartmentPath = "taskFlowAction!eachJsonQueryReceivableDepartment.action";
    public static final String sendTaskToDepartmentPath = "taskFlowAction!eachJsonSendTaskToDepartment.action";

    /**
     * The steering paths use steeringAction; steeringSameEmployeePath uses commonJson while the
     * others use eachJson.
     */
    public static final String steeringSendListPath = "steeringAction!eachJsonQueryListForSend.action";

    public static final String steeringCopyCountPath = "steeringAction!eachJsonQueryListForCopyReportCount.action";

    public static final String steeringShowSignPath = "steeringAction!eachJsonToShowSign.action";
    public static final String steeringEvaluatePath = "steeringAction!eachJsonEvaluate.action";

    /**
     * The receiving, handle and export paths differ only after eachJson.
     */
    public static final String steeringReceivingPath = "steeringAction!eachJsonReceiving.action";
    public static final String steeringHandlePath = "steeringAction!eachJsonHandle.action";
    public static final String steeringExportWordPath = "steeringAction!eachJsonExportWord.action";

    public static final String steeringCityInsertPath = "steeringAction!eachJsonInsertForCityRiverAdministrator.action";
    public static final String steeringSameEmployeePath = "steeringAction!commonJsonQuerySameEmployee.action";

    public static final String beautifulRiverAppreciatePath = "commonAction!eachJsonBeautifulRiverAppreciate.action";

    // ========== Mall APIs ==========
    public static final String mallItemDetailPath = "mall/item/detail";
    /**
     * Mall item and order paths sit under mall/, while the score and remaining-score paths use
     * new_score/; none ends in .action.
     */
    public static final String mallItemChangeWantPath = "mall/item/change_want";
    public static final String mallItemExchangePath = "mall/item/exchange_item";
    public static final String mallOrderCreatePath = "mall/order/create";
    public static final String mallOrderExchangePath = "mall/order/exchange";
    public static final String mallMyScorePath = "new_score/score/my_score";
    public static final String mallRedeemedScorePath = "mall/order/get/redeemed_score";
    public static final String mallRemainScorePath = "new_score/user_remain/my_remain_score";
    public static final String mallScoreDetailPath = "new_score/user_remain/my_score_detail";
    public static final String mallMyOrdersPath = "mall/order/my_orders";
    public static final String mallOrderDetailPath = "mall/order/detail";
    public static final String mallMyItemListPath = "mall/item/my_item_list_for_app";
    public static final String mallMyItemDetailPath = "mall/item/my_item_detail_for_app";
    public static final String mallItemDropOffPath = "mall/item/item_drop_off_for_app";
    public static final String mallPointsEarnedPath = "mall/order/points_earned_for_app";
    public static final String mallExchangeSituationPath = "mall/order/exchange_situation_for_app";
    public static final String mallAutoExchangePath = "mall/order/auto_exchange";

    // Merchant Mall APIs
    public static final String mallMerchantListPath = "mall/merchant/merchant_list";
    /**
     * The merchant paths use mall/merchant/, mall/invite/ and mall/audit_merchant/ prefixes.
     */
    public static final String mallDisableMerchantPath = "mall/merchant/disable_merchant";
    public static final String mallRestoreMerchantPath = "mall/merchant/restore_merchant";
    public static final String mallInviteLinkPath = "mall/invite/app_invite_path";
    public static final String mallAuthMerchantListPath = "mall/merchant/auth_merchant_list";
    public static final String mallMerchantDetailPath = "mall/merchant/merchant_detail";
    public static final String mallMerchantApprovedPath = "mall/audit_merchant/approved";
    public static final String mallMerchantRejectedPath = "mall/audit_merchant/not_approved";

    // User APIs
    public static final String userRtPath = "user/rt";

    // ========== Well, Task and Sewage APIs ==========
    public static final String wellByHistoryPath = "ypt/phone/wellLevelRecord/wellByHistory";
    /**
     * The alarmWellLevelRecord paths share ypt/phone/alarmWellLevelRecord/ with alarmWellListPath
     * and alarmWellByIdPath above.
     */
    public static final String alarmWellEarlyWarnPath = "ypt/phone/alarmWellLevelRecord/earlyWarn";
    public static final String alarmWellByStatusPath = "ypt/phone/alarmWellLevelRecord/listByStatus";
    public static final String taskFindDetailPath = "ypt/phone/task/findDetailById";
    public static final String roleSwitchablePath = "api/role/switchable";
    public static final String manholeFindDevicePath = "manhole/manhole/findDevice";
    public static final String sewageWeatherListPath = "ypt/phone/sewageDischargeMonitor/byWeatherList";
    public static final String alarmWellDealPath = "ypt/phone/alarmWellLevelRecord/deal";
    /**
     * Equals alarmWellDealPath with Two appended, a separate path.
     */
    public static final String alarmWellDealTwoPath = "ypt/phone/alarmWellLevelRecord/dealTwo";

    // ========== Patrol Audit APIs ==========
    public static final String workPlanPatrolListPath = "ypt/phone/workPlanDetail/list/patrolList";
    /**
     * patrolAuditRecheckAuditPath and patrolAuditRecheckPath below share the recheck stem, a
     * distinct pair.
     */
    public static final String workPlanTracePath = "ypt/phone/workPlanDetail/findTrace";
    public static final String patrolAuditScorePath = "ypt/phone/patrolAudit/findWorkPlanScore";
    public static final String patrolAuditDetailPath = "ypt/phone/patrolAudit/findDetailById";
    public static final String patrolAuditPassPath = "ypt/phone/patrolAudit/auditPass";
    public static final String patrolAuditWorkPlanPath = "ypt/phone/patrolAudit/workPlanDetailAudit";
    public static final String patrolAuditTypeListPath = "ypt/phone/patrolAuditTypeEnum/list";
    public static final String patrolAuditRecheckAuditPath = "ypt/phone/patrolAudit/recheckAudit";

    /**
     * Task, workPlanDetail and patrolAudit paths here all share ypt/phone/ with different second
     * segments.
     */
    public static final String patrolTaskListPath = "ypt/phone/task/patrolTaskList";
    public static final String taskByIdPath = "ypt/phone/task/byId";
    public static final String handpickSetPath = "ypt/phone/handpickTask/setHandpick";
    public static final String patrolAuditTaskScorePath = "ypt/phone/patrolAudit/taskScore";
    public static final String patrolAuditMyListPath = "ypt/phone/patrolAudit/myPatrolAuditList";
    public static final String workPlanByIdPath = "ypt/phone/workPlanDetail/byId";
    public static final String patrolAuditRecheckPath = "ypt/phone/patrolAudit/recheck";

    /**
     * Both mall paths are slash-separated without .action.
     */
    public static final String mallItemListPath = "mall/item/list";
    public static final String mallMerchantByInsPath = "mall/merchant/get_merchant_by_ins";

    /**
     * alarmReceivePath and alarmHandlePath share ypt/phone/alarm/ with alarmListYptPath and
     * alarmDetailPath near the end.
     */
    public static final String alarmReceivePath = "ypt/phone/alarm/receive";
    public static final String alarmHandlePath = "ypt/phone/alarm/handle";

    /**
     * uploadAllSourcesPath and uploadTaskFilesPath extend file/open/upload/files/ with one more
     * segment, while uploadFilesPath is file/open/upload_files, a single segment with an
     * underscore.
     */
    public static final String uploadAllSourcesPath = "file/open/upload/files/all_sources";

    public static final String uploadFilesPath = "file/open/upload_files";

    public static final String opTaskTypeTreePath = "taskAction!commonJsonQueryOpTaskTypeTree.action";

    /**
     * riverTaskListPath, userRolePath and acceptTaskPath share ypt/phone/task/ with
     * ownPatrolTaskListPath and delOwnPatrolTaskPath.
     */
    public static final String riverTaskListPath = "ypt/phone/task/get_river_task_list";

    public static final String userRolePath = "ypt/phone/task/get_user_role";

    public static final String acceptTaskPath = "ypt/phone/task/accept_task";

    public static final String emergencyAppListPath = "ypt/emergency/app/list";
    public static final String redAndBlackListPath = "ypt/phone/red_and_black/list";
    public static final String taskTypeListPath = "ypt/phone/task/taskTypeList";
    public static final String taskListByConditionPath = "ypt/phone/task/taskListByCondition";
    public static final String taskListByWorkPlanPath = "ypt/phone/task/taskListByWorkPlanDetail";
    public static final String delOwnPatrolTaskPath = "ypt/phone/task/del_own_patrol_task";
    public static final String questionTopicPath = "user/open/param/get_question_topic";
    public static final String waterIssueLabelListPath = "user/label/get__water_issue_label_list2app";
    public static final String waterListByLonLatPath = "base/water/open/getWaterListByLonLat";
    public static final String waterListByNamePath = "base/water/open/getWaterListByName";
    public static final String dayIssueNumPath = "duty/water_issue/day_issue_num";
    public static final String problemProcessMethodPath = "user/param/get_problem_process_method";

    public static final String uploadTaskFilesPath = "file/open/upload/files/task";
    public static final String problemRevelationPath = "duty/water_issue/problem_revelation";

    /**
     * The issue paths share duty/water_issue/; issueCirculationPath and issueFlowPath use
     * duty/water_issue_flow/, a sibling prefix.
     */
    public static final String issueStatePath = "duty/water_issue/get_issue_state";
    public static final String issueListPath = "duty/water_issue/get_issue_list";
    public static final String issueDetailPath = "duty/water_issue/get_issue_detail";

    public static final String issueCirculationPath = "duty/water_issue_flow/issue_circulation";
    /**
     * All since_report paths share ypt/phone/since_report/; some add a grouping segment such as
     * head/, head_office/, river_office/, patrol/ or phone/ before the final name.
     */
    public static final String riverMasterRankingPath = "ypt/phone/since_report/river_master_score_ranking";
    public static final String waterCanRisePath = "ypt/phone/since_report/water_can_rise";
    public static final String lowerLevelRankingPath = "ypt/phone/since_report/lower_level_water_score_ranking";
    public static final String headTaskReportPath = "ypt/phone/since_report/head/task_report";
    public static final String headWaterQualityReportPath = "ypt/phone/since_report/head/water_quality_report";
    public static final String patrolReportPath = "ypt/phone/since_report/patrol/report";
    public static final String phoneReportPath ="ypt/phone/since_report/phone/jane_sample";
    public static final String officePhoneReportPath ="ypt/phone/since_report/phone/jane_sample_office";
    public static final String riverMasterOfficeRankingPath ="ypt/phone/since_report/river_master_office_score_ranking";
    public static final String insCanRisePath ="ypt/phone/since_report/ins_can_rise";
    public static final String cityMonthAverageRankingPath ="ypt/phone/since_report/city_institution_month_average_ranking";
    public static final String headOfficeTaskReportPath ="ypt/phone/since_report/head_office/task_report";
    public static final String headOfficeWaterQualityPath ="ypt/phone/since_report/head_office/water_quality_report";
    public static final String riverOfficeReportPath ="ypt/phone/since_report/river_office/report";
    public static final String riverOfficePatrolListPath ="ypt/phone/since_report/river_office/patrol/list";
    public static final String sinceReportUserRoleTypePath ="ypt/phone/since_report/user_role_type";

    // receiving address APIs
    public static final String receivingAddressListPath ="mall/receiving_address/list";
    /**
     * The six receiving address paths share mall/receiving_address/ and differ only in the last
     * segment.
     */
    public static final String receivingAddressDefaultPath ="mall/receiving_address/default";
    public static final String receivingAddressDetailPath ="mall/receiving_address/detail";
    public static final String receivingAddressAddPath ="mall/receiving_address/add";
    public static final String receivingAddressEditPath ="mall/receiving_address/edit";
    public static final String receivingAddressDelPath ="mall/receiving_address/del";

    /**
     * A slash path under user/open/area/.
     */
    public static final String areaByParentPath ="user/open/area/get/by_parent_Id";

    /**
     * A slash path under mall/order/.
     */
    public static final String orderConfirmReceiptPath ="mall/order/app_confirm_receipt";

    /**
     * alarmListYptPath is a slash path, while alarmListPath higher up is a '_' action path; they
     * are separate strings.
     */
    public static final String alarmListYptPath ="ypt/phone/alarm/list";
    public static final String alarmDetailPath ="ypt/phone/alarm/detail";

    // ========== YPT Server URLs ==========
    
    public static final String yptServerUrl = "http://203.0.113.10:9080/ypt/";
    /**
     * Starts with the same text as yptServerUrl but is non-final, so it is read at run time and
     * can be reassigned, while yptServerUrl is a compile-time constant inlined into its readers.
     */
    public static String yptServerUrlAlt = "http://203.0.113.10:9080/ypt/";
    /**
     * Initialized from serverUrl183Port9091, a final literal and thus a compile-time constant, so
     * unlike the score chain its value does not depend on declaration order; being non-final, it
     * can be reassigned without affecting serverUrl183Port9091.
     */
    public static String serverUrl183Alt = serverUrl183Port9091;

    // Water issues problem handling
    public static final String issueFlowPath = "duty/water_issue_flow/get_issue_flow";

    /**
     * These paths use duty/water_issue_process/ and duty/water_issue/; publicRoleWaterListPath
     * uses base/water/, and sdataByWaterIdPath uses gis/waterSdata/open/.
     */
    public static final String userProcessIssueNumPath = "duty/water_issue_process/user_process_issue_num";
    public static final String solvingIssuesPath = "duty/water_issue_process/solving_issues";
    public static final String updateEvalPath = "duty/water_issue_process/update_eval";
    public static final String myIssueStatePath = "duty/water_issue/get_my_issue_state";
    public static final String myIssueListPath = "duty/water_issue/get_my_issue_list";
    public static final String publicRoleWaterListPath = "base/water/getWaterListByPublicRole";
    public static final String sdataByWaterIdPath = "gis/waterSdata/open/getSdataByWaterId";
    // 巡查
    public static final String unfinishPublicPatrolListPath ="duty/App/public_patrol/get_unfinish_public_patrol_list";
    /**
     * The public patrol paths use duty/App/public_patrol/; end_patrol sits under
     * public_patrol_log/ and the trace paths under public_patrol_trace/, so start and end are
     * under different segments.
     */
    public static final String startPublicPatrolPath ="duty/App/public_patrol/start_patrol";
    public static final String publicPatrolRulePath ="duty/App/public_patrol/get_rule";
    public static final String updatePatrolTracePath ="duty/App/public_patrol_trace/update_patrol_trace";
    public static final String patrolValidityPath ="duty/App/public_patrol/check_validity";
    public static final String endPublicPatrolPath ="duty/App/public_patrol_log/end_patrol";
    public static final String patrolTraceDetailPath ="duty/App/public_patrol_trace/trace_detail_by_recordId";
    public static final String publicPatrolListPath ="duty/App/public_patrol/getlist";
    public static final String publicPatrolDetailPath ="duty/App/public_patrol/detail_by_id";

    /**
     * Sits under duty/water_issue/open/public/issue/, deeper than the other issue paths.
     */
    public static final String publicIssueByRecordPath ="duty/water_issue/open/public/issue/byRecordId";

    // 认领
    public static final String claimWaterListPath ="base/water/claim_water_list";
    
    /**
     * waterSimpleInfoPath, subWaterPath and waterIdChangePath use base/water/, and subWaterPath
     * adds an open/ segment.
     */
    public static final String waterSimpleInfoPath = "base/water/get_water_simply_info";
    
    public static final String subWaterPath = "base/water/open/get_sub_water";
    
    /**
     * The claim and cancel-claim paths share base/mid_water_user/, unlike claimWaterListPath.
     */
    public static final String midWaterClaimPath = "base/mid_water_user/claim";
    
    public static final String midWaterCancelClaimPath = "base/mid_water_user/cancel_claim";
    
    public static final String waterIdChangePath = "base/water/get_water_Id_change";
}
