/*
 * Shows one assessment score table, identified by the id extra sent from the list screen, and
 * builds its score grid at run time. onCreate sets up the toolbar and looks up the fixed text
 * views, then posts the id to the server once. On a successful reply the callback fills the header
 * fields and splits the comma-separated own and leader score strings into per-row arrays, summing
 * each into a subtotal. It then appends one four-cell row plus a thin divider to gradeLayout for
 * each of the total rows. A network error shows a toast and any other result goes to the shared
 * request error handler; nothing is retried.
 */
package project.jw.android.riverforpublic.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AssessScoreListDetailBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class AssessScoreListDetailActivity extends AppCompatActivity {

    private TextView tableName;
    private TextView scoreRule;
    private TextView scoreType;
    private TextView scoreYear;
    private TextView scoreMonth;
    private TextView checkEmployee;

    //存放分值表的值的区域
    private LinearLayout gradeLayout;

    //本人小计，领导小计，总分
    private TextView ownTotal;
    private TextView leaderTotal;
    private TextView totalScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_score_list_detail);

        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView tvToolbarRight = (TextView) findViewById(R.id.tv_toolbar_right);
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);

        tvToolbarRight.setText("");
        tvToolbarTitle.setText("考核分值表详情");

        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read as a String and sent unchanged as the assessmentScoreId parameter; inside the
        // callback below, the name id refers to the callback's own request id parameter instead.
        final String id = getIntent().getStringExtra("id");

        //初始化UI
        tableName = (TextView) findViewById(R.id.tv_table_name);
        scoreRule = (TextView) findViewById(R.id.tv_assess_score_rule);
        scoreType = (TextView) findViewById(R.id.tv_assess_score_type);
        scoreYear = (TextView) findViewById(R.id.tv_assess_score_year);
        scoreMonth = (TextView) findViewById(R.id.tv_assess_score_month);
        checkEmployee = (TextView) findViewById(R.id.tv_assess_score_check_employee);
        gradeLayout = (LinearLayout) findViewById(R.id.ll_grade);
        ownTotal = (TextView) findViewById(R.id.tv_assess_own_all);
        leaderTotal = (TextView) findViewById(R.id.tv_assess_leader_all);
        totalScore = (TextView) findViewById(R.id.tv_assess_score_all);

        //网络请求
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl+"assessmentScoreAction!eachJspBrowseAndToList.action")
                .addParams("assessmentScore.assessmentScoreId",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        AssessScoreListDetailBean bean = gson.fromJson(response, AssessScoreListDetailBean.class);
                        if ("success".equals(bean.getResult())) {
                            AssessScoreListDetailBean.AssessmentScoreBean assessScore =  bean.getAssessmentScore();
                            //表格名称
                            tableName.setText(assessScore.getEmployee()+"河长考核评分");

                            scoreRule.setText(assessScore.getCheckRule());
                            scoreType.setText(assessScore.getType());
                            scoreYear.setText(assessScore.getAssessmentYear());
                            scoreMonth.setText(assessScore.getAssessmentMonth());
                            checkEmployee.setText(assessScore.getCheckEmployee());

                            //只能获得到总行数
                            int total = bean.getTotal();
                            //存放本人得分情况
                            String[] ownArray = new String[total];
                            //存放领导给分情况
                            String[] leaderArray = new String[total];
                            //分值表每一行的信息
                            List<AssessScoreListDetailBean.RowsBean> rowList = bean.getRows();

                            //求本人总分
                            int own = 0;
                            // A null or empty own-score string leaves the subtotal blank instead
                            // of showing 0, and leaves every ownArray slot null.
                            if (assessScore.getOwnScore() != null && assessScore.getOwnScore().length() > 0 ) {
                                // Scores are comma-separated in row order; for example "3,5,2"
                                // fills ownArray[0..2] with "3", "5" and "2" and sums own to 10.
                                String[] ownArr = assessScore.getOwnScore().split(",");
                                for ( int i = 0; i < ownArr.length ; i ++ ) {
                                    ownArray[i] = ownArr[i];
                                    // Each piece goes through Integer.parseInt, so it must be a
                                    // plain whole number with no spaces for the sum to be
                                    // computed.
                                    own = own + Integer.parseInt(ownArr[i]);
                                }
                                ownTotal.setText(own+"");
                            } else {
                                ownTotal.setText("");
                            }


                            //求领导总分
                            int leader = 0 ;
                            // Same handling as the own score: split on commas, keep each piece for
                            // its row and add it to the leader subtotal; a null or empty string
                            // shows a blank subtotal.
                            if (assessScore.getLeaderScore() != null && assessScore.getLeaderScore().length() > 0) {
                                String[] leaderArr = assessScore.getLeaderScore().split(",");
                                for ( int i = 0; i < leaderArr.length ; i ++ ) {
                                    leaderArray[i] = leaderArr[i];
                                    leader = leader + Integer.parseInt(leaderArr[i]);
                                }
                                leaderTotal.setText(leader+"");
                            } else {
                                leaderTotal.setText("");
                            }


                            // The overall score is shown as the server sent it rather than being
                            // computed from own plus leader; a null value shows as blank.
                            totalScore.setText(assessScore.getTotalScore() != null ? assessScore.getTotalScore() : "");

                            // With total 0 no rows or dividers are added and the grid stays empty.
                            if ( total > 0 ) {
                                //生成一个 LinearLayout 代表表格中的一行
                                for ( int i = 0; i < total ; i ++ ) {
                                    LinearLayout row = new LinearLayout(AssessScoreListDetailActivity.this);
                                    LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Zero width with weight 1 makes the four cells share the row
                                    // width equally, each 100 pixels tall; this one params object
                                    // is reused for all four cells of the row.
                                    LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(0,100,1f);
                                    row.setLayoutParams(lpRow);
                                    row.setOrientation(LinearLayout.HORIZONTAL);

                                    // 核查项目
                                    TextView label = new TextView(AssessScoreListDetailActivity.this);
                                    label.setText(rowList.get(i).getProgram());
                                    label.setBackgroundColor(Color.parseColor("#F5F5F5"));
                                    label.setGravity(Gravity.CENTER);
                                    label.setTextSize(18f);
                                    label.setTextColor(Color.parseColor("#393939"));
                                    label.setLayoutParams(lpTv);
                                    row.addView(label);

                                    //分值
                                    TextView score = new TextView(AssessScoreListDetailActivity.this);
                                    // If the value is an int, concatenating it with an empty
                                    // string keeps setText from treating it as a string resource
                                    // id.
                                    score.setText(rowList.get(i).getValue()+"");
                                    score.setGravity(Gravity.CENTER);
                                    score.setTextSize(18f);
                                    score.setTextColor(Color.parseColor("#6B6B6B"));
                                    score.setLayoutParams(lpTv);
                                    row.addView(score);

                                    //本人打分
                                    TextView ownScore = new TextView(AssessScoreListDetailActivity.this);
                                    // Slots past the end of the own-score list stay null and show
                                    // blank; for example total 4 with "3,5" shows 3, 5, blank,
                                    // blank.
                                    ownScore.setText(ownArray[i] != null ? ownArray[i] : "");
                                    ownScore.setGravity(Gravity.CENTER);
                                    ownScore.setTextColor(Color.parseColor("#2676B3"));
                                    ownScore.setTextSize(18f);
                                    ownScore.setLayoutParams(lpTv);
                                    row.addView(ownScore);

                                    //领导打分
                                    TextView leaderScore = new TextView(AssessScoreListDetailActivity.this);
                                    // Leader cells follow the same rule and are blank where the
                                    // leader string had no entry for this row.
                                    leaderScore.setText(leaderArray[i] != null ? leaderArray[i] : "");
                                    leaderScore.setGravity(Gravity.CENTER);
                                    leaderScore.setTextColor(Color.parseColor("#2676B3"));
                                    leaderScore.setTextSize(18f);
                                    leaderScore.setLayoutParams(lpTv);
                                    row.addView(leaderScore);

                                    //把这一行添加到表格中
                                    gradeLayout.addView(row);

                                    //创建一个灰色的分割线
                                    LinearLayout line = new LinearLayout(AssessScoreListDetailActivity.this);
                                    LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                                    line.setLayoutParams(lpLine);
                                    line.setBackgroundColor(Color.parseColor("#D9D9D9"));

                                    //把分割线添加到表格中
                                    gradeLayout.addView(line);
                                }
                            }

                        } else {
                            // Any result other than an exact "success" goes to the shared error
                            // handler with the server's message and leaves the fixed fields as
                            // laid out.
                            AppUtils.handleRequestError(AssessScoreListDetailActivity.this, bean.getMessage());
                        }
                    }
                });
    }
}
