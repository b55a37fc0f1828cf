/*
 * Shows a dialog-styled screen offering four ways to deal with an inspection problem, identified
 * by the "taskId" extra. The user can wait, which only closes the screen; handle it personally by
 * opening InspectToHandleQuestionActivity; report it up with a single request; or assign it down
 * to a subordinate. Assigning down first fetches a list of subordinates, which the same row also
 * collapses. Tapping a subordinate opens a confirmation popup, and its confirm button posts the
 * assignment. The "tag", "is_Up" and "is_Sub" extras choose the label wording and which actions
 * appear. Each network action disables the view that started it until the success or error
 * callback turns it back on, which blocks repeated submissions while a request is pending.
 */
package project.jw.android.riverforpublic.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.InspectToHandleQuestionActivity;
import project.jw.android.riverforpublic.adapter.InspectProblemChooseSubMasterAdapter;
import project.jw.android.riverforpublic.bean.ChooseSubMasterBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class InspectProblemDialogActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tvToHandle;
    TextView tvToUp;
    TextView tvWait;
    ImageView imageDown;
    RelativeLayout rlToDown;
    TextView tvDownText;
    RecyclerView recycler;
    InspectProblemChooseSubMasterAdapter masterAdapter;
    LinearLayout rootView;
    TextView tvTitle;
    TextView tvDownSubmit;
    /**
     * Read once in onCreate and sent as the "taskId" form field by all three requests.
     */
    String taskId;

    /**
     * Shared by reference with masterAdapter, which draws the checked row from it. It holds at
     * most one position.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_problem_dialog);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // dimAmount darkens whatever lies behind this window by 40 percent, giving the dialog look
        // while the window wraps its content.
        params.dimAmount = 0.4f;
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setAttributes(params);
        // Touches outside the window do not finish the activity, so the user has to pick one of
        // the actions.
        setFinishOnTouchOutside(false);
        taskId = getIntent().getStringExtra("taskId");
        initViews();


    }

    private void initViews() {

        // Used later as the anchor view that centers the confirmation popup.
        rootView = (LinearLayout)findViewById(R.id.view);

        tvToHandle = (TextView)findViewById(R.id.tv_to_handle);
        tvToHandle.setOnClickListener(this);

        tvDownText = (TextView)findViewById(R.id.textView);

        tvToUp = (TextView)findViewById(R.id.tv_to_up);
        tvToUp.setOnClickListener(this);
        // When the tag extra equals the lake marker, both labels switch to the lake-chief wording.
        // Otherwise the texts from the layout stay.
        if ("湖".equals(getIntent().getStringExtra("tag"))) {
            tvDownText.setText("交办给下级湖长");
            tvToUp.setText("上报给上级湖长");

        }

        tvWait = (TextView)findViewById(R.id.tv_wait);
        tvWait.setOnClickListener(this);
        rlToDown = (RelativeLayout)findViewById(R.id.rl_to_down);

        imageDown = (ImageView)findViewById(R.id.image_down);

        recycler = (RecyclerView)findViewById(R.id.recycler);
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        masterAdapter = new InspectProblemChooseSubMasterAdapter(selectedPositions);
        recycler.setAdapter(masterAdapter);
        masterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: the set is cleared before the new position is added. A tap on
                // the row that is already checked skips the redraw but still opens the
                // confirmation.
                if (!selectedPositions.contains(position)) {
                    selectedPositions.clear();
                    selectedPositions.add(position);
                    masterAdapter.setSelectedPositions(selectedPositions);
                    masterAdapter.notifyDataSetChanged();
                }
                String subMasterName = masterAdapter.getData().get(position).getName();
                // The numeric id is turned into a string because it is sent as a form parameter.
                String subMasterId = masterAdapter.getData().get(position).getId()+"";
                masterAdapter.getData().get(position).getInsId();
                showConfirmPopup(subMasterName, subMasterId);
            }
        });
        rlToDown.setOnClickListener(this);
        // Both actions appear only when their extra is exactly "1". Any other value, or a missing
        // extra, leaves the visibility declared in the layout.
        if ("1".equals(getIntent().getStringExtra("is_Up"))) {
            tvToUp.setVisibility(View.VISIBLE);
        }
        if ("1".equals(getIntent().getStringExtra("is_Sub"))) {
            rlToDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the subordinates who may receive the task. The row is disabled for the whole request
     * and turned back on in both the error and the response path, so repeated taps cannot append
     * the same list twice.
     */
    private void loadDownList() {
        rlToDown.setEnabled(false);
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQuerySubWaterByTask.action")
                .addParams("taskId", taskId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectProblemDialogActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectProblemDialogActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        rlToDown.setEnabled(true);

                    }

                    void handleResponse(String response, int id) {
                        Log.i("loadDown", response);
                        // The body is parsed as ChooseSubMasterBean, and only a result of
                        // "success" is treated as success. Any other result passes the server
                        // message to AppUtils.handleRequestError.
                        ChooseSubMasterBean chooseSubMasterBean = new Gson().fromJson(response, ChooseSubMasterBean.class);
                        if ("success".equals(chooseSubMasterBean.getResult())) {
                            List<ChooseSubMasterBean.DataBean> characterList = chooseSubMasterBean.getData();
                            if (chooseSubMasterBean.getData() != null && chooseSubMasterBean.getData().size() > 0) {
                                // Turning the arrow 180 degrees marks the list as expanded, and
                                // the collapse branch in onClick turns it back to 0.
                                imageDown.setRotation(180);
                                // addData appends, and the list is always empty here, because
                                // onClick only calls loadDownList when the adapter has no rows.
                                masterAdapter.addData(characterList);
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "未查询到下级河长", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(InspectProblemDialogActivity.this, chooseSubMasterBean.getMessage());
                        }

                        rlToDown.setEnabled(true);
                    }
                });
    }

    /**
     * Builds a new popup on each row tap. The tvTitle and tvDownSubmit fields are overwritten to
     * point at the newest popup, and submitToDown disables and re-enables the button through that
     * field.
     */
    private void showConfirmPopup(String subMasterName, final String subMasterId) {
        View popView = getLayoutInflater().inflate(R.layout.popup_inspect_problem_master, null);
        tvTitle = (TextView)popView.findViewById(R.id.tv_title);
        tvTitle.setText("确定交给“" + subMasterName +"”"+ "处理吗?");
        tvDownSubmit = (TextView)popView.findViewById(R.id.tv_down_submit);
        TextView tvReset = (TextView)popView.findViewById(R.id.tv_down_reset);


        final PopupWindow popupWindow = new PopupWindow(popView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        // Sets the alpha of this activity's own window to 0.4, so the whole dialog fades behind
        // the popup. The dismiss listener below sets it back to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popupWindow);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it, and
        // that dismissal also runs the listener that restores the alpha.
        popupWindow.setFocusable(true);
        //点击外部隐藏
        popupWindow.setOutsideTouchable(true);
        //更新状态
        popupWindow.update();

        //显示在指定的位置
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        //关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //让背景变明亮
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        tvDownSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitToDown(popupWindow,subMasterId);
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    
    /**
     * Reports the task to the superior. Success shows a toast and closes this screen. A
     * non-success result goes to AppUtils.handleRequestError. A body that is not JSON shows a
     * data-error toast. The report view is turned back on in every path.
     */
    private void reportUp() {
        tvToUp.setEnabled(false);
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonReportToUpRiverCaptain.action")
                .addParams("taskId", taskId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectProblemDialogActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectProblemDialogActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        tvToUp.setEnabled(true);

                    }

                    void handleResponse(String response, int id) {
                        Log.i("loadUp", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // optString returns an empty string when "result" is missing, so a
                            // response without it counts as a failure.
                            if ("success".equals(object.optString("result"))) {
                                Toast.makeText(InspectProblemDialogActivity.this, "上报成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                AppUtils.handleRequestError(InspectProblemDialogActivity.this, object.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InspectProblemDialogActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                        }

                        tvToUp.setEnabled(true);
                    }
                });
    }

    /**
     * Posts the chosen subordinate's id together with the task id. The popup's confirm button
     * stays disabled until a callback turns it back on.
     */
    private void submitToDown(final PopupWindow popupWindow, String subMasterId) {
        tvDownSubmit.setEnabled(false);
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonReportToSubRiverCaptain.action")
                .addParams("taskId", taskId)
                .addParams("subWaterId", subMasterId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectProblemDialogActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectProblemDialogActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        tvDownSubmit.setEnabled(true);

                    }

                    void handleResponse(String response, int id) {
                        Log.i("loadDownSubmit", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("success".equals(object.optString("result"))) {
                                Toast.makeText(InspectProblemDialogActivity.this, "交办成功", Toast.LENGTH_SHORT).show();
                                // Dismissing before finishing removes the popup window and
                                // restores the window alpha while the activity is still alive.
                                popupWindow.dismiss();
                                finish();
                            } else {
                                AppUtils.handleRequestError(InspectProblemDialogActivity.this, object.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InspectProblemDialogActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                        }
                        tvDownSubmit.setEnabled(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wait:
                finish();
                break;
            case R.id.tv_to_handle:
                Intent intent = new Intent(this, InspectToHandleQuestionActivity.class);
                intent.putExtra("taskId", taskId);
                startActivity(intent);
                // Finishing right after starting the handling screen means Back from there does
                // not return to this dialog.
                finish();
                break;
            case R.id.rl_to_down:
                // The row acts as a toggle. Worked example: the first tap fetches, say, 3
                // subordinates and turns the arrow; the second tap clears those 3 rows and the
                // selection and turns the arrow back; the third tap fetches again.
                if (masterAdapter.getData().size() > 0) {
                    imageDown.setRotation(0);
                    selectedPositions.clear();
                    // Clears the adapter's own list in place through getData, and
                    // notifyDataSetChanged then redraws the empty list.
                    masterAdapter.getData().clear();
                    masterAdapter.notifyDataSetChanged();
                } else {
                    loadDownList();
                }
                break;
            case R.id.tv_to_up:
                reportUp();
                break;
        }
    }
}
