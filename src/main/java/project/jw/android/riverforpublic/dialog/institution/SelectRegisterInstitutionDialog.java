/*
 * Lets the user drill down a tree of institutions by parent id in a bottom sheet, then report the
 * chosen one. The selected list works as a breadcrumb path that starts with a root item built from
 * parentId and regionName. The institution list shows the children of the current parentId,
 * fetched with a GET request. Tapping a child appends it to the path and loads its children,
 * unless its level reaches maxLevel or it has no subordinates. Tapping an earlier breadcrumb cuts
 * the path back to it and reloads. loadRequestSeq discards responses from loads that were
 * superseded. Confirming reports the last item in the path and the concatenated names.
 */
package project.jw.android.riverforpublic.dialog.institution;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.inspect.SelectRegisterInstitutionAdapter;
import project.jw.android.riverforpublic.bean.inspect.SelectRegisterInstitutionBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ToastUtil;

public class SelectRegisterInstitutionDialog extends DialogFragment implements View.OnClickListener {

    public static SelectRegisterInstitutionDialog newInstance() {

        return new SelectRegisterInstitutionDialog();
    }

    private SelectRegisterInstitutionAdapter institutionAdapter;
    private SelectRegisterInstitutionAdapter selectedAdapter;
    private RecyclerView institutionList, selectedList;
    private InstitutionSelectListener listener;
    private TextView completeView;
    /**
     * The parent whose children are listed. It starts at a default root unless setInitialInsId
     * replaces it, and it moves as the user drills in or steps back.
     */
    private String parentId = "2";
    /**
     * When this is empty, the root breadcrumb is treated as a placeholder. It is left out of the
     * path text, and if it is the only item, an empty id is reported.
     */
    private String initialInsId;
    private String regionName = "全部区域";
    /**
     * When true, confirming with only the root breadcrumb is refused.
     */
    private boolean requireSelection = false;
    /**
     * A tapped child whose level is at or above this value is not expanded any further.
     */
    private int maxLevel = 6;
    /**
     * Incremented by each loadInstitutions call. Responses compare their captured value against
     * it.
     */
    private int loadRequestSeq;

    /**
     * Sets both the root id and the initial id. Like the other setters, it must be called before
     * the view is created, because setupSelectedList copies parentId and regionName into the root
     * breadcrumb.
     */
    public SelectRegisterInstitutionDialog setInitialInsId(String insId) {
        initialInsId = insId;
        parentId = insId;
        return this;
    }

    public SelectRegisterInstitutionDialog setRegionName(String regionName) {
        this.regionName = regionName;
        return this;
    }

    public SelectRegisterInstitutionDialog setRequireSelection(boolean require) {
        requireSelection = require;
        return this;
    }

