/*
 * Shows one appraisal record and lets the user submit a self-score from 0 to 100, with optional
 * text, when no self-score has been stored yet. onCreate reads the record id from the intent,
 * binds the views in initViews, then calls loadDetail, which posts the id and passes a successful
 * parsed reply to showDetail. showDetail fills the fields and switches the screen between
 * read-only and editable modes, and it also shows or hides the reviewer section. Tapping submit
 * hides the keyboard, submit validates the typed number, and submitScore posts it; after a success
 * or an unreadable reply the detail is loaded again. appraisalId is the state that every request
 * shares.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SupervisionAssessmentDetailBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class NWSelfEvaluationActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView employeeNameView;
    private TextView departmentView;
    private TextView peopleNatureView;
    private TextView companyView;
    private TextView terminalCountView;
    private TextView assessScopeView;
    private TextView attendanceRateView;
    private TextView processingRateView;
    private TextView terminalFailureRateView;
    private TextView deliveryRateView;
    private TextView sysScoreView;
    private EditText selfScoreEdit;
    private TextView submitButton;
    /**
     * Read from the "appraisalId" intent extra, with 0 when the extra is absent; both the load
     * request and the submit request send it as "appraisal.appraisalId".
     */
    private int appraisalId;
    private TextView classificationView;
    private TextView scoreView;
    private TextView assessDateView;
    private TextView assessorsView;
    private LinearLayout classificationLayout;
    private LinearLayout scoreLayout;
    private LinearLayout assessDateLayout;
    private LinearLayout assessorsLayout;
    private final String TAG = "SelfEvaluation";
    private LinearLayout selfContentLayout;
    private EditText selfContentEdit;
    private TextView selfContentView;
    private TextView classificationContentView;
    private LinearLayout classificationContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwself_evaluation);
        appraisalId = getIntent().getIntExtra("appraisalId", 0);
        // initViews must run before loadDetail, because the response callback writes straight into
        // the view fields that initViews assigns.
        initViews();

        loadDetail();
    }


    private void initViews() {
        ImageView tvToolbarBack = findViewById(R.id.img_toolbar_back);
        tvToolbarBack.setOnClickListener(this);
        TextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText("考核详情");


        employeeNameView = findViewById(R.id.tv_employeeName);
        departmentView = findViewById(R.id.tv_department);
        peopleNatureView = findViewById(R.id.tv_peopleNature);
        companyView = findViewById(R.id.tv_belong_company);
        terminalCountView = findViewById(R.id.tv_terminalCount);
        assessScopeView = findViewById(R.id.tv_assess_scope);
        terminalFailureRateView = findViewById(R.id.tv_terminalFailureRate);
        deliveryRateView = findViewById(R.id.tv_deliveryRate);
        processingRateView = findViewById(R.id.tv_processingRate);
        attendanceRateView = findViewById(R.id.tv_attendanceRate);
        sysScoreView = findViewById(R.id.tv_sysScore);
        selfScoreEdit = findViewById(R.id.et_self_evaluation);
        classificationLayout = findViewById(R.id.ll_classification);
        classificationView = findViewById(R.id.tv_classification);
        scoreLayout = findViewById(R.id.ll_score);
        scoreView = findViewById(R.id.tv_score);
        assessDateLayout = findViewById(R.id.ll_assessDate);
        assessDateView = findViewById(R.id.tv_assessDate);
        assessorsLayout = findViewById(R.id.ll_assessors);
        assessorsView = findViewById(R.id.tv_assessors);

        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        selfContentLayout = findViewById(R.id.ll_self_evaluation_content);
        selfContentEdit = findViewById(R.id.et_self_evaluation_content);
        selfContentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Asks the parent views not to intercept this touch sequence, so a surrounding
                // container does not take over drags meant for the multi-line content field;
                // returning false leaves the field's own touch handling in place.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        selfContentView = findViewById(R.id.tv_self_evaluation_content);

        classificationContentLayout = findViewById(R.id.ll_classification_content);
        classificationContentView = findViewById(R.id.tv_classification_content);
    }

    /**
     * Called from onCreate and again from submitScore, so each reply redraws the whole screen from
     * what the server returns. The body is parsed with Gson, and only a result of "success"
     * reaches showDetail; any other result hands its message to AppUtils.handleRequestError.
     */
    private void loadDetail() {
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "appraisalManagementAction_eachJsonQueryContentList20200606.action")
                .addParams("appraisal.appraisalId", appraisalId + "")
                .build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the screen only gets a toast, so the fields keep whatever
                // they last showed, which is blank on the first load.
                Log.e(TAG, "loadDetailData()", e);
                Toast.makeText(NWSelfEvaluationActivity.this, "加载详情失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "response = " + response);
                Gson gson = new Gson();
                SupervisionAssessmentDetailBean supervisionAssessmentDetailBean = gson.fromJson(response, SupervisionAssessmentDetailBean.class);
                String result = supervisionAssessmentDetailBean.getResult();
                if ("success".equals(result)) {
                    showDetail(supervisionAssessmentDetailBean);
                } else {
                    AppUtils.handleRequestError(NWSelfEvaluationActivity.this, supervisionAssessmentDetailBean.getMessage());
                }
            }
        });

    }


    private void showDetail(SupervisionAssessmentDetailBean supervisionAssessmentDetailBean) {
        // Each rate is shown with a percent sign appended, so an attendance rate of 95 appears as
        // "95%".
        String attendanceRateStr = supervisionAssessmentDetailBean.getAttendanceRate() + "%";
        String processingRateStr = supervisionAssessmentDetailBean.getProcessingRate() + "%";
        String terminalFailureRateStr = supervisionAssessmentDetailBean.getTerminalFailureRate() + "%";
        String deliveryRateStr = supervisionAssessmentDetailBean.getDeliveryRate() + "%";


        SupervisionAssessmentDetailBean.RowsBean rowsBean = supervisionAssessmentDetailBean.getRows();

        String company = rowsBean.getCompany();
        String employeeName = rowsBean.getEmployeeName();
        String department = rowsBean.getDepartment();
        String peopleNature = rowsBean.getPeopleNature();
        String terminalCount = rowsBean.getTerminalCount();
        // The assessment period is shown as its start and end values joined by "~", as in
        // "start~end".
        String assessScope = rowsBean.getStartScopeDate() + "~" + rowsBean.getEndScopeDate();
        int sysScore = rowsBean.getSysScore();

        String selfScore = rowsBean.getSelfScore();
        String classification = rowsBean.getClassification();
        String score = rowsBean.getScore();
        String assessDate = rowsBean.getAssessDate();
        String assessors = rowsBean.getAssessors();


        employeeNameView.setText(employeeName);
        departmentView.setText(department);
        peopleNatureView.setText(peopleNature);
        companyView.setText(company);
        terminalCountView.setText(terminalCount);
        assessScopeView.setText(assessScope);
        attendanceRateView.setText(attendanceRateStr);
        processingRateView.setText(processingRateStr);
        terminalFailureRateView.setText(terminalFailureRateStr);
        deliveryRateView.setText(deliveryRateStr);
        // sysScore is an int, so it is converted to a String first; setText(int) would treat the
        // number as a string resource id.
        sysScoreView.setText(String.valueOf(sysScore));

        // A non-empty selfScore means a self-assessment is already stored. The score field is
        // locked and submit is hidden, and the stored text is shown read-only if there is any;
        // otherwise the whole content block is hidden. A null or empty selfScore takes the
        // editable branch.
        if (!TextUtils.isEmpty(selfScore)) {
            selfScoreEdit.setText(selfScore);
            selfScoreEdit.setEnabled(false);
            submitButton.setVisibility(View.GONE);

            String selfContext = rowsBean.getSelfContext();
            if (!TextUtils.isEmpty(selfContext)) {
                selfContentLayout.setVisibility(View.VISIBLE);
                selfContentView.setVisibility(View.VISIBLE);
                selfContentView.setText(selfContext);
                selfContentEdit.setVisibility(View.GONE);
            } else {
                selfContentLayout.setVisibility(View.GONE);
            }

        } else {
            // Both branches set the visibility and enabled state explicitly, so the screen is
            // right however an earlier call to showDetail left it.
            submitButton.setVisibility(View.VISIBLE);
            selfScoreEdit.setEnabled(true);

            selfContentLayout.setVisibility(View.VISIBLE);
            selfContentEdit.setVisibility(View.VISIBLE);
        }


        // Only a state of exactly "1" reveals the reviewer's classification, score, date and
        // assessors, together with the divider view. Any other value, including null, hides them,
        // because the equals call is made on the literal.
        String state = rowsBean.getState();
        if ("1".equals(state)) {
            findViewById(R.id.view).setVisibility(View.VISIBLE);
            classificationLayout.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.VISIBLE);
            assessDateLayout.setVisibility(View.VISIBLE);
            assessorsLayout.setVisibility(View.VISIBLE);
            classificationView.setText(classification);
            scoreView.setText(score);
            assessDateView.setText(assessDate);
            assessorsView.setText(assessors);


            String memo = rowsBean.getMemo();
            // This method only ever makes the memo block visible and never hides it, so when the
            // memo is empty the block keeps the visibility it already had.
            if (!TextUtils.isEmpty(memo)) {
                classificationContentLayout.setVisibility(View.VISIBLE);
                classificationContentView.setText(memo);
            }

        } else {
            findViewById(R.id.view).setVisibility(View.GONE);
            classificationLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.GONE);
            assessDateLayout.setVisibility(View.GONE);
            assessorsLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;

            case R.id.tv_submit:
                // The soft keyboard is dismissed before submit runs, whether or not the validation
                // then passes.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                submit();
                break;
        }
    }

    /**
     * The button is disabled while the request is in flight, so a second tap cannot send a
     * duplicate, and both callbacks enable it again. The content text is trimmed, so text that is
     * only whitespace is sent as an empty string.
     */
    private void submitScore(int score) {
        //提交自评分数
        submitButton.setEnabled(false);
        String selfEvaluationContent = selfContentEdit.getText().toString().trim();
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "appraisalManagementAction_eachJsonAssess.action")
                .addParams("appraisal.appraisalId", appraisalId + "")
                .addParams("appraisal.selfScore", score + "")
                .addParams("appraisal.selfContext", TextUtils.isEmpty(selfEvaluationContent)?"":selfEvaluationContent)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "submit()", e);
                submitButton.setEnabled(true);
                Toast.makeText(NWSelfEvaluationActivity.this, "提交自评失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "submit() response = " + response);
                submitButton.setEnabled(true);

                // The reply is read with JSONObject rather than the bean. optString returns "" for
                // a missing key, so a reply without "result" falls into the error branch.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    if ("success".equals(result)) {
                        Toast.makeText(NWSelfEvaluationActivity.this, "自评成功", Toast.LENGTH_SHORT).show();
                        // Reloading lets showDetail redraw from the stored record, which locks the
                        // score field when the server returns the saved score.
                        loadDetail();
                    } else {
                        String message = jsonObject.optString("message");
                        AppUtils.handleRequestError(NWSelfEvaluationActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NWSelfEvaluationActivity.this, "提交自评失败", Toast.LENGTH_SHORT).show();
                    // Even when the reply cannot be parsed, the detail is reloaded so the screen
                    // shows whatever the server actually holds.
                    loadDetail();
                }
            }
        });
    }


    /**
     * Validation runs in this order. Empty input gives a prompt and keeps the field. Input that is
     * not an int, such as "9.5" or a number beyond int range, throws NumberFormatException and
     * clears the field. A value such as 120 or -1 fails the range check and also clears the field.
     * Both 0 and 100 are accepted and passed on to submitScore.
     */
    private void submit() {
        try {
            String selfScoreStr = selfScoreEdit.getText().toString();
            if (TextUtils.isEmpty(selfScoreStr)) {
                Toast.makeText(this, "请输入自评分数(0-100)", Toast.LENGTH_SHORT).show();
            } else {
                int selfScore = Integer.parseInt(selfScoreStr);
                if (selfScore > 100 || selfScore < 0) {
                    Toast.makeText(this, "自评分数应为0-100", Toast.LENGTH_SHORT).show();
                    selfScoreEdit.setText("");
                } else {
                    submitScore(selfScore);
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this, "自评分数应为0-100", Toast.LENGTH_SHORT).show();
            selfScoreEdit.setText("");
        }
    }
}
