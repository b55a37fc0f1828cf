/*
 * Shows a bottom dialog for drilling down through a hierarchy of administrative regions fetched
 * from the server. The top list is a trail of chosen regions; it always starts with a root entry
 * whose id is -1. The bottom list shows the children of the last chosen region. Tapping a child
 * appends it to the trail and loads its children, while tapping a trail entry cuts the trail back
 * to that entry and reloads its children. `loadGeneration`, together with request cancellation by
 * tag, makes sure only the newest request fills the child list. "Complete" reports the last
 * entry's id and all trail names joined together.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.SelectSubInstitutionAdapter;
import project.jw.android.riverforpublic.adapter.SelectedInstitutionAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.SelectedInstitutionBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * The selection lives entirely in `selectedInstitutionAdapter`'s data. Its first item is always
 * the root, and its last item is the current parent.
 */
public class SelectInstitutionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * `rvSelectedInstitution` shows the trail of chosen regions; `rvInstitutionList` shows the
     * children of the last one.
     */
    private RecyclerView rvSelectedInstitution, rvInstitutionList;
    private SelectedInstitutionAdapter selectedInstitutionAdapter;
    private SelectSubInstitutionAdapter subInstitutionAdapter;

    private TextView tvSelectComplete;

    private OnInstitutionSelectedListener listener;
    private final String tag = "SelectInstitution";

    // Incremented for each load, so only the latest request's answer fills the list
    private int loadGeneration;

    /**
     * `id` is the id of the last entry in the trail. `name` is every trail name concatenated in
     * order.
     */
    public interface OnInstitutionSelectedListener {
        void onInstitutionSelected(DialogFragment dialog, int id, String name);
    }

    public SelectInstitutionDialog() {
    }

    public static SelectInstitutionDialog newInstance() {
        return new SelectInstitutionDialog();
    }

    /**
     * Returns this so the call can be chained onto `newInstance()`.
     */
    public SelectInstitutionDialog setOnInstitutionSelectedListener(OnInstitutionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Docks the dialog to the bottom at full width. Its height is 65% of the screen height,
     * truncated to int (for example 2000 pixels gives 1300).
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.65));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the content view is inflated, as the dialog
        // requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_select_institution_dialog, container, false);

        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvSelectComplete = (TextView) view.findViewById(R.id.tv_select_complete);
        tvSelectComplete.setOnClickListener(this);

        rvSelectedInstitution = (RecyclerView) view.findViewById(R.id.rv_selected_institution);
        rvSelectedInstitution.setLayoutManager(new LinearLayoutManager(getContext()));
        selectedInstitutionAdapter = new SelectedInstitutionAdapter();
        rvSelectedInstitution.setAdapter(selectedInstitutionAdapter);

        // 顶层区划默认提供,id 为 -1
        SelectedInstitutionBean zhejiangInstitution = new SelectedInstitutionBean();
        // -1 marks the root entry. It is turned into an empty institutionId when loading, and
        // `submitSelection()` refuses to submit it.
        zhejiangInstitution.setInstitutionId(-1);
        zhejiangInstitution.setName("杭州市");
        selectedInstitutionAdapter.addData(zhejiangInstitution);
        selectedInstitutionAdapter.notifyDataSetChanged();

        // Tapping a trail entry cuts away everything after it and reloads that entry's children.
        selectedInstitutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectedInstitutionBean bean = selectedInstitutionAdapter.getItem(position);
                int mId = bean.getInstitutionId();

                // 先得到所有的内容
                List<SelectedInstitutionBean> selectedInstitutionAdapterData = selectedInstitutionAdapter.getData();
                // 然后过滤出选中的所有内容
                List<SelectedInstitutionBean> temp = new ArrayList();
                // Keeps items 0 to position inclusive. For example, with a trail of [root, A, B],
                // tapping A (position 1) leaves [root, A]. Index 0 always survives, so the trail
                // never becomes empty.
                for (int i = 0; i <= position; i++) {
                    temp.add(selectedInstitutionAdapterData.get(i));
                }
                // 替换为过滤出来的内容
                selectedInstitutionAdapter.replaceData(temp);

                // The root is requested with an empty institutionId; any other entry uses its
                // numeric id as text.
                if (mId == -1) {
                    loadInstitutions("");
                } else {
                    loadInstitutions("" + mId);
                }
            }
        });

        rvInstitutionList = (RecyclerView) view.findViewById(R.id.rv_institution_list);
        rvInstitutionList.setLayoutManager(new LinearLayoutManager(getContext()));
        subInstitutionAdapter = new SelectSubInstitutionAdapter();
        rvInstitutionList.setAdapter(subInstitutionAdapter);
        // Tapping a child appends one trail entry per tap and then loads that child's children.
        subInstitutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean bean = subInstitutionAdapter.getItem(position);
                int id = bean.getInstitutionId();
                String name = bean.getName();
                SelectedInstitutionBean selectedInstitutionBean = new SelectedInstitutionBean();
                selectedInstitutionBean.setInstitutionId(id);
                selectedInstitutionBean.setName(name);
                selectedInstitutionAdapter.addData(selectedInstitutionBean);
                selectedInstitutionAdapter.notifyDataSetChanged();

                if (id == -1) {
                    loadInstitutions("");
                } else {
                    loadInstitutions("" + id);
                }
            }
        });

        // The first load asks for the root's children using an empty id.
        loadInstitutions("");

        return view;
    }

    /**
     * The child list is emptied before the request is sent, so entries from the previous parent
     * are never shown alongside the new ones.
     */
    private void loadInstitutions(String id) {
        // 加载时先清空
        subInstitutionAdapter.getData().clear();
        // 刷新列表
        subInstitutionAdapter.notifyDataSetChanged();

        // Cancels any pending request under the same tag. The counter is then bumped, so a late
        // answer from an earlier call can still be recognised and ignored.
        OkHttpUtils.getInstance().cancelTag("loadInstitution");
        // Each callback captures its own generation number. For example, if the user taps twice
        // quickly, generations 4 and 5 exist, and a reply tagged 4 is dropped because
        // `loadGeneration` is already 5.
        final int generation = ++loadGeneration;
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!CommonQuerySubordinate.action")
                .tag("loadInstitution")
                .addParams("institutionId", TextUtils.isEmpty(id) ? "" : id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(tag, "loadInstitution() Exception : " + e);
                        // A stale or cancelled request ends here silently, so it shows no error
                        // toast.
                        if (generation != loadGeneration) {
                            return;
                        }
                        // A socket timeout gets its own message; every other exception gets a
                        // generic failure message.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Answers from superseded requests must not add rows, or the children of
                        // two different parents would be mixed together.
                        if (generation != loadGeneration) {
                            return;
                        }
                        // A null result is treated like a request failure.
                        InstitutionBean bean = AppUtils.fromJsonOrNull(response, InstitutionBean.class);
                        if (bean == null) {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(bean.getResult())) {
                            List<InstitutionBean.RowsBean> rows = bean.getRows();
                            // An empty child list shows a toast. The entry just tapped stays last
                            // in the trail, so it can still be submitted.
                            if (rows != null && rows.size() > 0) {
                                subInstitutionAdapter.addData(rows);
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "已无下级区划", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Any click other than the two known views also dismisses the dialog.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_select_complete:
                submitSelection();
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * With no listener set, this just dismisses. With a listener, a trail that holds only the root
     * shows a toast, and the dialog stays open.
     */
    private void submitSelection() {
        if (listener != null) {
            StringBuffer names = new StringBuffer();

            List<SelectedInstitutionBean> selectedInstitutionAdapterData = this.selectedInstitutionAdapter.getData();
            // The trail always has at least the root entry, so taking the last item is well
            // defined.
            SelectedInstitutionBean selectedInstitutionBean = selectedInstitutionAdapterData.get(selectedInstitutionAdapterData.size() - 1);
            int id = selectedInstitutionBean.getInstitutionId();
            if (id == -1) {
                Toast.makeText(getContext(), "请先选择区域", Toast.LENGTH_SHORT).show();
                return;
            }
            // Names are joined with no separator. For example, the root "X" followed by "A" and
            // "B" yields "XAB", reported together with B's id.
            for (int i = 0; i < selectedInstitutionAdapterData.size(); i++) {
                names.append(selectedInstitutionAdapterData.get(i).getName());
            }
            listener.onInstitutionSelected(this, id, names.toString());
        }
        dismiss();
    }
}
