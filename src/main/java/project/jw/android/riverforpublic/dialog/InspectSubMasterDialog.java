/*
 * Offers the next steps for one inspection task identified by "taskId": open the handling screen,
 * report the task upward, wait, or pick a subordinate from a list fetched from the server.
 * onCreateView reads the arguments, wires the views and builds the list adapter over the shared
 * selectedPositions set, and onStart then sizes the window from the is_Up and is_Sub flags read
 * there. Picking a list row goes to the OnSubMasterChosenListener with the person's name and id.
 * Both network calls post taskId to ApiUrls.zhihuiServerAltUrl and disable their trigger view
 * until an answer arrives.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

public class InspectSubMasterDialog extends DialogFragment implements View.OnClickListener {
    private String taskId;

    private OnSubMasterChosenListener onChooseListener;
    public InspectSubMasterDialog setOnChooseListener(OnSubMasterChosenListener listener) {
        this.onChooseListener = listener;
        return this;
    }

    private LinearLayout rootLayout;
    private TextView handleButton;
    private TextView titleText;
    private TextView upButton;
    private TextView waitButton;
    private RelativeLayout downLayout;
    private ImageView downArrow;
    private RecyclerView recyclerView;

    private InspectProblemChooseSubMasterAdapter adapter;
    /**
     * Holds at most one adapter position, the row currently selected. The same set object is given
     * to the adapter, so clearing or filling it here changes what the adapter draws after a
     * refresh.
     */
    private Set<Integer> selectedPositions;
    /**
     * "1" means the matching option is offered, and any other value, null included, leaves it out.
     * Both flags are read in onCreateView.
     */
    private String isUp;
    private String isSub;

    public InspectSubMasterDialog() {
        this.selectedPositions = new HashSet<>();
    }

    public static InspectSubMasterDialog newInstance(Bundle args) {
        InspectSubMasterDialog fragment = new InspectSubMasterDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                // onStart runs after onCreateView, so isUp and isSub are already read. Height
                // follows how many optional sections are shown: both flags "1" gives 380, neither
                // gives 284, and exactly one gives 332, each passed through AppUtils.dipToPixels
                // along with a width of 278.
                if("1".equals(isUp) && "1".equals(isSub)){
                    window.setLayout(AppUtils.dipToPixels(getContext(), 278.0F, ""),AppUtils.dipToPixels(getContext(), 380.0F, ""));
                } else if(!"1".equals(isUp) && !"1".equals(isSub)){
                    window.setLayout(AppUtils.dipToPixels(getContext(), 278.0F, ""),AppUtils.dipToPixels(getContext(), 284.0F, ""));
                } else{
                    window.setLayout(AppUtils.dipToPixels(getContext(), 278.0F, ""),AppUtils.dipToPixels(getContext(), 332.0F, ""));
                }

                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.fragment_inspect_problem_dialog, container, false);

        Bundle bundle = getArguments();
        // A missing key leaves the field null, which every flag check below treats the same as a
        // value other than "1".
        taskId = bundle.getString("taskId");
        isUp= bundle.getString("is_Up");
        isSub= bundle.getString("is_Sub");

        rootLayout = view.findViewById(R.id.view);
        handleButton = view.findViewById(R.id.tv_to_handle);
        handleButton.setOnClickListener(this);

        titleText = view.findViewById(R.id.textView);
        upButton = view.findViewById(R.id.tv_to_up);
        upButton.setOnClickListener(this);
        // Only the exact tag "湖" swaps the title and up-button text to the lake wording; otherwise
        // the layout's own text stays.
        if("湖".equals(bundle.getString("tag"))){
            titleText.setText("交办给下级湖长");
            upButton.setText("上报给上级湖长");
        }

        waitButton = view.findViewById(R.id.tv_wait);
        waitButton.setOnClickListener(this);

        downLayout = view.findViewById(R.id.rl_to_down);
        downArrow = view.findViewById(R.id.image_down);

        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new InspectProblemChooseSubMasterAdapter(selectedPositions);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: tapping a new row replaces the previous one and redraws the
                // list, so a selection of {2} followed by a tap on row 5 gives {5}. Tapping the
                // already selected row skips the redraw but still reports the choice below.
                if (!selectedPositions.contains(position)) {
                    selectedPositions.clear();
                    selectedPositions.add(position);
                    InspectSubMasterDialog.this.adapter.setSelectedPositions(selectedPositions);
                    InspectSubMasterDialog.this.adapter.notifyDataSetChanged();
                }
                String username = InspectSubMasterDialog.this.adapter.getData().get(position).getName();
                // The id is turned into a String by concatenation before it is passed to the
                // listener.
                String subid=InspectSubMasterDialog.this.adapter.getData().get(position).getId()+"";
                InspectSubMasterDialog.this.adapter.getData().get(position).getInsId();
                // The dialog stays open after a choice. Closing it is left to the listener, which
                // receives this fragment.
                InspectSubMasterDialog.this.notifyChosen(username,subid);
            }
        });


        downLayout.setOnClickListener(this);

        // Both views are only ever switched to VISIBLE here. When a flag is not "1" they keep the
        // visibility set in the layout.
        if("1".equals(isUp)){
            upButton.setVisibility(View.VISIBLE);
        }

        if("1".equals(isSub)){
            downLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void notifyChosen(String username,String subid) {
        if (null != onChooseListener) {
            onChooseListener.onChosen(this, username,subid);
        }
    }

    /**
     * 交办给下级 获取下级列表
     */
    private void loadSubWaters() {
        // Disabling the row stops repeated taps from starting a second request, and both callbacks
        // enable it again.
        downLayout.setEnabled(false);
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl+ "taskAction!eachJsonQuerySubWaterByTask.action")
                .addParams("taskId", taskId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        downLayout.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("loadDown", response);

                        ChooseSubMasterBean chooseMasterBean = AppUtils.fromJsonOrNull(response, ChooseSubMasterBean.class);
                        if (null == chooseMasterBean) {
                            Toast.makeText(MyApp.getAppContext(), "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                        } else if ("success".equals(chooseMasterBean.getResult())) {
                            List<ChooseSubMasterBean.DataBean> subMaters = chooseMasterBean.getData();
                            // Rows are appended, not replaced, but onClick only calls this load
                            // when the list is empty, so results do not pile up. Turning the arrow
                            // to 180 marks the list as open.
                            if (null != chooseMasterBean.getData() && chooseMasterBean.getData().size() > 0) {
                                downArrow.setRotation(180);
                                adapter.addData(subMaters);
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "未查询到下级河长", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Covers a parseable answer whose result is not "success"; its message
                            // goes to AppUtils.handleRequestError.
                            AppUtils.handleRequestError(MyApp.getAppContext(), chooseMasterBean.getMessage());
                        }
                        downLayout.setEnabled(true);
                    }
                });
    }

    /**
     * 上报给上级
     */
    private void reportToUpRiver() {
        // Same guard as in loadSubWaters: the button stays disabled until one of the callbacks
        // runs.
        upButton.setEnabled(false);
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl+ "taskAction!eachJsonReportToUpRiverCaptain.action")
                .addParams("taskId", taskId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        upButton.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int i) {

                        Log.i("loadUp", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("success".equals(json.optString("result"))) {
                                Toast.makeText(MyApp.getAppContext(), "上报成功", Toast.LENGTH_SHORT).show();
                                // The dialog closes only on success. On failure it stays open with
                                // the button enabled again. It also closes while the screen is in the
                                // background; once the screen is gone there is nothing left to close.
                                if (getActivity() != null) {
                                    dismissAllowingStateLoss();
                                }
                            } else {
                                // A result other than "success" leaves the dialog open and passes
                                // the server message to AppUtils.handleRequestError.
                                AppUtils.handleRequestError(getContext(), json.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A response that is not JSON lands here and shows a data error toast
                            // instead of closing the dialog.
                            e.printStackTrace();
                            Toast.makeText(MyApp.getAppContext(), "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                        }
                        upButton.setEnabled(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_to_down:
                // The down row toggles. A non-empty list means it is open, so the tap collapses it
                // by clearing the selection and the rows and turning the arrow back to 0. An empty
                // list triggers a fresh load.
                if (adapter.getData().size() > 0) {
                    downArrow.setRotation(0);
                    selectedPositions.clear();
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    loadSubWaters();
                }
                break;
            case R.id.tv_to_handle:
                // The handling screen receives the same taskId, and the dialog closes right after
                // starting it.
                Intent intent = new Intent(getContext(), InspectToHandleQuestionActivity.class);
                intent.putExtra("taskId", taskId);
                startActivity(intent);
                dismiss();
                break;
            case R.id.tv_to_up:
                reportToUpRiver();
                break;
            case R.id.tv_wait:
                // Waiting just closes the dialog without calling any listener or the server.
                dismiss();
                break;
            default:
                break;
        }
    }


    public interface OnSubMasterChosenListener {
        /**
         * subid is the chosen row's id as text, and fragment is this dialog.
         */
        void onChosen(DialogFragment fragment, String username,String subid);
    }
}