    public SelectRegisterInstitutionDialog setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
        return this;
    }

    public SelectRegisterInstitutionDialog setListener(InstitutionSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Full width and 65% of the screen height, anchored at the bottom. For example, a
            // 2000px-tall display gives 1300px.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.65d));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);                                           // Remove the title of the Dialog
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_select_institution_dialog_202108, container, false);

        // 关闭按钮
        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        completeView = (TextView) view.findViewById(R.id.tv_select_complete);
        completeView.setOnClickListener(this);

        // The breadcrumb list is built before the first load, so the root item exists before any
        // child can be appended.
        setupSelectedList(view);

        setupInstitutionList(view);

        loadInstitutions();

        return view;
    }

    private void setupSelectedList(View view) {

        selectedList = (RecyclerView) view.findViewById(R.id.rv_selected_institution);
        selectedList.setLayoutManager(new LinearLayoutManager(getContext()));
        selectedAdapter = new SelectRegisterInstitutionAdapter();
        selectedList.setAdapter(selectedAdapter);

        SelectRegisterInstitutionBean.DataBean item = new SelectRegisterInstitutionBean.DataBean();
        item.setInsId(parentId);
        item.setInsName(regionName);
        selectedAdapter.addData(item);

        selectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // 最后一个是自己，不用处理
                if (position < selectedAdapter.getData().size() - 1) {
                    SelectRegisterInstitutionBean.DataBean item = selectedAdapter.getItem(position);
                    // The tapped breadcrumb becomes the new parent. For example, with path [root,
                    // A, B], tapping index 1 keeps [root, A] and reloads A's children.
                    parentId = item.getInsId();

                    List<SelectRegisterInstitutionBean.DataBean> old = selectedAdapter.getData();
                    List<SelectRegisterInstitutionBean.DataBean> news = new ArrayList<>();
                    for (int i = 0; i <= position; i++) {
                        news.add(old.get(i));
                    }
                    // replaceData swaps in the truncated copy, which holds entries 0 through the
                    // tapped position.
                    selectedAdapter.replaceData(news);

                    loadInstitutions();
                }
            }
        });
    }

    private void setupInstitutionList(View view) {
        institutionList = (RecyclerView) view.findViewById(R.id.rv_institution_list);
        institutionList.setLayoutManager(new LinearLayoutManager(getContext()));
        institutionAdapter = new SelectRegisterInstitutionAdapter();
        institutionList.setAdapter(institutionAdapter);

        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                SelectRegisterInstitutionBean.DataBean item = institutionAdapter.getItem(position);
                // The child is appended to the path before deciding whether to expand it. That way
                // a leaf still becomes the last item that confirmSelection reports.
                selectedAdapter.addData(item);
                parentId = item.getInsId();

                String haveSubordinate = item.getHaveSubordinate();
                String insLevel = item.getInsLevel();

                // 继续加载下一级时，判断一下是否存在下一级，是否是1
                try {
                    // For example, with maxLevel 6, a child at level "5" with haveSubordinate "1"
                    // loads its children. A child at level "6", or one whose flag is anything
                    // other than "1", just empties the list so the user can confirm.
                    int level = Integer.parseInt(insLevel);
                    if (level < maxLevel && "1".equals(haveSubordinate)) {
                        loadInstitutions();
                    } else {
                        institutionAdapter.getData().clear();
                        institutionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("institutionAdapter onItemClick() : NumberFormatException", new Object[0]);
                    loadInstitutions();
                }
            }
        });
    }

    private void loadInstitutions() {

        // The list is cleared at once so old rows cannot be tapped while the new request is in
        // flight.
        institutionAdapter.getData().clear();
        institutionAdapter.notifyDataSetChanged();
        // The value is captured for this request so its response can tell whether a newer load
        // replaced it.
        final int requestSeq = ++loadRequestSeq;

        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "user/open/ins/get_ins_by_parent_id_select")
                .tag("loadInstitution")
                .addParams("parentId", parentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String json, int id) {

                        // Only the most recent load may fill the list.
                        if (requestSeq != loadRequestSeq) {
                            return;
                        }

                        SelectRegisterInstitutionBean bean = new Gson().fromJson(json, SelectRegisterInstitutionBean.class);
                        int code = bean.getCode();

                        // A code of 20000 is treated as success. Success with no children shows a
                        // toast and leaves the list empty.
                        if (20000 == code) {
                            List<SelectRegisterInstitutionBean.DataBean> list = bean.getData();
                            if (list.size() > 0) {
                                institutionAdapter.addData(list);
                            } else {
                                ToastUtil.showShortToast("已无下级区划");
                            }
                        } else {
                            // Other codes are routed to the shared error handler, but only while
                            // the fragment is attached to an activity.
                            if (getActivity() != null) {
                                String message = bean.getMessage();
                                AppUtils.handleRequestError(getActivity(), message);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("loadInstitution() Exception : " + e, new Object[0]);
                        // A timeout and other failures get different toasts. The dialog stays open
                        // with the path unchanged and an empty child list.
                        if (e instanceof SocketTimeoutException) {
                            ToastUtil.showShortToast("连接超时");
                        } else {
                            ToastUtil.showShortToast(R.string.request_failed);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_close:
                dismiss();
                break;

            case R.id.tv_select_complete:
                confirmSelection();
                break;

            // Only the close and complete views register this listener, so this default branch
            // just closes the dialog.
            default:
                dismiss();
                break;
        }
    }

    /**
     * 点击完成，获取区划
     */
    private void confirmSelection() {

        // Without a listener nothing is reported, but the dialog still closes.
        if (null != listener) {

            List<SelectRegisterInstitutionBean.DataBean> selectedData = selectedAdapter.getData();
            int size = selectedData.size();
            // An empty path returns without dismissing the dialog. The root item added during
            // setup normally keeps the size at one or more.
            if (size == 0) {
                return;
            }

            // With requireSelection set, the root alone is not enough, so a toast is shown and the
            // dialog stays open.
            if (requireSelection && size <= 1) {
                ToastUtil.showShortToast("请先选择区域");
                return;
            }

            SelectRegisterInstitutionBean.DataBean dataBean = selectedData.get(size - 1);
            String parentInsId;
            // With no initial id and only the root in the path, parentInsId is "" while insName is
            // still the root's regionName. In every other case the last item's id is reported.
            if (size == 1 && TextUtils.isEmpty(initialInsId)) {
                parentInsId = "";
            } else {
                parentInsId = dataBean.getInsId();
            }
            String insName = dataBean.getInsName();

            StringBuilder path = new StringBuilder();
            // The names are concatenated without a separator. For example, with path [root, A, B]
            // and no initial id the result is "AB"; with an initial id, the root's name comes
            // first.
            int startLoop = TextUtils.isEmpty(initialInsId) ? 1 : 0;
            for (int i = startLoop; i < size; i++) {
                SelectRegisterInstitutionBean.DataBean data = selectedData.get(i);
                String insRegionName = data.getInsName();
                path.append(insRegionName);
            }

            listener.onInstitutionSelected(SelectRegisterInstitutionDialog.this,
                    parentInsId, insName, path.toString());
        }

        dismiss();
    }

    /**
     * Receives the last item's id (or "" as described in confirmSelection), its name, and the
     * concatenated breadcrumb names.
     */
    public interface InstitutionSelectListener {
        void onInstitutionSelected(DialogFragment dialog,
                                   String parentInsId, String insName,
                                   String institutionPath);
    }

}
