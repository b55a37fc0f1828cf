/*
 * Bottom-anchored picker that lets the user choose a town and then an administrative village, both
 * fed by server list queries. Tapping a town stores its id, clears the list and loads that town's
 * villages. Tapping a village or a "全部" row reports the choice through InstitutionSelectListener
 * and closes the dialog. When the stored NW role id equals "186" and both the "townId" and
 * "institution" arguments are non-empty, the town is fixed from the arguments, only villages are
 * loaded, and the town label cannot be tapped. The adapter's type string records which list is
 * showing, and villageRequestSeq drops village responses that arrive after the town was reset.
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
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 获取乡镇和行政村（可传入 townId 参数，锁定对应的 townId）
 */

public class NWSelectInstitutionArgsDialogFragment extends DialogFragment
        implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private final String TAG = "NWSelectInstitution";

    private TextView selectCompleteView;
    private TextView townView;
    private TextView villageView;
    private RecyclerView recyclerView;
    private NWSelectTownVillageAdapter adapter;
    private InstitutionSelectListener listener;

    /**
     * An empty string means no town is chosen; submitSelection and the village-label click both
     * test this with TextUtils.isEmpty.
     */
    private String selectedTownId = "";
    /**
     * Starts null, becomes "" on any reset or "全部" choice, and holds the numeric id as text after
     * a real village is tapped.
     */
    private String selectedVillageId;
    /**
     * Ticket counter for village requests. Each loadVillageList call takes the incremented value,
     * and the town reset also bumps it, so a response whose ticket no longer matches is ignored.
     */
    private int villageRequestSeq;
    /**
     * Overwritten in onCreateView from the arguments. Bundle.getString returns null for a missing
     * key, and TextUtils.isEmpty treats null as empty, so a missing key disables locked mode.
     */
    private String townIdArgument = "";
    private String institutionArgument = "";

    /**
     * onCreateView reads the "townId" and "institution" strings from these arguments.
     */
    public static NWSelectInstitutionArgsDialogFragment newInstance(Bundle args) {
        NWSelectInstitutionArgsDialogFragment fragment = new NWSelectInstitutionArgsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is the only way a result leaves the dialog; every reporting path calls it
     * directly.
     */
    public NWSelectInstitutionArgsDialogFragment setListener(InstitutionSelectListener listener) {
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
            // Full width, 45% of the display height (1920 px gives 864 px), pinned to the bottom
            // edge.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.45));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_n_w_select_institution_dialog3, container, false);

        Bundle arguments = getArguments();
        townIdArgument = arguments.getString("townId");
        institutionArgument = arguments.getString("institution");

        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        selectCompleteView = (TextView) view.findViewById(R.id.tv_select_complete);
        selectCompleteView.setOnClickListener(this);

        townView = (TextView) view.findViewById(R.id.tv_town);
        villageView = (TextView) view.findViewById(R.id.tv_village);
        villageView.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_nw_select_institution);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NWSelectTownVillageAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Locked mode needs all three conditions: role id exactly "186", a non-empty town id and a
        // non-empty town name. The town label gets no click listener here, so the preset town
        // cannot be cleared, and the list only ever holds villages.
        if ("186".equals(AppUtils.getNwRoleId(getContext()))
                && !TextUtils.isEmpty(townIdArgument)
                && !TextUtils.isEmpty(institutionArgument)) {
            selectedTownId = townIdArgument;
            townView.setText(institutionArgument);
            townView.setTextColor(Color.parseColor("#BDBDBD"));
            loadVillageList();
        } else {
            // In normal mode the town list loads first, and only this branch makes the town label
            // tappable for resetting.
            loadTownList();
            townView.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_select_complete:
                // Completing reports only the chosen town; the village id and name go out as empty
                // strings.
                submitSelection();
                break;
            case R.id.tv_town:
                // Has an effect only once a town is set. It clears both labels and ids and bumps
                // villageRequestSeq: with a village request still pending under ticket 1, the
                // counter becomes 2, so that late reply is dropped. The list is then emptied and
                // towns are reloaded.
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
                // The village label is not a selector. It only reminds the user to pick a town
                // first; once a town is set, tapping it does nothing.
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
            // Sends the town label text as the name, together with empty village values.
            listener.onSelect(this, selectedTownId, townView.getText().toString(), "", "");
            dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field adapter, which is the same adapter this listener was registered on.
        NWTownVillageListBean.RowsBean item = this.adapter.getItem(position);
        // Same locked-mode test as in onCreateView. Here the list can only contain villages, so
        // the adapter type is not checked.
        if ("186".equals(AppUtils.getNwRoleId(getContext()))
                && !TextUtils.isEmpty(townIdArgument)
                && !TextUtils.isEmpty(institutionArgument)) {
            if ("全部".equals(item.getAdminiVillageName())) {
                villageView.setText("选择行政村");
                selectedVillageId = "";
                // The "全部" row reports the fixed town with empty village values.
                listener.onSelect(this, selectedTownId, townView.getText().toString(), "", "");
                dismiss();
            } else {
                // The int id is turned into text by concatenation, for example 12 becomes "12".
                selectedVillageId = item.getAdminiVillageId() + "";
                String adminiVillageName = item.getAdminiVillageName();
                villageView.setText(adminiVillageName);
                listener.onSelect(this, selectedTownId, townView.getText().toString(), selectedVillageId, villageView.getText().toString());
                dismiss();
            }
        } else {
            // In normal mode, the type set by the loader that last filled the list decides whether
            // this tap picks a town or a village.
            String type = this.adapter.getType();
            if ("town".equals(type)) {
                // The "全部" town row clears everything. Because the label is read after being
                // reset, the reported town name is the placeholder "选择镇街" and the town id is "".
                if ("全部".equals(item.getTownName())) {
                    townView.setText("选择镇街");
                    selectedTownId = "";
                    villageView.setText("选择行政村");
                    selectedVillageId = "";
                    listener.onSelect(this, selectedTownId, townView.getText().toString(), "", "");
                    dismiss();
                } else {
                    // A real town keeps the dialog open. Its id and name are stored, and the list
                    // is emptied so the village rows replace the town rows, since the loaders only
                    // append with addData.
                    selectedTownId = item.getTownId() + "";
                    String townName = item.getTownName();
                    townView.setText(townName);

                    this.adapter.getData().clear();
                    this.adapter.notifyDataSetChanged();
                    loadVillageList();
                }
            } else if ("village".equals(type)) {
                // The "全部" village row reports the current town with no village.
                if ("全部".equals(item.getAdminiVillageName())) {
                    villageView.setText("选择行政村");
                    selectedVillageId = "";

                    listener.onSelect(this, selectedTownId, townView.getText().toString(), "", "");
                    dismiss();
                } else {
                    // A real village reports both town and village, then closes.
                    selectedVillageId = item.getAdminiVillageId() + "";
                    String adminiVillageName = item.getAdminiVillageName();
                    villageView.setText(adminiVillageName);

                    listener.onSelect(this, selectedTownId, townView.getText().toString(), selectedVillageId, villageView.getText().toString());
                    dismiss();
                }
            }

        }

    }

    /**
     * Posts the current selectedTownId. The ticket is taken before sending, so a later reset or
     * reload makes this reply stale.
     */
    private void loadVillageList() {
        final int seq = ++villageRequestSeq;
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "xswsAdminiVillageAction_eachJsonQueryListForSelectNew.action")
                .addParams("adminiVillage.town.townId", selectedTownId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // A reply whose ticket is no longer current is dropped before it touches
                        // the list.
                        if (seq != villageRequestSeq) {
                            return;
                        }
                        NWTownVillageListBean bean = new Gson().fromJson(response, NWTownVillageListBean.class);
                        // Only a result of "success" fills the list. With zero rows nothing is
                        // added, and the adapter type stays as it was.
                        if ("success".equals(bean.getResult())) {
                            List<NWTownVillageListBean.RowsBean> rows = bean.getRows();
                            if (rows.size() > 0) {
                                adapter.setType("village");
                                // A synthetic first row with id -1 and the name "全部". onItemClick
                                // recognises it by name, not by id.
                                NWTownVillageListBean.RowsBean emptyItem = new NWTownVillageListBean.RowsBean();
                                emptyItem.setAdminiVillageId(-1);
                                emptyItem.setAdminiVillageName("全部");
                                adapter.addData(emptyItem);
                                // Appended after whatever the list holds; every caller empties the
                                // list before requesting.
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
                        // A network failure closes the whole picker after logging and a toast,
                        // with no listener call.
                        dismiss();
                    }
                });
    }

    /**
     * Fetches every town with no filter. Unlike the village loader, it has no ticket check.
     */
    private void loadTownList() {
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "xswsTownAction_eachJsonQueryListForSelectNew.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        NWTownVillageListBean bean = new Gson().fromJson(response, NWTownVillageListBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<NWTownVillageListBean.RowsBean> rows = bean.getRows();
                            if (rows.size() > 0) {
                                adapter.setType("town");
                                // Same "全部" header as in the village list, with town id -1.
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
                        // As with villages, a failed request closes the dialog without reporting
                        // anything.
                        dismiss();
                    }
                });
    }


    /**
     * townId is "" when the "全部" town is picked; villageId and villageName are "" whenever no
     * specific village was chosen.
     */
    public interface InstitutionSelectListener {
        void onSelect(DialogFragment dialog, String townId, String townName, String villageId, String villageName);
    }
}
