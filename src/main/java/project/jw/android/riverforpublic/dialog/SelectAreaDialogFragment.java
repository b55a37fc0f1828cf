/*
 * Shows a bottom dialog that lets the user drill down through an area hierarchy one level at a
 * time. The lower list shows the children of the current area, fetched from the server by parent
 * id. Tapping a child appends it to the upper breadcrumb list and loads its own children. Tapping
 * an earlier breadcrumb trims the trail back to that item and reloads its level. When a level
 * comes back empty, or the user taps complete, the listener receives the last breadcrumb's path
 * and postcode plus the joined names, and the dialog closes.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.SelectAreaAdapter;
import project.jw.android.riverforpublic.bean.SelectAreaListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 选择区域
 */
public class SelectAreaDialogFragment extends DialogFragment {

    public static final String TAG = "SelectAreaDialog";

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rv_selected_institution)
    RecyclerView rvSelectedInstitution;
    @BindView(R.id.rv_institution_list)
    RecyclerView rvInstitutionList;
    @BindView(R.id.tv_select_complete)
    TextView tvSelectComplete;
    Unbinder unbinder;

    /**
     * institutionAdapter holds the children of the current level. selectedAdapter holds the
     * breadcrumb: index 0 is always the root with id 1, and the last item is the current parent.
     */
    private SelectAreaAdapter institutionAdapter;
    private SelectAreaAdapter selectedAdapter;

    /**
     * Optional; when it is null, confirmSelection skips the callback and only dismisses.
     */
    private OnAreaSelectListener listener;

    /**
     * Every loadAreas call increments this. A response whose captured number no longer matches is
     * dropped, so only the latest request fills the list.
     */
    private int loadRequestSeq;

    /**
     * Takes no arguments; attach the listener afterwards with setListener, which returns this for
     * chaining.
     */
    public static SelectAreaDialogFragment newInstance() {
        SelectAreaDialogFragment fragment = new SelectAreaDialogFragment();
        return fragment;
    }

    public SelectAreaDialogFragment setListener(OnAreaSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full width and 65% of the screen height, anchored to the bottom; for example, a 2000
            // px tall display gives a 1300 px dialog.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.65));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title must be removed before the dialog's content view is set, which DialogFragment
        // does after onCreateView returns. The transparent background leaves only the inflated
        // layout's own background visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_select_area_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        rvInstitutionList.setLayoutManager(new LinearLayoutManager(getContext()));
        institutionAdapter = new SelectAreaAdapter();
        rvInstitutionList.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped child becomes the new current level: it is appended to the breadcrumb
                // and its own children replace this list.
                SelectAreaListBean.DataBean dataBean = institutionAdapter.getItem(position);
                int areaId = dataBean.getAreaId();
                selectedAdapter.addData(dataBean);
                loadAreas(areaId);
            }
        });

        rvSelectedInstitution.setLayoutManager(new LinearLayoutManager(getContext()));
        selectedAdapter = new SelectAreaAdapter();
        rvSelectedInstitution.setAdapter(selectedAdapter);
        // 已选区域有一个默认项“中国”
        SelectAreaListBean.DataBean zhongguo = new SelectAreaListBean.DataBean();
        // loadAreas(1) below also starts from id 1, and confirmSelection treats a last item with
        // id 1 as nothing chosen.
        zhongguo.setAreaId(1);
        zhongguo.setAreaName("中国");
        selectedAdapter.addData(zhongguo);

        selectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 此监听器仅响应已选区域项的点击事件
                List<SelectAreaListBean.DataBean> allDatas = selectedAdapter.getData();
                if (position < allDatas.size() - 1) { // 最后一项不响应点击
                    // Keeps items 0..position. For example, trail [root, A, B, C] tapped at 1
                    // becomes [root, A], and A's children are reloaded. Tapping C, the last and
                    // already current item, does nothing.
                    List<SelectAreaListBean.DataBean> newList = new ArrayList<>();
                    for (int i = 0; i <= position; i ++) {
                        newList.add(allDatas.get(i));
                    }
                    selectedAdapter.replaceData(newList);

                    // After replaceData, position is the last index, so this reads the tapped
                    // item.
                    int areaId = selectedAdapter.getItem(position).getAreaId();
                    loadAreas(areaId);
                }
            }
        });

        // The first level shown is the children of root id 1, matching the default breadcrumb.
        loadAreas(1);
        return view;
    }

    private void loadAreas(int parentAreaId) {
        // Captured for each call so the callback can compare it against the field once the
        // response arrives.
        final int requestSeq = ++loadRequestSeq;
        // The old level is cleared at once, so its items cannot be tapped while the new request is
        // in flight.
        institutionAdapter.getData().clear();
        institutionAdapter.notifyDataSetChanged();

        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "user/open/area/get/by_parent_Id")
                .addParams("parentId", String.valueOf(parentAreaId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "Exception:", e);
                        // Timeouts get their own message and any other failure shows a generic
                        // one. MyApp.getAppContext() is used because the fragment's context can be
                        // null once the fragment has detached.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "response = " + response);
                        // A newer loadAreas call has started since this one, so this response is
                        // ignored rather than appending an outdated level.
                        if (requestSeq != loadRequestSeq) {
                            return;
                        }
                        SelectAreaListBean selectAreaListBean =
                                new Gson().fromJson(response, SelectAreaListBean.class);
                        // Only code 20000 yields data; any other code shows the server's message
                        // instead.
                        if (selectAreaListBean.getCode() == 20000) {
                            List<SelectAreaListBean.DataBean> dataBeanList = selectAreaListBean.getData();
                            // An empty child list means the current breadcrumb is a leaf, so the
                            // selection completes automatically.
                            if (dataBeanList.size() > 0) {
                                institutionAdapter.addData(dataBeanList);
                            } else {
                                confirmSelection();
                            }
                        } else {
                            // The fragment may have detached before the response arrived, leaving
                            // no context for the toast.
                            if (getContext() != null) {
                                Toast.makeText(getContext(), selectAreaListBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; unbinding a second time throws.
        unbinder.unbind();
    }

    /**
     * Close dismisses without calling the listener; complete follows the same path as reaching a
     * leaf.
     */
    @OnClick({R.id.iv_close, R.id.tv_select_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss(); // 取消
                break;

            case R.id.tv_select_complete:
                confirmSelection();
                break;
        }
    }

    private void confirmSelection() {
        if (listener != null) {
            StringBuilder sb = new StringBuilder();

            List<SelectAreaListBean.DataBean> dataBeans = selectedAdapter.getData();
            // The last breadcrumb is the deepest chosen area, and its path and postcode describe
            // the whole selection.
            SelectAreaListBean.DataBean dataBean = dataBeans.get(dataBeans.size() - 1);

            // Only the root is selected, so the user is warned and the dialog stays open.
            if (dataBean.getAreaId() == 1) {
                Toast.makeText(MyApp.getAppContext(), "请先选择地址", Toast.LENGTH_SHORT).show();
                return;
            }

            String areaLevelPath = dataBean.getAreaLevelPath();
            String postCode = dataBean.getPostCode();

            // 拼接目前选择的区域，用空格隔开
            for (int i = 1; i < dataBeans.size(); i ++) {
                // The loop starts at 1 to skip the root, and each name is followed by a space. For
                // example, [root, A, B] gives "A B " with a trailing space.
                sb.append(dataBeans.get(i).getAreaName()).append(" ");
            }
            listener.onAreaSelected(this, areaLevelPath, sb.toString(),
                    postCode);
        }
        // Also reached when no listener is set, so the dialog still closes.
        dismiss(); // 完成
    }

    /**
     * Receives the dialog itself, the deepest area's level path, the space-joined names below the
     * root, and that area's postcode.
     */
    public interface OnAreaSelectListener {

        void onAreaSelected(DialogFragment dialog, String areaLevelPath,
                            String areaLevelName, String postCode/*区域代码*/);
    }
}
