/*
 * Shows a bottom dialog for stepping down through a hierarchy of institutions and reports the
 * chosen entry's id and name to a listener. The upper list is the chosen path, seeded with an
 * entry of id -1 followed by an entry of id 3. The lower list holds the children of the path's
 * last entry, which loadInstitutions fetches from the server. Tapping a child adds it to the path
 * and then either finishes (for id -1 or status "0") or loads that child's children. Tapping a
 * path entry cuts the path back to it and then either finishes (for id -1) or reloads its
 * children. A sequence counter captured by each request's callbacks lets only the newest request
 * change the lower list.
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
import project.jw.android.riverforpublic.adapter.SelectedInstitutionAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.InstitutionBean.RowsBean;
import project.jw.android.riverforpublic.bean.SelectedInstitutionBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class SelectPointsInstitutionDialog extends DialogFragment implements View.OnClickListener {

    private final String logTag = "SelectInstitution";

    private RecyclerView selectedRecycler;
    /**
     * Path entries here are SelectedInstitutionBean objects that carry only an id and a name, so
     * no level path is kept or reported.
     */
    private SelectedInstitutionAdapter selectedAdapter;
    private RecyclerView institutionRecycler;
    /**
     * Lower list, holding the children of the last path entry; every loadInstitutions call empties
     * and refills it.
     */
    private SelectSubInstitutionAdapter subInstitutionAdapter;

    private TextView completeView;

    // Sequence number of the latest child request; earlier responses are ignored
    private int loadSeq;

    // Notified when the selection is completed
    private OnPointsInstitutionSelectedListener listener;

    public SelectPointsInstitutionDialog() {
    }

    public static SelectPointsInstitutionDialog newInstance() {
        return new SelectPointsInstitutionDialog();
    }

    /**
     * Returns this so the call can be chained after newInstance. Without a listener, finishing
     * only dismisses the dialog.
     */
    public SelectPointsInstitutionDialog setListener(OnPointsInstitutionSelectedListener listener) {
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
            // bottom; on a 1920-pixel-high display that gives 1248 pixels.
            int height = (int) (dm.heightPixels * 0.65);

            dialog.getWindow().setLayout(width, height);

            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be requested before any content is attached, so this runs before
        // inflation.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_select_points_institution_dialog, container, false);

        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        completeView = (TextView) view.findViewById(R.id.tv_select_complete);
        completeView.setOnClickListener(this);

        selectedRecycler = (RecyclerView) view.findViewById(R.id.rv_selected_institution);
        selectedRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        selectedAdapter = new SelectedInstitutionAdapter();
        selectedRecycler.setAdapter(selectedAdapter);

        // Seeds the path with two fixed entries: id -1 at position 0 and id 3 at position 1. The
        // first load below lists the children of the id 3 entry. Because trimming keeps position
        // 0, the path never drops below one entry.
        selectedAdapter.addData(new SelectedInstitutionBean(-1, "全部区域"));
        selectedAdapter.addData(new SelectedInstitutionBean(3, "杭州市"));

        selectedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectedInstitutionBean selectedInstitutionBean = selectedAdapter.getItem(position);
                int institutionId = selectedInstitutionBean.getInstitutionId();

                // Drop every selected level after the clicked one
                List<SelectedInstitutionBean> originData = selectedAdapter.getData();
                List<SelectedInstitutionBean> newData = new ArrayList<>();
                // Keeps entries 0 through position inclusive. Tapping position 0 leaves only the
                // id -1 entry, which then finishes with id -1. Tapping position 1 goes back to the
                // id 3 level and reloads its children.
                for (int i = 0; i <= position; i++) {
                    newData.add(originData.get(i));
                }
                selectedAdapter.replaceData(newData);
                // The id -1 entry ends the selection instead of loading, so it reports itself as
                // the chosen entry.
                if (institutionId == -1) {
                    confirmSelection();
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
                String name = rowsBean.getName();
                // The row's status decides below whether the selection stops at this child.
                String status = rowsBean.getStatus();

                // Builds a new path entry that copies only the id and name from the server row.
                SelectedInstitutionBean selectedInstitutionBean = new SelectedInstitutionBean();
                selectedInstitutionBean.setInstitutionId(institutionId);
                selectedInstitutionBean.setName(name);

                selectedAdapter.addData(selectedInstitutionBean);
                selectedAdapter.notifyDataSetChanged();

                // A child with id -1 or status "0" finishes at once and reports that child. Any
                // other child becomes the new last level, and its children are loaded.
                if (institutionId == -1 || "0".equals(status)) {
                    confirmSelection();
                } else {
                    loadInstitutions("" + institutionId);
                }
            }
        });

        // The first load lists the children of the seeded id 3 entry.
        loadInstitutions("3");

        return view;
    }

    private void loadInstitutions(final String institutionId) {
        // Clears the old children right away, so the list is empty while the request runs and
        // addData in handleResponse appends to an empty list.
        subInstitutionAdapter.getData().clear();
        subInstitutionAdapter.notifyDataSetChanged();
        // Each load takes the next sequence number. A callback whose captured number no longer
        // equals loadSeq belongs to an older load and is dropped, so two quick taps cannot mix
        // their children. Older requests are ignored, not cancelled.
        final int seq = ++loadSeq;

        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!CommonQuerySubordinate.action";
        // A null or empty id becomes an empty institutionId parameter.
        OkHttpUtils.post().url(url)
                .tag("loadInstitution")
                .addParams("institutionId", TextUtils.isEmpty(institutionId) ? "" : institutionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != loadSeq) {
                            return;
                        }
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are logged even for superseded requests, but only the newest
                        // request shows a toast.
                        Log.i(logTag, "loadInstitution() Exception : " + e);
                        if (seq != loadSeq) {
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
            List<SelectedInstitutionBean> selectedInstitutions = selectedAdapter.getData();
            // Reports the last path entry. Thanks to the seeded entries, the list is never empty
            // here.
            SelectedInstitutionBean selectedInstitution = selectedInstitutions.get(selectedInstitutions.size() - 1);
            int id = selectedInstitution.getInstitutionId();
            String name = selectedInstitution.getName();
            // The listener gets this dialog and the entry's id and name. dismiss runs afterwards
            // whether or not a listener is set.
            listener.onPointsInstitutionSelected(this,id,name);
        }
        dismiss();
    }

    public interface OnPointsInstitutionSelectedListener {
        /**
         * Receives the dialog and the chosen entry's id and name; for the id -1 entry, selectedId
         * is -1.
         */
        void onPointsInstitutionSelected(DialogFragment dialog,
                                         int selectedId, String selectedName);
    }
}
