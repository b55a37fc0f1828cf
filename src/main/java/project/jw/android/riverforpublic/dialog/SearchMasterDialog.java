/*
 * Shows a dialog where the user types a name and searches the server for matching employees, one
 * page at a time. Results go into a list that loads further pages on scroll. Tapping a row that
 * has an employee id passes that row's id, name, phone and reach name to the registered listener
 * and dismisses the dialog. `pageNo` is the state shared by the search button, the load-more
 * callback and both response paths. Callers normally chain `newInstance()` with
 * `setOnMasterSelectedListener` before showing the dialog.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NewRewardMasterListAdapter;
import project.jw.android.riverforpublic.bean.SearchMasterListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * Acts as its own click handler for the close and search icons, and as the item-click handler for
 * the result adapter.
 */
public class SearchMasterDialog extends DialogFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private EditText etMasterName;
    private ImageView ivSearch;
    private RecyclerView rvSearchMaster;

    private NewRewardMasterListAdapter adapter;

    /**
     * 1-based page index sent as "page". `search()` resets it to 1 and load-more increments it
     * before requesting. When a request for a later page fails, it is decremented again, so the
     * next scroll asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Sent as "rows". It is also the threshold that ends load-more: a page with fewer rows than
     * this is treated as the last one.
     */
    private int pageSize = 15;

    /**
     * Stays null unless set. While it is null, tapping a valid row neither reports nor dismisses.
     */
    private OnMasterSelectedListener listener;

    public interface OnMasterSelectedListener {
        void onMasterSelected(DialogFragment dialog, String id, String name, String telephone, String administer);
    }

    public SearchMasterDialog() {
    }

    public static SearchMasterDialog newInstance() {
        return new SearchMasterDialog();
    }

    /**
     * Returns this so the call can be chained onto `newInstance()`.
     */
    public SearchMasterDialog setOnMasterSelectedListener(OnMasterSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Runs on every start, when the dialog window exists. It sets the window width to the screen
     * width minus 104 pixels (for example 1080 becomes 976) and lets the height wrap the content.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(width - 104, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is installed, which is
        // why it comes before the view is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.fragment_search_master_dialog, container, false);

        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        etMasterName = (EditText) view.findViewById(R.id.et_master_name);
        ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);
        rvSearchMaster = (RecyclerView) view.findViewById(R.id.rv_search_master);
        rvSearchMaster.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewRewardMasterListAdapter();
        rvSearchMaster.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Bound to `rvSearchMaster`. Scrolling to the end bumps the page and reloads using
        // whatever text is currently in the name field.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                loadMasters();
            }
        },rvSearchMaster);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_search:
                search();
                break;
        }
    }

    /**
     * A new search starts over. It hides the keyboard, resets paging, empties the list and then
     * requests page 1.
     */
    private void search() {
        // 隐藏输入法
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(ivSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        // These steps must run before `loadMasters()`. Otherwise the request would ask for a later
        // page and its rows would be appended to the previous search's results.
        pageNo = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadMasters();
    }

    /**
     * Reads the name field on every call, so load-more uses the current text. Empty text shows a
     * toast and returns without a request.
     */
    private void loadMasters() {
        String sMasterName = etMasterName.getText().toString();
        if (TextUtils.isEmpty(sMasterName)) {
            Toast.makeText(getContext(), "请输入名字", Toast.LENGTH_SHORT).show();
            return;
        }

        // 在请求结束之前设置不可点击
        ivSearch.setEnabled(false);

        // Posts the name, page and page size. Both callbacks re-enable the search icon, which was
        // disabled just before this call.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "employeeAction!eachJsonEmployeeList.action")
                .addParams("employee.name", sMasterName)
                .addParams("page", "" + pageNo)
                .addParams("rows", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("SearchMasterDialog", "Exception : " + e);
                        ivSearch.setEnabled(true);
                        // Rolls back the page bumped by load-more so a retry requests the same
                        // page; page 1 is never decremented.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        adapter.loadMoreEnd();
                        adapter.loadMoreFail();
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ivSearch.setEnabled(true);

                        Log.i("SearchMasterDialog", "response = " + response);
                        // The list is made visible on the first response of any kind.
                        rvSearchMaster.setVisibility(View.VISIBLE);

                        // The "result" field decides the outcome. Only the exact string "success"
                        // counts as success.
                        SearchMasterListBean bean = new Gson().fromJson(response, SearchMasterListBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<SearchMasterListBean.RowsBean> rows = bean.getRows();
                            // Rows are appended, not replaced. That way, successive pages build up
                            // one list.
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            } else if (pageNo == 1) {
                                Toast.makeText(MyApp.getAppContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // For example, with a page size of 15, a page of 15 rows keeps
                            // load-more open, while 7 or 0 rows ends it.
                            if (rows != null && rows.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // On a non-success result, the page is rolled back, load-more is
                            // marked failed and the server message is handed to
                            // `AppUtils.handleRequestError`.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                        }
                    }
                });

    }

    /**
     * Reads the row from the field adapter. A row with an empty employee id is rejected with a
     * toast, and the dialog stays open.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchMasterListBean.RowsBean bean = this.adapter.getItem(position);
        String name = bean.getName();
        String phone = bean.getTelephone();
        String administer = bean.getReachName();
        String employeeId = bean.getEmployeeId();
        if (TextUtils.isEmpty(employeeId)) {
            Toast.makeText(getContext(), "id为空，请选择其他人员", Toast.LENGTH_SHORT).show();
            return;
        }

        // Dismisses only after a listener has received the selection.
        if (listener != null) {
            listener.onMasterSelected(this, employeeId, name, phone, administer);
            dismiss();
        }
    }
}
