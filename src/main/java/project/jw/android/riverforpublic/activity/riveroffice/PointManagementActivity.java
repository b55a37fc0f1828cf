/*
 * Shows the points-management hub. It has a set of text entries, each using this activity as its
 * click listener, that open the statistics, suggestion, reward, punishment, inspection-audit and
 * supervision screens, plus a list of last month's score ranking. onCreate binds the views first,
 * then builds the ranking list and its adapter, then sends the ranking request, whose callback
 * fills that adapter. The user's institution grade, read once in initViews, decides whether the
 * green audit block is shown. Each pair of suggestion, reward and punishment manage and list
 * entries shares one target activity; the two differ only by the title passed in the intent.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.integral.MyIntegralHelpActivity;
import project.jw.android.riverforpublic.adapter.IntegralRankAdapter;
import project.jw.android.riverforpublic.bean.IntegralRankBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 积分管理的界面
 */
public class PointManagementActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Institution grade from AppUtils.getInstGrade(), set in initViews; "0" and "1" hide the audit
     * block.
     */
    private String userType;
    private RecyclerView rankRecycler;
    /**
     * Created in initRecyclerView and filled by the ranking callback, so it must exist before
     * loadRankings runs.
     */
    private IntegralRankAdapter rankAdapter;

    /**
     * Kept as fields because onClick reads their current text and passes it as the "title" extra
     * to the list screens.
     */
    TextView suggestManageView;
    TextView suggestListView;

    TextView rewardManageView;
    TextView rewardListView;

    TextView punishmentManageView;
    TextView punishmentListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_management);

        // Order matters: views first, then the adapter, then the request whose response calls
        // rankAdapter.addData.
        initViews();
        initRecyclerView();
        loadRankings();

    }

    private void initRecyclerView() {
        rankRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        rankRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the ranking list moves with its enclosing layout instead of
        // scrolling on its own.
        rankRecycler.setNestedScrollingEnabled(false);
        rankAdapter = new IntegralRankAdapter();
        rankRecycler.setAdapter(rankAdapter);
    }

    private void initViews() {
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText("积分管理");
        ((ImageView)findViewById(R.id.img_toolbar_back)).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_point_statistics_text)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_point_statistics)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_point_detailed)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_point_description)).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_supervision)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_supervision_list)).setOnClickListener(this);

        rewardManageView = (TextView) findViewById(R.id.tv_reward_manage);
        rewardManageView.setOnClickListener(this);    // 奖励管理
        rewardListView = (TextView) findViewById(R.id.tv_reward_list);
        rewardListView.setOnClickListener(this);  // 奖励列表
        ((TextView) findViewById(R.id.tv_reward_review)).setOnClickListener(this); // 奖励审核
        ((TextView) findViewById(R.id.tv_new_reward)).setOnClickListener(this);  // 新建奖励

        suggestManageView = (TextView) findViewById(R.id.tv_suggest_manage);
        suggestManageView.setOnClickListener(this);   // 建议管理
        suggestListView = (TextView) findViewById(R.id.tv_suggest_list);
        suggestListView.setOnClickListener(this);    // 建议列表
        ((TextView) findViewById(R.id.tv_suggest_review)).setOnClickListener(this); // 建议审核

        punishmentManageView = (TextView)findViewById(R.id.tv_punishment_manage);
        punishmentManageView.setOnClickListener(this); // 处罚管理
        punishmentListView = (TextView) findViewById(R.id.tv_punishment_list);
        punishmentListView.setOnClickListener(this); // 处罚列表
        ((TextView) findViewById(R.id.tv_new_punishment)).setOnClickListener(this); // 新建处罚
        ((TextView) findViewById(R.id.tv_punishment_review)).setOnClickListener(this); // 处罚审核

        // Only this block is hidden by grade; the inspection audit entries below are still given
        // listeners either way.
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.rl_green_audit);
        ((TextView) findViewById(R.id.tv_inspect_audit)).setOnClickListener(this);  // 巡查审核
        ((TextView) findViewById(R.id.tv_inspect_problem_audit)).setOnClickListener(this);  // 巡查问题审核


        userType = AppUtils.getInstGrade();
        // A null or any other grade keeps the block visible, since "0".equals(null) is false.
        if("0".equals(userType) || "1".equals(userType)){
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every entry wired in initViews ends up here; ids with no case fall through and do
        // nothing.
        switch (v.getId()) {

            case R.id.img_toolbar_back:
                finish();
                break;

            // The label and the value view both open the statistics screen.
            case R.id.tv_point_statistics_text:
            case R.id.tv_point_statistics:  // 积分统计
                startActivity(new Intent(this, IntegralStatisticsActivity.class));
                break;
            case R.id.tv_point_detailed:        // 积分明细
                startActivity(new Intent(this, IntegralSubsidiaryActivity.class));
                break;
            case R.id.tv_point_description:    // 积分说明
                startActivity(new Intent(this, MyIntegralHelpActivity.class));
                break;

            case R.id.tv_suggest_manage:  // 建议管理
                // SuggestManageListActivity serves both the manage and list entries; the title
                // taken from the tapped view's text is the only thing that tells them apart.
                Intent intent1 = new Intent(this, SuggestManageListActivity.class);
                intent1.putExtra("title", suggestManageView.getText().toString());
                startActivity(intent1);
                break;
            case R.id.tv_suggest_list:    // 建议列表
                Intent intent2 = new Intent(this, SuggestManageListActivity.class);
                intent2.putExtra("title", suggestListView.getText().toString());
                startActivity(intent2);
                break;
            case R.id.tv_suggest_review:   // 建议审核

                startActivity(new Intent(this, SuggestManageReviewActivity.class));

                break;
            case R.id.tv_reward_manage:  // 奖励管理
                // As with suggestions, manage and list share RewardManageListActivity and differ
                // only by the title extra.
                Intent intent3 = new Intent(this, RewardManageListActivity.class);
                intent3.putExtra("title", rewardManageView.getText().toString());
                startActivity(intent3);
                break;
            case R.id.tv_reward_list:    // 奖励列表
                Intent intent4 = new Intent(this, RewardManageListActivity.class);
                intent4.putExtra("title", rewardListView.getText().toString());
                startActivity(intent4);
                break;
            case R.id.tv_reward_review:  // 奖励审核
                startActivity(new Intent(this, AwardReviewListActivity.class));
                break;
            case R.id.tv_new_reward:    // 新建奖励
                startActivity(new Intent(this, NewRewardActivity.class));
                break;
            case R.id.tv_punishment_manage:  // 处罚管理
                // Manage and list share PunishmentManageListActivity, distinguished by the title
                // extra.
                Intent intent5 = new Intent(this, PunishmentManageListActivity.class);
                intent5.putExtra("title", punishmentManageView.getText().toString());
                startActivity(intent5);
                break;
            case R.id.tv_punishment_list:    // 处罚列表
                Intent intent6 = new Intent(this, PunishmentManageListActivity.class);
                intent6.putExtra("title", punishmentListView.getText().toString());
                startActivity(intent6);
                break;
            case R.id.tv_punishment_review:  // 处罚审核
                startActivity(new Intent(this, PunishmentReviewListActivity.class));
                break;
            case R.id.tv_new_punishment:  // 新建处罚
                startActivity(new Intent(this, NewPunishmentActivity.class));
                break;

            case R.id.tv_inspect_audit:  // 巡查审核
                startActivity(new Intent(this, InspectCheckListActivity.class));
                break;
            case R.id.tv_inspect_problem_audit:  // 巡查问题审核
                startActivity(new Intent(this, InspectProblemCheckListActivity.class));
                break;

            case R.id.tv_supervision: // 督查
                startActivity(new Intent(this, SupervisionListActivity.class));
                break;
            case R.id.tv_supervision_list: // 督查列表
                startActivity(new Intent(this, SupervisionSearchListActivity.class));
                break;
        }
    }

    /**
     * Fetches last month's score ranking for the user's employee and institution ids, with sort
     * fixed to "1", and appends the rows to rankAdapter. Network failures and unparseable bodies
     * show the same failure toast. A parsed reply whose result isn't "success" goes to
     * AppUtils.handleRequestError with the server message.
     */
    private void loadRankings() {

        /** /phone/institution/queryScoreLastMonth
         * employeeId
         * institutionId  the user's institution
         * sort 1
         * 返回 IntegralRankBean
         * */
        OkHttpUtils.get()
                .url(ApiUrls.defaultScoreUrl+"phone/institution/queryScoreLastMonth")
                .addParams("employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("institutionId",AppUtils.getInstitutionId())
                .addParams("sort","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseRankResponse((String) response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("PointManagement","Exception : "+e);
                        Toast.makeText(PointManagementActivity.this,"请求历史积分排行失败",Toast.LENGTH_SHORT).show();
                    }

                    // Callback helper; id is passed along but not used.
                    public void parseRankResponse(String response,int id){
                        Log.i("PointManagement","response = "+response);
                        IntegralRankBean bean = AppUtils.fromJsonOrNull(response, IntegralRankBean.class);
                        // A null bean means the body could not be parsed into IntegralRankBean.
                        if (bean == null) {
                            Toast.makeText(PointManagementActivity.this,"请求历史积分排行失败",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if("success".equals(bean.getResult())){
                            List<IntegralRankBean.DataBean> data = bean.getData();
                            // Null or empty data leaves the list unchanged; rows are appended, not
                            // swapped in for existing ones.
                            if(data != null && data.size() > 0)   rankAdapter.addData(data);
                        }else{
                            AppUtils.handleRequestError(PointManagementActivity.this,bean.getMsg());
                        }
                    }
                });

    }

}
