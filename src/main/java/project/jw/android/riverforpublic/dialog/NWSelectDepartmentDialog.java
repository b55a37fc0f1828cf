/*
 * Shows the departments of one company in a list and reports the name of the tapped department to
 * a listener. The caller passes a Bundle with a "companyId" string to newInstance and attaches a
 * listener with setListener. onCreateView reads that id, wires the list to this fragment's
 * onItemClick, and starts an asynchronous POST request. A successful, non-empty response fills the
 * adapter; an empty result or a network failure shows a toast and closes the dialog.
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
import project.jw.android.riverforpublic.adapter.NWDepartmentListAdapter;
import project.jw.android.riverforpublic.bean.DepartmentListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class NWSelectDepartmentDialog extends DialogFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Log tag used when the department request fails.
     */
    private final String tag = "NWSelectDepartment";

    private RecyclerView departmentList;

    private NWDepartmentListAdapter departmentAdapter;

    /**
     * Must be set before a row is tapped, because onItemClick invokes it directly.
     */
    private DepartmentSelectListener listener;

    /**
     * Read from the arguments in onCreateView and sent as the company filter of the request.
     */
    private String companyId;

    /**
     * The arguments are expected to hold a "companyId" string; keeping them as fragment arguments
     * lets them survive fragment recreation.
     */
    public static NWSelectDepartmentDialog newInstance(Bundle args) {
        NWSelectDepartmentDialog fragment = new NWSelectDepartmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained, e.g. newInstance(args).setListener(l). The listener is a
     * plain field and is not kept in the arguments.
     */
    public NWSelectDepartmentDialog setListener(DepartmentSelectListener listener) {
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
            // The dialog is full width and its height follows the list content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title must be removed before the dialog's content view is set, which happens after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);                                           // Remove the title of the Dialog
        // A transparent window background lets the inflated layout supply the visible background
        // and shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_nwselect_department_dialog, container, false);

        // get companyId
        Bundle data = getArguments();
        // If the key is absent this is null, and that value is still posted as the company
        // parameter.
        companyId = data.getString("companyId");

        // for department list
        departmentList = (RecyclerView) view.findViewById(R.id.recyclerView);
        departmentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        departmentList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        departmentAdapter = new NWDepartmentListAdapter();
        departmentList.setAdapter(departmentAdapter);
        // Row taps are routed to this fragment's onItemClick.
        departmentAdapter.setOnItemClickListener(this);

        // load data for list
        loadDepartments();

        return view;
    }

    private void loadDepartments() {

        String url = ApiUrls.serverUrl183Alt + "outws/operateCompanyPeopleAction_eachJsonQueryListForDepartment.action";

        OkHttpUtils.post()
                .url(url)
                .addParams("operateCompanyPeople.company.companyId", companyId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String json, int id) {

                        // handle response
                        DepartmentListBean departmentListBean = new Gson().fromJson(json, DepartmentListBean.class);
                        String result = departmentListBean.getResult();

                        // Only the exact result "success" reads the rows. An empty list closes the
                        // dialog because there is nothing to pick. Otherwise replaceData swaps in
                        // the rows; it does not append them.
                        if ("success".equals(result)) {
                            List<DepartmentListBean.RowsBean> list = departmentListBean.getRows();
                            if (list.size() == 0) {
                                Toast.makeText(MyApp.getAppContext(), "未查询到部门", Toast.LENGTH_SHORT).show();
                                dismiss();
                            } else {
                                departmentAdapter.replaceData(list);
                            }
                        } else {
                            // For a non-success result, the server's message is handed to the
                            // shared request-error handler and the dialog stays open.
                            String message = departmentListBean.getMessage();
                            AppUtils.handleRequestError(MyApp.getAppContext(), message);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the exception is logged, a toast is shown, and the
                        // dialog closes.
                        Log.e(tag, "loadData", e);
                        Toast.makeText(MyApp.getAppContext(), "加载部门列表失败", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The position indexes the rows from the last successful load.
        DepartmentListBean.RowsBean departmentBean = departmentAdapter.getItem(position);
        String department = departmentBean.getDepartment();

        // The department name is passed, not an id, and the dialog dismisses itself right after
        // notifying.
        listener.onDepartmentSelected(NWSelectDepartmentDialog.this, department);
        dismiss();
    }

    public interface DepartmentSelectListener {
        void onDepartmentSelected(DialogFragment dialog, String department);
    }

}
