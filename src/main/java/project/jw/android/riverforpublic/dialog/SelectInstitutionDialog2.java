/*
 * Shows a bottom dialog for stepping down through a hierarchy of institutions, starting from a
 * preset root entry with id 3, and reports the deepest chosen entry to a listener. Two lists work
 * together: the upper one holds the path chosen so far, and the lower one holds the children of
 * the path's last entry, which loadInstitutions fetches from the server. Tapping a child adds it
 * to the path and loads its children. Tapping a path entry cuts the path back to that entry and
 * reloads its children. A counter shared with each request's callbacks makes sure only the newest
 * request fills the lower list.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.SelectSubInstitutionAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.InstitutionBean.RowsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class SelectInstitutionDialog2 extends DialogFragment implements View.OnClickListener {

    private final String logTag = "SelectInstitution";

    /**
     * Upper list, holding the chosen path with the root first. It never becomes empty, because the
     * root is seeded at creation and trimming keeps entries 0 through the tapped position.
     */
    private RecyclerView selectedRecycler;
    private SelectSubInstitutionAdapter selectedAdapter;
    /**
     * Lower list, holding the children of the last path entry; every loadInstitutions call empties
     * and refills it.
     */
    private RecyclerView institutionRecycler;
    private SelectSubInstitutionAdapter subInstitutionAdapter;

    private TextView completeView;

    // Incremented for each load, so only the latest request's callbacks are applied
    private int loadGeneration;

    // Notified when the selection is completed
    private OnInstitutionSelectedListener listener;

    public SelectInstitutionDialog2() {
    }

    public static SelectInstitutionDialog2 newInstance() {
        return new SelectInstitutionDialog2();
    }

    /**
     * Returns this so the call can be chained after newInstance. Without a listener, completing
     * the selection only dismisses the dialog.
     */
    public SelectInstitutionDialog2 setListener(OnInstitutionSelectedListener listener) {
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
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The window spans the full width and 65% of the display height, anchored to the
            // bottom; on a 1920-pixel-high display that gives 1248 pixels. This is done in onStart
            // because the dialog's window exists by then.
            int height = (int) (dm.heightPixels * 0.65);

            dialog.getWindow().setLayout(width, height);

            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be requested before any content is attached, so this runs before
        // inflation. The transparent background lets the layout's own background show through.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_select_institution_dialog_2, container, false);

        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        completeView = (TextView) view.findViewById(R.id.tv_select_complete);
        completeView.setOnClickListener(this);

        selectedRecycler = (RecyclerView) view.findViewById(R.id.rv_selected_institution);
        selectedRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        selectedAdapter = new SelectSubInstitutionAdapter();
        selectedRecycler.setAdapter(selectedAdapter);

        // Seeds the path with a fixed root entry, so confirmSelection always has a last entry to
        // report. Its id matches the first load below.
        RowsBean rowsBean = new RowsBean();
        rowsBean.setInstitutionId(3);
        rowsBean.setLevelPath("-0000000-0000002-0000003");
        rowsBean.setName("杭州市");
        selectedAdapter.addData(rowsBean);
        selectedAdapter.notifyDataSetChanged();

        selectedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                RowsBean rowsBean = selectedAdapter.getItem(position);
                int institutionId = rowsBean.getInstitutionId();

                // Drop every selected level after the clicked one
                List<RowsBean> originData = selectedAdapter.getData();
                List<RowsBean> newData = new ArrayList<>();
                // Keeps entries 0 through position inclusive. With a three-entry path, tapping
                // position 1 keeps the first two entries and makes the tapped one the last.
                for (int i = 0; i <= position; i++) {
                    newData.add(originData.get(i));
                }
                selectedAdapter.replaceData(newData);
                // An id of -1 is sent as an empty institutionId parameter rather than as the text
                // -1.
                if (institutionId == -1) {
                    loadInstitutions("");
                } else {
                    loadInstitutions("" + institutionId);
                }
            }
        });

        institutionRecycler = (RecyclerView) view.findViewById(R.id.rv_institution_list);
        institutionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        subInstitutionAdapter = new SelectSubInstitutionAdapter();
        institutionRecycler.setAdapter(subInstitutionAdapter);

        subInstitutionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RowsBean rowsBean = subInstitutionAdapter.getItem(position);
                int institutionId = rowsBean.getInstitutionId();

                // Adds the tapped child to the path whatever its id, so the next load lists that
                // child's children. If it has none, the lower list stays empty and the user can
                // still complete.
                selectedAdapter.addData(rowsBean);
                selectedAdapter.notifyDataSetChanged();

                if (institutionId == -1) {
                    loadInstitutions("");
                } else {
                    loadInstitutions("" + institutionId);
                }
            }
        });

        // The first load lists the children of the seeded root.
        loadInstitutions("3");

        return view;
    }

    private void loadInstitutions(final String institutionId) {
        // Clears the old children right away, so the list is empty while the request runs and
        // addData in handleResponse appends to an empty list.
        subInstitutionAdapter.getData().clear();
        subInstitutionAdapter.notifyDataSetChanged();
        // Cancels any request still running under the same tag, then increments the counter. Each
        // callback compares its captured generation with the field and drops its result if a newer
        // load has started. For example, taps on A and then B give generations 1 and 2, so a late
        // answer for A is ignored.
        OkHttpUtils.getInstance().cancelTag("loadInstitution");
        final int generation = ++loadGeneration;

        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!CommonQuerySubordinate.action";
        // A null or empty id becomes an empty institutionId parameter.
        OkHttpUtils.post().url(url)
                .tag("loadInstitution")
                .addParams("institutionId", TextUtils.isEmpty(institutionId) ? "" : institutionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are logged even for superseded requests, but only the newest
                        // request shows a toast.
                        Log.i(logTag, "loadInstitution() Exception : " + e);
                        if (generation != loadGeneration) {
                            return;
                        }
                        // Timeouts get their own toast; every other failure shows the generic one.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response,int id) {
                        Log.i(logTag, "loadInstitution() response = " + response);
                        // A response that cannot be parsed comes back as null and is treated as a
                        // failed request.
                        InstitutionBean bean = AppUtils.fromJsonOrNull(response, InstitutionBean.class);
                        if (bean == null) {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only a result of "success" fills the list. A null or empty rows list
                        // shows a toast instead, and any other result passes the server message to
                        // the shared error handler.
                        if ("success".equals(bean.getResult())) {
                            List<RowsBean> rows = bean.getRows();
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
    public void onClick(View v) {
        // The default branch also dismisses, so any other view wired to this listener closes the
        // dialog.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_select_complete:
                confirmSelection();
                break;
            default:
                dismiss();
                break;
        }
    }

    private void confirmSelection() {
        if (listener != null) {
            List<RowsBean> selectedInstitutions = selectedAdapter.getData();
            // Reports the last path entry, which is the deepest level chosen. Thanks to the seeded
            // root, the list is never empty here.
            RowsBean selectedInstitution = selectedInstitutions.get(selectedInstitutions.size() - 1);
            int id = selectedInstitution.getInstitutionId();
            String name = selectedInstitution.getName();
            // The listener gets this dialog, the entry's id and name, and its level path. dismiss
            // runs afterwards whether or not a listener is set.
            listener.onInstitutionSelected(this,id,name, selectedInstitution.getLevelPath());
        }
        dismiss();
    }

    public interface OnInstitutionSelectedListener {
        /**
         * Receives the dialog, plus the chosen entry's id, name and level path.
         */
        void onInstitutionSelected(DialogFragment dialog,
                                   int selectedId, String selectedName, String levelPath);
    }
}
