/*
 * Shows a river office's monthly problem-handling statistics: totals, handled, unhandled and
 * overdue counts, a handled ratio with a circular progress view, and the change against the
 * previous month. Loading starts only from a sticky "changeSelectedTime" event bus message that
 * carries the month. When the page is hidden, that load is deferred through pendingLoad until
 * setUserVisibleHint(true). Each load shows a blocking progress dialog, requests the report for
 * selectedMonth and fills the views from the JSON "data" object. Errors are shown to the user only
 * while the page is visible.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CircularProgressView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class ProblemStatementFragment extends Fragment{
    @BindView(R.id.progressView)
    CircularProgressView progressView;
    @BindView(R.id.tv_problem_count)
    TextView tvProblemCount;
    @BindView(R.id.tv_problem_handled)
    TextView tvProblemHandled;
    @BindView(R.id.tv_problem_no_handle)
    TextView tvProblemNoHandle;
    @BindView(R.id.tv_problem_handle_timeout)
    TextView tvProblemHandleTimeout;
    @BindView(R.id.tv_problem_handled_count)
    TextView tvProblemHandledCount;
    @BindView(R.id.tv_handled_ratio)
    TextView tvHandledRatio;
    @BindView(R.id.tv_handled_last_month_ratio)
    TextView tvHandledLastMonthRatio;
    @BindView(R.id.iv_handled_last_month_ratio)
    ImageView ivHandledLastMonthRatio;
    Unbinder unbinder;

    /**
     * Used only if a load runs before any month event has arrived. In practice each load is
     * preceded by an event that overwrites it.
     */
    private String selectedMonth = "2020-07"; // 默认选择的年月


    /**
     * Set only through setUserVisibleHint, so a page that is never shown by a pager stays false,
     * defers every load and reports no errors.
     */
    private boolean visibleToUser;

    /**
     * Records that a month change arrived while hidden. It is cleared just before the deferred
     * load runs, so becoming visible again does not reload a second time.
     */
    private boolean pendingLoad;

    public ProblemStatementFragment() {

    }

    public static ProblemStatementFragment newInstance() {
        ProblemStatementFragment fragment = new ProblemStatementFragment();
        Log.e("xxxxxxxxx" ,  "ProblemStatementFragment  初始化");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_problem_statement_riveroffice, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registering here delivers any stored sticky event at once, which is what triggers the
        // first load for a newly created view.
        EventBus.getDefault().register(this);
        return rootView;
    }




    /**
     * Each call opens its own dialog and sends its own request. Nothing cancels an earlier one, so
     * responses for overlapping calls can arrive in either order.
     */
    private void loadStatistics() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        // The dialog cannot be dismissed by the user, so it blocks the screen until one of the two
        // callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        String url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/head_office/task_report";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("time", selectedMonth)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                // A missing or null "data" leaves every counter showing its
                                // previous value.
                                JSONObject data = jsonObject.optJSONObject("data");

                                // The getView() check skips updates once the view is gone, because
                                // unbind() has then nulled every bound field.
                                if (data != null && getView() != null) {
                                    tvProblemCount.setText(data.optString("allTotal")); //问题总数
                                    tvProblemHandled.setText(data.optString("processedTotal")); // 已处理
                                    tvProblemNoHandle.setText(data.optString("untreatedTotal")); //未处理
                                    tvProblemHandleTimeout.setText(data.optString("timeOutTotal")); // 超期
                                    // Shows the same processedTotal value as tvProblemHandled in a
                                    // second place.
                                    tvProblemHandledCount.setText(data.optString("processedTotal")); // 已处理
                                    //从0-1之间的字符串
                                    try {
                                        String h_ratio_str = data.optString("processRate"); // 已处理占比
                                        // An absent or empty rate counts as 0. A non-numeric
                                        // string throws, and the catch below clears the text.
                                        h_ratio_str = TextUtils.isEmpty(h_ratio_str) ? "0" : h_ratio_str;
                                        double h_ratio_f = Double.parseDouble(h_ratio_str);

                                        // The server rate is a 0–1 fraction. For example, "0.756"
                                        // becomes 75.6, which displays as "75.60%" and sets the
                                        // progress to (int) 75.6 = 75.
                                        h_ratio_f = h_ratio_f * 100;
                                        tvHandledRatio.setText(String.format("%.2f", h_ratio_f) + "%");
                                        // A rate between 0 and 1 percent, for example 0.005 → 0.5,
                                        // would truncate to 0 and show an empty ring, so the
                                        // progress is raised to 1 to stay visible.
                                        if (h_ratio_f>0 && h_ratio_f <1) {
                                            progressView.setProgress(1);
                                        } else {
                                            progressView.setProgress((int) h_ratio_f);
                                        }
                                    } catch (Exception e) {
                                        // On a parse failure only the ratio text is cleared; the
                                        // progress view keeps its previous value.
                                        e.printStackTrace();
                                        tvHandledRatio.setText("");
                                    }


                                    try {
                                        String hr_ratio_str = data.optString("varyRate"); //已处理-增长率
                                        hr_ratio_str = TextUtils.isEmpty(hr_ratio_str) ? "0" : hr_ratio_str;
                                        double hr_ratio_f = Double.parseDouble(hr_ratio_str);
                                        // varyRate is also a fraction and may be negative. For
                                        // example, "-0.12" becomes -12 and displays as "12.00%"
                                        // with the decline icon, while "0.05" displays as "5.00%"
                                        // with the rise icon.
                                        hr_ratio_f = hr_ratio_f * 100;
                                        //0 - 100
                                        if (hr_ratio_f == 0) {
                                            // No change since last month shows a dash placeholder
                                            // in a neutral color and hides the arrow.
                                            tvHandledLastMonthRatio.setTextColor(Color.parseColor("#96979C"));
                                            tvHandledLastMonthRatio.setText("\t-"+"-");
                                            ivHandledLastMonthRatio.setBackgroundColor(Color.TRANSPARENT);
                                        } else if (hr_ratio_f > 0) {
                                            tvHandledLastMonthRatio.setTextColor(Color.parseColor("#1cc282"));
                                            tvHandledLastMonthRatio.setText(String.format("%.2f", hr_ratio_f) + "%");
                                            ivHandledLastMonthRatio.setBackgroundResource(R.mipmap.icon_rise);
                                        } else {
                                            // A decline shows its absolute value, so the sign is
                                            // carried only by the color and the icon.
                                            tvHandledLastMonthRatio.setTextColor(Color.parseColor("#FF8221"));
                                            tvHandledLastMonthRatio.setText(String.format("%.2f", Math.abs(hr_ratio_f)) + "%");
                                            ivHandledLastMonthRatio.setBackgroundResource(R.mipmap.icon_decline);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        tvHandledLastMonthRatio.setText("");
                                    }
                                }
                            } else {
                                if (visibleToUser) {
                                    AppUtils.handleRequestError(getContext(), jsonObject.optString("msg"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body reaches here. The dialog is still dismissed below
                            // because this catch does not return.
                            if (visibleToUser) {
                                Toast.makeText(getActivity(), "解析失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reached after the success, non-success and JSON-error paths alike, so
                        // the blocking dialog is closed in each of them.
                        progressDialog.dismiss();

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (visibleToUser) {
                            Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                });


    }

    /**
     * 当时间选择改变时，重新加载数据
     */
    private void reloadData() {
        loadStatistics();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible runs any load deferred while hidden, so the user sees the latest
        // selected month.
        if (isVisibleToUser) {
            visibleToUser = true;
            loadIfPending();

        } else {
            visibleToUser = false;
        }
    }

    private void loadIfPending() {
        // Both conditions are checked because this is called only from the visible branch, yet the
        // flag may not be set.
        if (pendingLoad && visibleToUser) {
            pendingLoad = false;
            reloadData();
        }
    }


    /**
     * A sticky subscription means the last posted month event is delivered again when the
     * subscriber registers. A view created after the month was chosen still receives it.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(MessageEvent msg) {
        String message = msg.getMessage();
        // The match ignores case, and the month must be stored under the key "selectedTime".
        if ("changeSelectedTime".equalsIgnoreCase(message)) {
            selectedMonth = msg.getData().get("selectedTime");
            refreshIfVisible();
        }
    }

    private void refreshIfVisible() {
        if (visibleToUser) {
            reloadData();
        } else {
            pendingLoad = true;
        }
    }

    @Override
    public void onDestroyView() {
        // unbind() runs before unregister, so an event delivered in between would find null view
        // fields. A response arriving later is caught by the getView() check.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
