/*
 * Lets the user pick a town and then, optionally, an administrative village in a bottom sheet,
 * using a single shared list. The dialog opens on the town list. Tapping a town records its id,
 * clears the list and loads that town's villages. Tapping a village reports both choices to the
 * listener and closes the dialog. The adapter's type string, "town" or "village", tells
 * onItemClick which stage the current rows belong to. villageLoadSeq lets a village response that
 * arrives after the town was reset be dropped.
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

public class NWSelectInstitutionDialog extends DialogFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private final String tag = "NWSelectInstitution";

    /**
     * Takes no arguments; the listener is attached afterwards with a setter.
     */
    public static NWSelectInstitutionDialog newInstance() {

        return new NWSelectInstitutionDialog();
    }

    /**
     * Ids are kept as strings. Null or empty means not chosen yet. townId gates the village label
     * and the complete button.
     */
    private String townId, villageId;
    private TextView townView, villageView, completeView;
    private RecyclerView institutionList;
    private NWSelectTownVillageAdapter townVillageAdapter;
    private TownVillageSelectListener listener;
    /**
     * Incremented for each village load and on each town reset. A village response whose captured
     * value no longer matches this counter is ignored.
     */
    private int villageLoadSeq;

    public NWSelectInstitutionDialog setListener(TownVillageSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Alias that simply delegates to setListener.
     */
    public NWSelectInstitutionDialog setTownVillageSelectListener(TownVillageSelectListener listener) {
        return setListener(listener);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Full width and 45% of the screen height, anchored at the bottom. For example, a
            // 1920px-tall display gives (int)(1920 * 0.45) = 864px.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.45d));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);                                           // Remove the title of the Dialog
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_nwselect_institution_dialog, container, false);

        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        completeView = (TextView) view.findViewById(R.id.tv_select_complete);
        completeView.setOnClickListener(this);

        townView = (TextView) view.findViewById(R.id.tv_town);
        townView.setOnClickListener(this);

        villageView = (TextView) view.findViewById(R.id.tv_village);
        villageView.setOnClickListener(this);

        // for institution list
        institutionList = (RecyclerView) view.findViewById(R.id.rv_nw_select_institution);
        institutionList.setLayoutManager(new LinearLayoutManager(getContext()));
        townVillageAdapter = new NWSelectTownVillageAdapter();
        institutionList.setAdapter(townVillageAdapter);
        townVillageAdapter.setOnItemClickListener(this);

        // load towns
        loadTownList();

        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_close:
                dismiss();
                break;

            case R.id.tv_town:

                // The town label only acts once a town is chosen. It then resets both labels to
                // their placeholders, clears both ids and goes back to the town list.
                if (!TextUtils.isEmpty(townId)) {

                    townView.setText("选择镇街");
                    townId = "";

                    villageView.setText("选择行政村");
                    villageId = "";
                    // Advancing the counter makes any village response still in flight for the old
                    // town stale, so it cannot add villages to the fresh town list.
                    villageLoadSeq++;

                    // The list must be emptied before reloading, because the loaders append rows
                    // with addData instead of replacing them.
                    townVillageAdapter.getData().clear();
                    townVillageAdapter.notifyDataSetChanged();

                    loadTownList();
                }
                break;

            case R.id.tv_village:

                // Tapping the village label without a town shows a toast. With a town already set,
                // this branch does nothing else, since villages load automatically when a town is
                // picked.
                if (TextUtils.isEmpty(townId)) {
                    Toast.makeText(MyApp.getAppContext(), "请选择镇街", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

            case R.id.tv_select_complete:
                confirmSelection();
                break;
        }
    }

    /**
     * Completing with just a town reports the town id and the town label's current text, with
     * empty strings for the village id and name.
     */
    private void confirmSelection() {

        if (TextUtils.isEmpty(townId)) {
            Toast.makeText(MyApp.getAppContext(), "请选择镇街", Toast.LENGTH_SHORT).show();
            return;
        }

        listener.onTownVillageSelected(NWSelectInstitutionDialog.this,
                townId, townView.getText().toString(), "", "");

        dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // getType reports which stage the current rows belong to, as set by the last successful
        // load.
        NWTownVillageListBean.RowsBean selectedItem = townVillageAdapter.getItem(position);
        String type = townVillageAdapter.getType();

        if ("town".equals(type)) {

            // String concatenation turns the town id into text, whatever its numeric type.
            townId = "" + selectedItem.getTownId();
            String townName = selectedItem.getTownName();
            townView.setText(townName);

            // The town rows are cleared first so that village rows are not appended below them.
            townVillageAdapter.getData().clear();
            townVillageAdapter.notifyDataSetChanged();

            loadVillageList();

        } else if ("village".equals(type)) {

            villageId = "" + selectedItem.getAdminiVillageId();
            String villageName = selectedItem.getAdminiVillageName();
            villageView.setText(villageName);

            // Choosing a village completes the selection immediately, with no need to tap the
            // complete button.
            listener.onTownVillageSelected(NWSelectInstitutionDialog.this,
                    townId, townView.getText().toString(),
                    villageId, villageView.getText().toString());

            dismiss();
        }
    }


    private void loadVillageList() {

        String url = ApiUrls.serverUrl183Alt + "xswsAdminiVillageAction_eachJsonQueryListForSelect.action";
        // Each load captures a new sequence value, which its response later compares against the
        // field.
        final int seq = ++villageLoadSeq;

        OkHttpUtils.post()
                .url(url)
                .addParams("adminiVillage.town.townId", townId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String json, int id) {
                        // This response is dropped if a newer load or a town reset happened after
                        // the request was sent.
                        if (seq != villageLoadSeq) {
                            return;
                        }

                        // handle response
                        NWTownVillageListBean townVillageListBean = new Gson().fromJson(json, NWTownVillageListBean.class);
                        String result = townVillageListBean.getResult();

                        if ("success".equals(result)) {
                            List<NWTownVillageListBean.RowsBean> list = townVillageListBean.getRows();
                            // An empty result leaves the list blank and the type unchanged, so
                            // nothing can be tapped.
                            if (list.size() > 0) {
                                // The type is set before the rows are added, so a tap on any of
                                // them is read as a village.
                                townVillageAdapter.setType("village");
                                townVillageAdapter.addData(list);
                            }
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "加载行政村失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(tag, "loadVillageList()", e);
                        Toast.makeText(MyApp.getAppContext(), "加载行政村失败", Toast.LENGTH_SHORT).show();
                        // A network failure closes the dialog entirely, not just the village
                        // stage.
                        dismiss();
                    }
                });
    }

    private void loadTownList() {

        // The town list is requested without parameters.
        String url = ApiUrls.serverUrl183Alt + "xswsTownAction_eachJsonQueryListForSelect.action";

        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String json, int i) {

                        // handle response
                        NWTownVillageListBean townVillageListBean = new Gson().fromJson(json, NWTownVillageListBean.class);
                        String result = townVillageListBean.getResult();

                        if ("success".equals(result)) {
                            List<NWTownVillageListBean.RowsBean> list = townVillageListBean.getRows();
                            if (list.size() > 0) {
                                // The rows are tagged as towns before they are appended to the
                                // (already cleared) list.
                                townVillageAdapter.setType("town");
                                townVillageAdapter.addData(list);
                            }
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "加载镇街失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e(tag, "loadTownList()", e);
                        Toast.makeText(MyApp.getAppContext(), "加载镇街失败", Toast.LENGTH_SHORT).show();
                        // Same as for villages: failing to load towns closes the dialog.
                        dismiss();
                    }
                });
    }

    /**
     * When only a town is confirmed, villageId and villageName arrive as empty strings.
     */
    public interface TownVillageSelectListener {
        void onTownVillageSelected(DialogFragment dialog,
                                   String townId, String townName,
                                   String villageId, String villageName);
    }

}
