package project.jw.android.riverforpublic.activity.master;

/**
 * 上报湖泊/库区问题: the report form of ReportQuestionActivity, started with "lakeId" and "lakeCode" (and
 * "workPlanDetailId", "isOffline") instead of a reach; the task goes out with reachType 1 and the lake's id.
 */
public class ReportLakeQuestionActivity extends ReportQuestionActivity {
}
