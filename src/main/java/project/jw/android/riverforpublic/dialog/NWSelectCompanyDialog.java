/*
 * Loads the list of maintenance companies with a POST request as soon as the view is created and
 * shows them in a full-width list. Tapping a row passes the company's id and name to the listener
 * and closes the dialog. A network error, a response that cannot be parsed or an empty list each
 * show a toast and close the dialog. A reply whose result is not success shows the server's
 * message and leaves the dialog open with an empty list.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWCompanyListAdapter;
import project.jw.android.riverforpublic.bean.CompanyListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
* @Description: 选择运维公司列表弹窗
*/
public class NWSelectCompanyDialog extends DialogFragment implements BaseQuickAdapter.OnItemClickListener {
    private final String tag = "NWSelectCompany";
    private RecyclerView recyclerView;
    private NWCompanyListAdapter companyAdapter;
    /**
     * Set through setListener. onItemClick calls it directly, so it must be set before a row can
     * be tapped.
     */
    private OnCompanySelectListener listener;

    public static NWSelectCompanyDialog newInstance() {
        return new NWSelectCompanyDialog();
    }

    public NWSelectCompanyDialog setListener(OnCompanySelectListener listener) {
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
            // The window fills the screen width and its height wraps the list.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_nwselect_company_dialog,
                container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        companyAdapter = new NWCompanyListAdapter();
        recyclerView.setAdapter(companyAdapter);
        companyAdapter.setOnItemClickListener(this);
        // The request starts after the adapter is attached, so the response has a list to fill.
        loadCompanies();
        return view;
    }

    private void loadCompanies() {
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "companyAction_eachJsonQueryList20200606.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(tag, "loadCompanyList", e);
                        Toast.makeText(MyApp.getAppContext(), "加载运维公司列表失败", Toast
                                .LENGTH_SHORT).show();
                        // There is nothing to choose from after a failed request, so the dialog
                        // closes, also while the screen is in the background. Once the screen is
                        // gone there is nothing left to close.
                        if (getActivity() != null) {
                            dismissAllowingStateLoss();
                        }
                    }

                    public void parseResponse(String response, int id) {
                        // A null bean is handled the same way as a network failure.
                        CompanyListBean bean = AppUtils.fromJsonOrNull(response, CompanyListBean.class);
                        if (bean == null) {
                            Toast.makeText(MyApp.getAppContext(), "加载运维公司列表失败", Toast
                                    .LENGTH_SHORT).show();
                            // Closing is done only while the fragment is still attached to an
                            // activity. The allowing-state-loss variant lets it close even after
                            // the activity has saved its state.
                            if (getActivity() != null) {
                                dismissAllowingStateLoss();
                            }
                        } else if ("success".equals(bean.getResult())) {
                            List<CompanyListBean.RowsBean> rows = bean.getRows();
                            if (rows.size() == 0) {
                                Toast.makeText(MyApp.getAppContext(), "未查询到运维公司", Toast
                                        .LENGTH_SHORT).show();
                                if (getActivity() != null) {
                                    dismissAllowingStateLoss();
                                }
                            } else {
                                // Replaces any rows already shown instead of appending to them.
                                companyAdapter.replaceData(rows);
                            }
                        } else {
                            // The dialog stays open here with no rows, and only the server's
                            // message is shown.
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean
                                    .getMessage());
                        }
                    }

                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The listener gets this dialog along with the tapped row's id and name, and the dialog is
        // dismissed right after.
        CompanyListBean.RowsBean data = companyAdapter.getItem(position);
        int companyId = data.getCompanyId();
        String companyName = data.getCompanyName();
        listener.onCompanySelected(this, companyId, companyName);
        dismiss();
    }

    /**
     * Gets the dialog, the company id and the company name when a row is tapped.
     */
    public interface OnCompanySelectListener {
        void onCompanySelected(DialogFragment dialog, int companyId, String companyName);
    }
}
