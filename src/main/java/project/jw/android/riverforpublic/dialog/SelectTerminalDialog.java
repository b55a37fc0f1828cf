/*
 * Lets the user pick a terminal from a server list shown in a full-width, transparent,
 * outside-dismissable support DialogFragment. onCreateView sets up a RecyclerView with an adapter
 * and starts the network request. The asynchronous response fills the adapter, caps the window
 * height when the list grows, or closes the dialog when nothing came back or the request failed.
 * Tapping a row passes its id and name to the selection listener and dismisses.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWSelectTerminalDialogAdapter;
import project.jw.android.riverforpublic.bean.NWOwnTerminalListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 描述：选择终端Dialog
 */
public class SelectTerminalDialog extends DialogFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Tag for the request and response log lines.
     */
    private final String logTag = "NWSelectTerminal";
    /**
     * Compared against 1 in onResponse: an empty result on the first page closes the dialog
     * instead of leaving an empty list.
     */
    private int page = 1;
    /**
     * A response with fewer rows than this marks the list as complete: 9 rows ends loading, while
     * exactly 15 leaves it open.
     */
    private int pageSize = 15;
    private NWSelectTerminalDialogAdapter adapter;
    private RecyclerView recyclerView;
    private OnTerminalSelectedListener listener;

    public static SelectTerminalDialog newInstance() {
        SelectTerminalDialog fragment = new SelectTerminalDialog();
        return fragment;
    }

    /**
     * 创建自定义Fragment Dialog
     */
    public SelectTerminalDialog() {
        super();
    }

    /**
     * 设置监听
     */
    public SelectTerminalDialog setOnTerminalSelectedListener(OnTerminalSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // dialog的长宽设置
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Full width with content height; the height is later capped in onResponse when more
            // than 7 rows are loaded.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is assumed non-null, so the fragment must be shown as a dialog. The
        // transparent background lets the layout supply the visible shape.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        View root = inflater.inflate(R.layout.fragment_nwselect_terminal_dialog, container, false);
        // 初始化界面
        recyclerView = root.findViewById(R.id.rv_nw_select_terminal_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new NWSelectTerminalDialogAdapter();
        recyclerView.setAdapter(adapter);
        // The click listener is wired before loading starts, so rows are tappable as soon as they
        // arrive.
        adapter.setOnItemClickListener(this);
        // 加载终端数据
        loadTerminals();
        return root;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from this.adapter, the same adapter passed in. The listener is called
        // without a null check, so it must be set before the dialog is shown.
        NWOwnTerminalListBean.RowsBean bean = this.adapter.getItem(position);
        String terminalInformationId = bean.getTerminalInformationId();
        String terminalName = bean.getTerminalName();
        // 回调
        listener.onTerminalSelected(this, terminalInformationId, terminalName);
        dismiss();
    }

    private void loadTerminals() {
        // POSTs the employee id from AppUtils to the terminal-list action and receives the whole
        // response as a string.
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "terminalInformationAction_eachJsonToTerminaList.action").
                addParams("employeeId", AppUtils.getNwEmployeeId(getContext())).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(logTag, "Exception : " + e);
                // Marks loading as both failed and ended, then tells the user and closes the
                // dialog.
                adapter.loadMoreFail();
                adapter.loadMoreEnd();
                Toast.makeText(MyApp.getAppContext(), "查询终端列表失败", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(logTag, "response = " + response);
                Gson gson = new Gson();
                // The body is parsed with Gson; only a result of "success" is treated as data, and
                // anything else goes to the error branch.
                NWOwnTerminalListBean bean = gson.fromJson(response, NWOwnTerminalListBean.class);
                if ("success".equals(bean.getResult())) {
                    List<NWOwnTerminalListBean.RowsBean> rows = bean.getRows();
                    if (rows != null && rows.size() > 0) {
                        adapter.addData(rows);
                        adapter.loadMoreComplete();
                    } else if (page == 1) {
                        Toast.makeText(MyApp.getAppContext(), "未查询到终端数据", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                    // Once more than 7 rows are loaded and the dialog is still shown, the window
                    // height is capped at 7 times the pixel value dipToPixels gives for 38dp.
                    if (adapter.getData().size() > 7 && getDialog() != null && getActivity() != null) { // 超过7条时高度限制为7条的高度
                        int height = AppUtils.dipToPixels(getActivity(), 38, "");
                        // For example, if dipToPixels returns 114 for 38dp, the window height
                        // becomes 798 px while the list scrolls inside it.
                        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height * 7);
                    }
                    // Null rows skip this check, so loading is not marked as ended in that case.
                    if (rows != null && rows.size() < pageSize) {
                        // 显示没有更多数据
                        adapter.loadMoreEnd();
                    }
                } else {
                    adapter.loadMoreFail();
                    // The server's message is handed to AppUtils.handleRequestError, and the
                    // dialog stays open.
                    AppUtils.handleRequestError(getActivity(), bean.getMessage());
                }
            }
        });
    }

    /**
     * 选择终端回调
     */
    public interface OnTerminalSelectedListener {
        /**
         * 选择终端回调
         */
        void onTerminalSelected(DialogFragment dialog, String terminalId, String terminalName);
    }
}
