/*
 * A dialog for picking a water body by type and keyword and handing its id and type to a listener.
 * The type spinner sets the type and clears the keyword and any earlier pick. Search resets to
 * page 1 and calls loadWaters, which posts the page, the page size, the type and the keyword to
 * the server, then fills or extends the list. Load-more moves to the next page with the same
 * inputs. Tapping a row stores its id and copies its name into the keyword box. Assign passes the
 * stored id and type to the listener, then closes the dialog.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.WatersAdapter;
import project.jw.android.riverforpublic.bean.WatersBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * @ClassName: IssueSupervisionDialog
 * @Description: 下达督察任务弹窗
 */
public class IssueSupervisionDialog extends DialogFragment implements View
        .OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private final String tag = "IssueSupervision";
    private EditText nameInput;
    private TextView searchView;
    private Spinner typeSpinner;
    private RecyclerView watersList;
    private WatersAdapter watersAdapter;
    /**
     * Set through setListener. assignWater calls it directly, so it must be set before the assign
     * button can be tapped.
     */
    private OnAssignListener listener;
    /**
     * Page number sent to the server, counted from 1. search resets it to 1 and load-more adds
     * one.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Spinner position as a string: "0", "1" or "2", in the order of getTypeOptions.
     */
    private String selectedType;
    /**
     * Id of the row last tapped, kept as a string. It is null until a row is tapped, and search or
     * a type change clears it again.
     */
    private String selectedWaterId;

    public static IssueSupervisionDialog newInstance() {
        return new IssueSupervisionDialog();
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public IssueSupervisionDialog setListener(OnAssignListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay().getMetrics(displayMetrics);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Only the width is widened to fill the screen; the height stays as the window already
            // has it.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_issue_supervision_dialog,
                container, false);
        nameInput = (EditText) view.findViewById(R.id.et_name);
        searchView = (TextView) view.findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
        TextView assignView = (TextView) view.findViewById(R.id.tv_assign);
        assignView.setOnClickListener(this);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        typeSpinner = (Spinner) view.findViewById(R.id.spinner_type);
        // The spinner reports its first selection, position 0, after layout. That sets
        // selectedType before any search can run.
        setupTypeSpinner();
        watersList = (RecyclerView) view.findViewById(R.id.rv_waters_name);
        watersList.setLayoutManager(new LinearLayoutManager(getContext()));
        watersList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        watersAdapter = new WatersAdapter();
        watersList.setAdapter(watersAdapter);
        watersAdapter.setOnItemClickListener(this);
        // Load-more requests the next page using the current keyword and type, and the adapter
        // appends the result. Once the keyword is cleared (a type change clears it), the footer
        // shows a failure and the page is not counted.
        watersAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    watersAdapter.loadMoreFail();
                    return;
                }
                page++;
                loadWaters();
            }
        }, watersList);
        return view;
    }

    private void setupTypeSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_dropdown_item_2,
                getTypeOptions());
        adapter.setDropDownViewResource(R.layout.simple_list_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, picking the third option gives "2". The old pick and keyword are
                // dropped because they belong to the previous type, and the empty keyword also
                // makes load-more fail until a new keyword is entered.
                selectedType = "" + position;
                selectedWaterId = null;
                nameInput.setText("");
                Log.i(tag, "type = " + selectedType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void loadWaters() {
        String searchTxt = nameInput.getText().toString();
        // No request is sent without a keyword. Load-more checks this itself before counting the
        // page.
        if (TextUtils.isEmpty(searchTxt)) {
            Toast.makeText(MyApp.getAppContext(), "请输入关键字", Toast
                    .LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("rows", "" + pageSize);
        map.put("type", selectedType);
        // The keyword's parameter name depends on the spinner label. The first option sends it as
        // a reach name, and the second and third send it as a lake name. Any other label sends no
        // keyword.
        String selectedItem = (String) typeSpinner.getSelectedItem();
        if ("河道".equals(selectedItem)) {
            map.put("reach.reachName", searchTxt);
        } else if ("湖泊".equals(selectedItem)) {
            map.put("lake.lakeName", searchTxt);
        } else if ("水库".equals((selectedItem))) {
            map.put("lake.lakeName", searchTxt);
        }
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "steeringArrayAction!eachJsonQueryListForDesignate.action")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(tag, "loadWatersData()", e);
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast
                                .LENGTH_SHORT).show();
                        // Marking load-more as failed and then ended stops the footer from
                        // offering further pages after a network error.
                        watersList.setVisibility(View.GONE);
                        watersAdapter.loadMoreFail();
                        watersAdapter.loadMoreEnd();
                    }

                    public void parseResponse(String response, int id) {
                        Log.i(tag, "response = " + response);
                        // On page 1 the old rows are removed before the new ones are added, so a
                        // new search replaces the list instead of appending to it.
                        if (page == 1) {
                            watersAdapter.getData().clear();
                        }
                        WatersBean bean = new Gson().fromJson(response, WatersBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<WatersBean.RowsBean> rows = bean.getRows();
                            // An empty first page hides the list and shows a toast. An empty later
                            // page leaves the rows already loaded in place.
                            if (rows.size() > 0) {
                                if (watersList.getVisibility() == View.GONE)
                                    watersList.setVisibility(View.VISIBLE);
                                watersAdapter.addData(rows);
                                watersAdapter.loadMoreComplete();
                            } else if (page == 1) {
                                watersList.setVisibility(View.GONE);
                                Toast.makeText(MyApp.getAppContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // Paging ends once the adapter holds as many rows as the server's
                            // total. With a total of 32 and 15 rows per page, page 3 brings the
                            // count to 32 and ends it.
                            if (watersAdapter.getData().size() >= bean.getTotal()) {
                                watersAdapter.loadMoreEnd();
                            }
                        } else {
                            // For a result other than success, the list is hidden, load-more is
                            // marked failed and the server's message is shown through AppUtils.
                            watersList.setVisibility(View.GONE);
                            watersAdapter.loadMoreFail();
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean
                                    .getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_assign:
                assignWater();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    private void assignWater() {
        // Without a tapped row only a toast appears. Otherwise the listener gets this dialog, the
        // id and the type, and then the dialog closes.
        if (TextUtils.isEmpty(selectedWaterId)) {
            Toast.makeText(MyApp.getAppContext(), "请先选择水域", Toast.LENGTH_SHORT).show();
        } else {
            listener.onAssign(IssueSupervisionDialog.this, selectedWaterId, selectedType);
            dismiss();
        }
    }

    /**
     * Hides the soft keyboard, then starts over from page 1 with no pick, so a new search always
     * needs a new row tap before assigning.
     */
    private void search() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (imm != null) {
            //获取焦点
            nameInput.requestFocus();
            //关闭软键盘
            imm.hideSoftInputFromWindow(nameInput.getWindowToken(), InputMethodManager
                    .HIDE_NOT_ALWAYS);
        }
        // Resetting the page makes parseResponse clear the old rows.
        page = 1;
        selectedWaterId = null;
        loadWaters();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WatersBean.RowsBean waters = watersAdapter.getItem(position);
        String waterName = waters.getWaterName();
        // The id is turned into a string by concatenation. Putting the name into the keyword box
        // does not start a search by itself.
        selectedWaterId = waters.getWaterId() + "";
        nameInput.setText(waterName);
    }

    /**
     * The order here fixes positions 0 to 2, which become selectedType, and the labels that
     * loadWaters compares against.
     */
    private List<String> getTypeOptions() {
        List<String> options = new ArrayList<>();
        options.add("河道");
        options.add("湖泊");
        options.add("水库");
        return options;
    }

    /**
     * Gets the dialog, the picked water id and the type position string when assign succeeds.
     */
    public interface OnAssignListener {
        void onAssign(DialogFragment dialog, String waterId, String type);
    }
}
