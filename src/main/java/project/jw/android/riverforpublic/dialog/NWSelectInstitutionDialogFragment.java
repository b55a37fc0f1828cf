/*
 * Bottom-anchored two-step picker: first a town, then one of its administrative villages, both
 * loaded from server list queries. It always opens on the town list. Tapping a town stores its id,
 * empties the list and requests that town's villages, keeping the dialog open. A village tap or a
 * "全部" row reports through InstitutionSelectListener and dismisses. The adapter's type string
 * tells onItemClick which list is showing, and villageRequestSeq, shared between loadVillageList
 * and the town-label reset, discards village replies that arrive after the selection changed.
 */
package project.jw.android.riverforpublic.dialog;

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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWSelectTownVillageAdapter;
import project.jw.android.riverforpublic.bean.NWTownVillageListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 获取乡镇和行政村
 */
public class NWSelectInstitutionDialogFragment extends DialogFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private final String TAG = "NWSelectInstitution";

    private TextView selectCompleteView;
    private TextView townView;
    private TextView villageView;
    private RecyclerView recyclerView;
    private NWSelectTownVillageAdapter adapter;
    private InstitutionSelectListener listener;

    /**
     * "" means no town is chosen; the complete button and the village label both check it with
     * TextUtils.isEmpty.
     */
    private String selectedTownId = "";
    /**
     * Null until first reset or choice, then "" or the tapped village id as text.
     */
    private String selectedVillageId;
    /**
     * Each village request captures the value after incrementing it; resetting the town also
     * increments it, so an older reply no longer matches and is skipped.
     */
    private int villageRequestSeq;

    /**
     * Takes no arguments; only the listener set through setListener carries results out.
     */
    public static NWSelectInstitutionDialogFragment newInstance() {
        return new NWSelectInstitutionDialogFragment();
    }

    public NWSelectInstitutionDialogFragment setListener(InstitutionSelectListener listener) {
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
            // Full width and 45% of the display height, for example 864 px on a 1920 px display,
            // anchored to the bottom.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.45));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_nwselect_institution_dialog_2, container, false);

        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        selectCompleteView = (TextView) view.findViewById(R.id.tv_select_complete);
        selectCompleteView.setOnClickListener(this);

        townView = (TextView) view.findViewById(R.id.tv_town);
        // Tapping the town label resets the selection; see onClick.
        townView.setOnClickListener(this);
        villageView = (TextView) view.findViewById(R.id.tv_village);
        villageView.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_nw_select_institution);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NWSelectTownVillageAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

         // Towns are always requested first; villages load only after a town tap.
         loadTownList();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_select_complete:
                // Reports just the town, even though a village list may be showing.
                submitSelection();
                break;
            case R.id.tv_town:
                // Does nothing until a town is set. Otherwise it clears labels and ids, and bumps
                // villageRequestSeq so a pending village reply (ticket 3 against a counter now 4)
                // is dropped. The list is then emptied and towns are fetched again.
                if (!TextUtils.isEmpty(selectedTownId)) {
                    townView.setText("选择镇街");
                    selectedTownId = "";
                    villageView.setText("选择行政村");
                    selectedVillageId = "";
                    villageRequestSeq++;
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    loadTownList();
                }
                break;
            case R.id.tv_village:
                // The village label is only a prompt; with a town already set, a tap on it does
                // nothing.
                if (TextUtils.isEmpty(selectedTownId)) {
                    Toast.makeText(MyApp.getAppContext(), "请选择镇街", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void submitSelection() {
        if (TextUtils.isEmpty(selectedTownId)) {
            Toast.makeText(MyApp.getAppContext(), "请选择镇街", Toast.LENGTH_SHORT).show();
        } else {
            // Village id and name are always sent as empty strings from this path.
            listener.onSelect(this, selectedTownId, townView.getText().toString(), "", "");
            dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        NWTownVillageListBean.RowsBean item = this.adapter.getItem(position);
        // Set by whichever loader last filled the list: "town" or "village".
        String type = this.adapter.getType();
        if ("town".equals(type)) {
            // The "全部" town row clears the selection and reports it. The name is read after the
            // reset, so the placeholder label text is sent with an empty id.
            if ("全部".equals(item.getTownName())) {
                townView.setText("选择镇街");
                selectedTownId = "";
                villageView.setText("选择行政村");
                selectedVillageId = "";
                listener.onSelect(this, selectedTownId, townView.getText().toString(), "", "");
                dismiss();
            } else {
                // Stores the id as text (7 becomes "7") and shows the name. The dialog stays open
                // for the village step.
                selectedTownId = item.getTownId() + "";
                String townName = item.getTownName();
                townView.setText(townName);

                // Emptied before loading because the loaders append with addData; without this the
                // village rows would follow the town rows.
                this.adapter.getData().clear();
                this.adapter.notifyDataSetChanged();
                loadVillageList();
            }
        } else if ("village".equals(type)) {
            // Reports the town alone with empty village fields.
            if ("全部".equals(item.getAdminiVillageName())) {
                villageView.setText("选择行政村");
                selectedVillageId = "";

                listener.onSelect(this, selectedTownId, townView.getText().toString(), "", "");
                dismiss();
            } else {
                // Reports town and village ids and names, then closes.
                selectedVillageId = item.getAdminiVillageId() + "";
                String adminiVillageName = item.getAdminiVillageName();
                villageView.setText(adminiVillageName);

                listener.onSelect(this, selectedTownId, townView.getText().toString(), selectedVillageId, villageView.getText().toString());
                dismiss();
            }
        }
    }

    private void loadVillageList() {
        // Ticket taken before sending; the current selectedTownId is posted as the town filter.
        final int seq = ++villageRequestSeq;
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "xswsAdminiVillageAction_eachJsonQueryListForSelect.action")
                .addParams("adminiVillage.town.townId", selectedTownId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Stale replies are ignored, so a reset made while this request is in
                        // flight leaves the list alone.
                        if (seq != villageRequestSeq) {
                            return;
                        }
                        NWTownVillageListBean bean = new Gson().fromJson(response, NWTownVillageListBean.class);
                        // Any result other than "success" only shows a toast. An empty row list
                        // adds nothing and leaves the type as it was.
                        if ("success".equals(bean.getResult())) {
                            List<NWTownVillageListBean.RowsBean> rows = bean.getRows();
                            if (rows.size() > 0) {
                                adapter.setType("village");
                                // A synthetic "全部" row with id -1 always heads a non-empty list;
                                // selection logic matches it by its name.
                                NWTownVillageListBean.RowsBean emptyItem = new NWTownVillageListBean.RowsBean();
                                emptyItem.setAdminiVillageId(-1);
                                emptyItem.setAdminiVillageName("全部");
                                adapter.addData(emptyItem);
                                adapter.addData(rows);
                            }
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "加载行政村失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "loadVillageList()", e);
                        Toast.makeText(MyApp.getAppContext(), "加载行政村失败", Toast.LENGTH_SHORT).show();
                        // A network error closes the picker without calling the listener.
                        dismiss();
                    }
                });
    }

    private void loadTownList() {
        // Unfiltered town query. It has no ticket, so each reply is appended to whatever the list
        // holds.
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "xswsTownAction_eachJsonQueryListForSelect.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        NWTownVillageListBean bean = new Gson().fromJson(response, NWTownVillageListBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<NWTownVillageListBean.RowsBean> rows = bean.getRows();
                            if (rows.size() > 0) {
                                adapter.setType("town");
                                // Town header row with id -1, matched in onItemClick by the name
                                // "全部".
                                NWTownVillageListBean.RowsBean emptyItem = new NWTownVillageListBean.RowsBean();
                                emptyItem.setTownId(-1);
                                emptyItem.setTownName("全部");
                                adapter.addData(emptyItem);
                                adapter.addData(rows);
                            }
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "加载镇街失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "loadTownList()", e);
                        Toast.makeText(MyApp.getAppContext(), "加载镇街失败", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
    }




    public interface InstitutionSelectListener {
        /**
         * townId is "" after the "全部" town row; villageId and villageName are "" unless a specific
         * village was tapped.
         */
        void onSelect(DialogFragment dialog, String townId, String townName, String villageId, String villageName);
    }
}
