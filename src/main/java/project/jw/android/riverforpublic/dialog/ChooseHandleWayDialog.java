/*
 * A bottom-anchored dialog fragment where the user picks one way to handle a task, then confirms
 * it. The argument Bundle decides which option rows are shown, and the project flag and role do
 * the same. Tapping a row stores its code in handleWayCode and checks only that row's radio icon
 * in optionIcons. Choosing the sub-master row shows a list, which is fetched by taskId the first
 * time it is empty. Picking an item in that list keeps its index in selectedPosition. The confirm
 * button then calls the one callback that matches the stored code, so callers should set the
 * callbacks through the chained setters before the dialog is shown.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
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
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ChooseSubMasterAdapter;
import project.jw.android.riverforpublic.bean.ChooseSubMasterBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class ChooseHandleWayDialog extends DialogFragment implements
        View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private final String logTag = "ChooseHandleWay";

    /**
     * Comes from the "taskId" argument and is the only parameter posted when the sub-master list
     * is loaded.
     */
    private String taskId;

    /**
     * Starts at "0", so confirming without tapping any row takes the self-handle path.
     */
    private String handleWayCode = "0";//交办方式编码，0、1、2、3、4对应的就是自行处理、交办子河长、上报、联系部门、问题流转

    //子河长adapter，只有点击【交办子河长】且列表为空时才会请求数据显示列表
    private ChooseSubMasterAdapter subMasterAdapter;

    /**
     * Visible only while the sub-master option is the current choice; every other row click hides
     * it.
     */
    private RecyclerView subMasterList;

    private ImageView selfHandleImage;

    private SelfHandleCallback selfHandleCallback;
    private SubMasterCallback subMasterCallback;
    private SuperiorCallback superiorCallback;
    private ProblemCirculationCallback problemCirculationCallback;
    private ContactDepartmentCallback contactDepartmentCallback;

    //选中的item position，最多只有一个在该集合里
    private Set<Integer> selectedPositions = new HashSet<>();

    //选项icon集合
    private List<ImageView> optionIcons = new ArrayList<>();

    //点击"交办子河长"时，被选中的item position
    //-1为没有选中，0为选择第一项，以此类推
    private int selectedPosition = -1;

    public ChooseHandleWayDialog() {
        //空构造函数
        super();
    }

    /**
     * Each setter returns this so calls can be chained. A callback left null makes confirming that
     * option do nothing.
     */
    public ChooseHandleWayDialog setSelfHandleCallback(
            SelfHandleCallback selfHandleCallback) {
        this.selfHandleCallback = selfHandleCallback;
        return this;
    }

    public ChooseHandleWayDialog setSubMasterCallback(
            SubMasterCallback subMasterCallback) {
        this.subMasterCallback = subMasterCallback;
        return this;
    }

    public ChooseHandleWayDialog setSuperiorCallback(
            SuperiorCallback superiorCallback) {
        this.superiorCallback = superiorCallback;
        return this;
    }

    public ChooseHandleWayDialog setProblemCirculationCallback(
            ProblemCirculationCallback problemCirculationCallback) {
        this.problemCirculationCallback = problemCirculationCallback;
        return this;
    }

    public ChooseHandleWayDialog setContactDepartmentCallback(
            ContactDepartmentCallback contactDepartmentCallback) {
        this.contactDepartmentCallback = contactDepartmentCallback;
        return this;
    }

    /**
     * Expects the string keys "taskId", "is_Up" and "is_Sub", which onCreateView reads.
     */
    public static ChooseHandleWayDialog newInstance(Bundle params) {
        ChooseHandleWayDialog fragment = new ChooseHandleWayDialog();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Runs after the window exists, so full width, wrapped height and bottom gravity take effect
     * here rather than in onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();
        // set the width of dialog
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_handle_way_dialog, container, false);

        // The arguments are read without a null check, so the dialog must be built through
        // newInstance with a Bundle.
        Bundle bundle = getArguments();
        taskId = bundle.getString("taskId");

        String is_Up = bundle.getString("is_Up");
        String is_Sub = bundle.getString("is_Sub");

        //各选项的点击事件
        LinearLayout selfHandleLayout = (LinearLayout) view.findViewById(R.id.ll_self_handle);
        selfHandleLayout.setOnClickListener(this);
        selfHandleImage = (ImageView) view.findViewById(R.id.iv_self_handle);
        optionIcons.add(selfHandleImage);

        // The row is made visible and clickable only when the flag is exactly "1". A missing or
        // different value leaves it as the layout defines it and keeps its icon out of
        // optionIcons.
        if ("1".equals(is_Sub)) {
            LinearLayout subMasterLayout = (LinearLayout) view.findViewById(R.id.ll_to_sub);
            subMasterLayout.setVisibility(View.VISIBLE);
            subMasterLayout.setOnClickListener(this);
            ImageView subMasterImage = (ImageView) view.findViewById(R.id.iv_to_sub);
            optionIcons.add(subMasterImage);
        }
        if ("1".equals(is_Up)) {
            LinearLayout superiorLayout = (LinearLayout) view.findViewById(R.id.ll_to_superior);
            superiorLayout.setVisibility(View.VISIBLE);
            superiorLayout.setOnClickListener(this);
            ImageView superiorImage = (ImageView) view.findViewById(R.id.iv_to_superior);
            optionIcons.add(superiorImage);
        }
        // Only when the project flag is "0" is one of the last two rows added. The role picks
        // which one, and the two never appear together.
        if ("0".equals(AppUtils.getProjectFlag())) {
            String role = AppUtils.getRole();
            //当前登录人是职能部门或河长办时显示“问题流转”，否则显示“联系部门”
            if (role.contains("职能部门") || role.contains("河长办")) {
                LinearLayout problemCirculation = (LinearLayout) view.findViewById(R.id.ll_problem_circulation);
                problemCirculation.setVisibility(View.VISIBLE);
                problemCirculation.setOnClickListener(this);
                ImageView problemCirculationImage = (ImageView) view.findViewById(R.id.iv_problem_circulation);
                optionIcons.add(problemCirculationImage);
            } else {
                LinearLayout contactDepartment = (LinearLayout) view.findViewById(R.id.ll_to_contact_department);
                contactDepartment.setVisibility(View.VISIBLE);
                contactDepartment.setOnClickListener(this);
                ImageView contactDepartmentImage = (ImageView) view.findViewById(R.id.iv_to_contact_department);
                optionIcons.add(contactDepartmentImage);
            }
        }

        //确定按钮
        TextView confirmButton = (TextView) view.findViewById(R.id.tv_submit);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChoice();
            }
        });

        //子河长查询结果列表
        subMasterList = (RecyclerView) view.findViewById(R.id.rv_sub_river_master);
        subMasterList.setLayoutManager(new LinearLayoutManager(getContext()));
        subMasterList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter is built on the same set that onItemClick edits, and that set is passed back
        // on every click.
        subMasterAdapter = new ChooseSubMasterAdapter(selectedPositions);
        subMasterList.setAdapter(subMasterAdapter);
        subMasterAdapter.setOnItemClickListener(this);

        return view;
    }

    /**
     * Does not dismiss the dialog, which stays open. Each callback receives this fragment instead.
     */
    private void submitChoice() {
        switch (handleWayCode) {
            case "0"://自行处理
                if (selfHandleCallback != null) {
                    selfHandleCallback.onSelected(ChooseHandleWayDialog.this);
                }
                break;
            case "1"://交办子河长
                // With code "1", a sub-master must already be picked. Otherwise a toast is shown
                // and no callback runs.
                if (selectedPosition == -1) {
                    Toast.makeText(getContext(), "请先选择交办的下级河长", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(logTag, "itemClickPosition = " + selectedPosition);
                // selectedPosition indexes the adapter's data. For example, after tapping the
                // third item it is 2, and that item's id is sent as subCode.
                ChooseSubMasterBean.DataBean itemData = subMasterAdapter.getItem(selectedPosition);
                String subCode = itemData.getId() + "";
                if (subMasterCallback != null) {
                    subMasterCallback.onSubMasterSelected(ChooseHandleWayDialog.this, subCode);
                }
                break;
            case "2"://上报
                if (superiorCallback != null) {
                    superiorCallback.onSelected(ChooseHandleWayDialog.this);
                }
                break;
            case "3"://联系部门
                if (contactDepartmentCallback != null) {
                    contactDepartmentCallback.onSelected(ChooseHandleWayDialog.this);
                }
                break;
            case "4"://问题流转
                if (problemCirculationCallback != null) {
                    problemCirculationCallback.onSelected(ChooseHandleWayDialog.this);
                }
                break;
            default:
                break;
        }
    }

    //adapter 的item点击事件
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Works as a single choice that can be toggled off. Starting from an empty set, tapping
        // item 2 gives {2} and selectedPosition 2. Tapping 3 next gives {3} and 3, and tapping 3
        // again gives {} and -1.
        if (!selectedPositions.contains(position)) {
            selectedPositions.clear();
            selectedPositions.add(position);
            this.selectedPosition = position;
        } else {
            selectedPositions.remove(position);
            this.selectedPosition = -1;
        }

        subMasterAdapter.setCheckedPositions(selectedPositions);
        subMasterAdapter.notifyDataSetChanged();
    }

    //radio的点击事件，改变选项的选中状态
    @Override
    public void onClick(View v) {

        //根据选择的交办方式显示/隐藏子河长列表
        if (v.getId() == R.id.ll_to_sub) {
            subMasterList.setVisibility(View.VISIBLE);
        } else {
            subMasterList.setVisibility(View.GONE);
        }

        switch (v.getId()) {
            case R.id.ll_self_handle:
                handleWayCode = "0";
                highlightIcon(R.id.iv_self_handle);
                break;
            case R.id.ll_to_sub:
                handleWayCode = "1";
                highlightIcon(R.id.iv_to_sub);
                // Fetches only while the adapter is empty. If a fetch returned no data or failed,
                // tapping the row again tries the request again.
                if (subMasterAdapter.getData().size() == 0) {
                    loadSubMasters();
                }
                break;
            case R.id.ll_to_superior:
                handleWayCode = "2";
                highlightIcon(R.id.iv_to_superior);
                break;
            case R.id.ll_to_contact_department:
                handleWayCode = "3";
                highlightIcon(R.id.iv_to_contact_department);
                break;
            case R.id.ll_problem_circulation:
                handleWayCode = "4";
                highlightIcon(R.id.iv_problem_circulation);
                break;
            default:
                break;
        }
    }

    //改变选项的选中状态，id是将变成check状态的iconId
    private void highlightIcon(int id) {
        // Checks the icon whose view id matches and unchecks all the others. An id not in
        // optionIcons leaves every icon unchecked.
        for (int i = 0; i < optionIcons.size(); i++) {
            ImageView icon = optionIcons.get(i);
            if (icon.getId() == id) {
                icon.setBackgroundResource(R.drawable.icon_radio_button_checked);
            } else {
                icon.setBackgroundResource(R.drawable.icon_radio_button_unchecked);
            }
        }
    }

    /**
     * POSTs taskId and fills the adapter from the reply. Both the success path and the failure
     * path report to the user with toasts on the application context.
     */
    private void loadSubMasters() {
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQuerySubWaterByTask.action")
                .addParams("taskId", taskId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "loadSubMaster() response = " + response);
                        // Only a result of "success" is treated as data. Any other result passes
                        // the server message to AppUtils.handleRequestError.
                        ChooseSubMasterBean subMasterBean = new Gson().fromJson(response, ChooseSubMasterBean.class);
                        if ("success".equals(subMasterBean.getResult())) {
                            List<ChooseSubMasterBean.DataBean> list = subMasterBean.getData();
                            if (list != null && list.size() > 0) {
                                // Appends to the adapter, which is empty at this point because the
                                // request only starts when there is no data.
                                subMasterAdapter.addData(list);
                            } else {
                                Toast.makeText(MyApp.getAppContext(),
                                        "未查询到下级河长", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), subMasterBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadSubMaster()", e);
                        Toast.makeText(MyApp.getAppContext(), "查询下级河长失败", Toast.LENGTH_SHORT).show();
                        //自行处理
                        handleWayCode = "0";
                        highlightIcon(R.id.iv_self_handle);
                        subMasterList.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Every callback receives the dialog itself, so the receiver can dismiss it after acting on
     * the choice.
     */
    public interface SelfHandleCallback {
        //点击确认的回调
        void onSelected(DialogFragment fragment);
    }

    public interface SubMasterCallback {
        //点击确认的回调
        void onSubMasterSelected(DialogFragment fragment, String subCode);
    }

    public interface SuperiorCallback {
        //点击确认的回调
        void onSelected(DialogFragment fragment);
    }

    public interface ProblemCirculationCallback {
        //点击确认的回调
        void onSelected(DialogFragment fragment);
    }

    public interface ContactDepartmentCallback {
        //点击确认的回调
        void onSelected(DialogFragment fragment);
    }


}
