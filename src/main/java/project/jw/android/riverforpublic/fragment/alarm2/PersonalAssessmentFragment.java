/*
 * Shows personal assessment records in a list that refreshes by swipe and loads more pages on
 * scroll, fetched from one server action, and opens a detail screen for a tapped row. Each filter
 * control stores its choice in a field or a label, clears the adapter, sets page back to 1 and
 * calls loadData. loadData builds the request from the current state of every filter at once.
 * loadData and its callback share the page counter and a request sequence number, so replies from
 * replaced requests are dropped. The department dialog needs a company chosen first, because it is
 * given the company id.
 */
package project.jw.android.riverforpublic.fragment.alarm2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.nw.AssessDetailActivity;
import project.jw.android.riverforpublic.adapter.PersonalAssessmentAdapter;
import project.jw.android.riverforpublic.bean.SupervisionAssessmentBean;
import project.jw.android.riverforpublic.dialog.NWSelectCompanyDialog;
import project.jw.android.riverforpublic.dialog.NWSelectDepartmentDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

/**
 * Paged list of personal assessments, filtered by month, employee name, company, department and
 * staff type. Every filter change clears the list and reloads from page 1. Department and staff
 * type live only in their TextViews, and loadData reads them back from there.
 */
public class PersonalAssessmentFragment extends Fragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {


        private final String tag = "PersonalAssessment";
        private PersonalAssessmentAdapter adapter;
        /**
         * Page number of the next or current request, starting at 1. Load-more raises it before
         * loading, and a failed request lowers it again, so it points at the last page that loaded
         * successfully.
         */
        private int page = 1;
        private RecyclerView assessmentList;
        /**
         * Starts as null and is set to an empty string by resetFilters. TextUtils.isEmpty treats
         * both as "no company filter" in loadData and in showDepartmentDialog.
         */
        private String companyId;
        private SwipeRefreshLayout refreshLayout;
        private TextView timeView;
        /**
         * Month filter as "year-MM" text, set only by the date picker. Like companyId, it is null
         * until first set, and both null and empty mean no month filter.
         */
        private String monthTime;
        private EditText employeeNameInput;
        private TextView companyView;
        private TextView departmentView;
        private TextView peopleNatureView;
        /**
         * Raised by every loadData call. Each request keeps its own copy, and its callback answers
         * only if that copy still equals this field. This stops a slow reply from an earlier
         * filter from being added to a list that has since been cleared.
         */
        private int loadSeq;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.fragment_personal_assessment_list, container, false);
                timeView = view.findViewById(R.id.tv_assessment_time);
                timeView.setOnClickListener(this);
                employeeNameInput = view.findViewById(R.id.et_employeeName);
                // The search listener reads employeeNameInput, so it has to be attached after that
                // view is found.
                setupSearchListener();
                companyView = view.findViewById(R.id.tv_company);
                companyView.setOnClickListener(this);
                departmentView = view.findViewById(R.id.tv_department);
                departmentView.setOnClickListener(this);
                peopleNatureView = view.findViewById(R.id.tv_peopleNature);
                peopleNatureView.setOnClickListener(this);
                refreshLayout = view.findViewById(R.id.srl_personal_assessment);
                assessmentList = view.findViewById(R.id.rv_personal_assessment);
                assessmentList.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter = new PersonalAssessmentAdapter();
                assessmentList.setAdapter(adapter);
                // The empty view is attached once but kept off until a first page comes back with
                // no rows. This avoids showing "empty" while the first request is still running.
                View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
                adapter.setEmptyView(emptyView);
                adapter.isUseEmpty(false);
                refreshLayout.setColorSchemeResources(R.color.colorAccent);
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                                // A pull-to-refresh clears every filter, not just reloads the
                                // list, so the user gets the unfiltered first page.
                                resetFilters();
                        }
                });
                // Passing the RecyclerView lets the adapter decide when the list has scrolled to
                // its end and call the listener below.
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                                // The page number is advanced before the request is sent, so
                                // loadData fetches the next page.
                                page++;
                                loadData();
                        }
                }, assessmentList);
                // Tapping a row is handled by onItemClick in this fragment.
                adapter.setOnItemClickListener(this);
                return view;
        }

        @Override
        public void onResume() {
                super.onResume();
                // Reloads from page 1 with whatever filters are currently set. This also runs on
                // return from the detail screen, so the list shows fresh data afterwards.
                page = 1;
                adapter.isUseEmpty(false);
                // Clearing the backing list alone does not redraw, so notifyDataSetChanged
                // follows. The same clear, notify and load steps are repeated wherever a filter
                // changes.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
        }

        private void setupSearchListener() {
                employeeNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                    @Override
                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                            // Matches the keyboard's search action, or a hardware
                                            // Enter on key down only. The matching key-up falls
                                            // through to return false, so search does not run
                                            // twice for one press.
                                            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
                                                            .getAction() == KeyEvent.ACTION_DOWN)) {
                                                    // Any exception thrown while searching is printed
                                                    // and ignored, so the editor action still counts as
                                                    // handled.
                                                    try {
                                                            search();
                                                    } catch (Exception e) {
                                                            e.printStackTrace();
                                                    }
                                                    // Returning true consumes the action, so the
                                                    // keyboard does not run its own default for it.
                                                    return true;
                                            }
                                            return false;
                                    }
                            }
                );
        }

        /**
         * An empty name is rejected with a message and no reload happens. Otherwise the name is
         * not passed along here, because loadData reads it straight from the input.
         */
        private void search() {
                // The name only gates the search here. The text actually sent is read again from
                // the input inside loadData.
                String odorUser = employeeNameInput.getText().toString();
                if (TextUtils.isEmpty(odorUser)) {
                        Toast.makeText(MyApp.getAppContext(), "请输入职员姓名", Toast.LENGTH_SHORT).show();
                } else {
                        page = 1;
                        adapter.isUseEmpty(false);
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        loadData();
                        // After the reload starts, the soft keyboard is hidden using the input's
                        // window token. The null check skips this if the service is not available.
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                                employeeNameInput.requestFocus();
                                inputMethodManager.hideSoftInputFromWindow(employeeNameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                }
        }

        /**
         * Restores the placeholder labels that loadData treats as "no filter", then reloads. The
         * views must be reset before loadData runs, because it reads them.
         */
        private void resetFilters() {
                // Empty values, not null, so loadData's isEmpty checks skip the month and company
                // parameters.
                monthTime = "";
                timeView.setText("考核时间");
                // Clearing the name input matters because loadData reads it on every reload, not
                // only on search.
                employeeNameInput.setText("");
                companyId = "";
                companyView.setText("所属公司");
                departmentView.setText("所属部门");
                peopleNatureView.setText("职员性质");
                page = 1;
                adapter.isUseEmpty(false);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
        }

        /**
         * Sends one page request with every filter that currently has a value. The callback either
         * appends rows, shows the empty view, or rolls the page back. Text typed in the name box
         * is sent even when another filter starts the reload, since the box is read here.
         */
        private void loadData() {
                // The swipe spinner is shown only for a first-page load. Later pages use the
                // adapter's load-more footer instead.
                if (page == 1) {
                        refreshLayout.setRefreshing(true);
                }

                // Example: if a company is picked while page 3 is still loading, loadSeq goes from
                // 3 to 4. The page-3 reply then sees 3 != 4 and returns without touching the list
                // or page.
                final int requestSeq = ++loadSeq;
                Map<String, String> params = new HashMap<>();
                params.put("page", page + "");
                // Fixed page size of 15, which together with the server's total decides when
                // load-more ends.
                params.put("rows", "15");
                if (!TextUtils.isEmpty(monthTime)) {
                        params.put("monthTime", monthTime);
                }
                String employeeName = employeeNameInput.getText().toString();
                if (!TextUtils.isEmpty(employeeName)) {
                        params.put("operateCompanyPeople.name", employeeName);
                }
                if (!TextUtils.isEmpty(companyId)) {
                        params.put("operateCompanyPeople.company.companyId", companyId);
                }
                // The department filter lives only in the label. Its placeholder text is treated
                // the same as empty, so it is left out of the request.
                String department = departmentView.getText().toString();
                if (!TextUtils.isEmpty(department) && !"所属部门".equals(department)) {
                        params.put("operateCompanyPeople.department", department);
                }
                // Only the two real staff-type values are sent. The placeholder and anything else
                // leave the parameter out.
                String peopleNature = peopleNatureView.getText().toString();
                if ("正式".equals(peopleNature) || "临时".equals(peopleNature)) {
                        params.put("operateCompanyPeople.peopleNature", peopleNature);
                }
                OkHttpUtils.post()
                                .url(ApiUrls.serverUrl183Alt + "appraisalManagementAction_eachJsonQueryPeopleList20200606.action")
                                .params(params).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                                // Only the latest request is answered; an older one was replaced by
                                // a reload.
                                if (requestSeq != loadSeq) {
                                        return;
                                }
                                Log.e(tag, "loadData()", e);
                                e.printStackTrace();
                                // A timeout gets its own message. Every other failure gets a
                                // generic one.
                                if (e instanceof SocketTimeoutException) {
                                        Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                                } else {
                                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                                }
                                refreshLayout.setRefreshing(false);
                                // Undoes the increment from load-more, so the next scroll asks for
                                // the same page again. Example: page 3 fails, page drops to 2, and
                                // the next load-more raises it back to 3.
                                if (page > 1) {
                                        page--;
                                }
                                // Shows the adapter's failed state on the footer so the user can
                                // retry loading more.
                                adapter.loadMoreFail();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                                // Same stale-reply check as in onError. An old reply must not stop
                                // the spinner or change page for the newer request.
                                if (requestSeq != loadSeq) {
                                        return;
                                }
                                Log.i(tag, "response = " + response);
                                refreshLayout.setRefreshing(false);
                                // The whole body is parsed into one bean holding the result flag,
                                // the rows, the total count and a message.
                                SupervisionAssessmentBean supervisionBean = new Gson().fromJson(response, SupervisionAssessmentBean.class);
                                String result = supervisionBean.getResult();
                                List<SupervisionAssessmentBean.RowsBean> rows;
                                // Only the text "success" counts as a good reply. Any other value
                                // is handled as an error below.
                                if ("success".equals(result)) {
                                        rows = supervisionBean.getRows();
                                        if (rows != null && rows.size() > 0) {
                                                adapter.addData(rows);
                                                // Load-more ends once the rows held reach the server
                                                // total. Example: with a total of 32 and 15 rows per
                                                // page, sizes 15 and 30 keep loading, and 32 ends
                                                // it.
                                                if (adapter.getData().size() >= supervisionBean.getTotal()) {
                                                        adapter.loadMoreEnd();
                                                } else {
                                                        adapter.loadMoreComplete();
                                                }

                                        } else {
                                                // The empty view is turned on only when the first
                                                // page comes back with no rows. A later page with no
                                                // rows leaves the existing list as it is and ends
                                                // load-more.
                                                if (page == 1) {
                                                        adapter.isUseEmpty(true);
                                                        adapter.notifyDataSetChanged();
                                                } else {
                                                        adapter.loadMoreEnd();
                                                }
                                        }
                                } else {
                                        // A server-side failure rolls back the page just like a
                                        // network error, then passes the server's message to
                                        // AppUtils.handleRequestError.
                                        if (page > 1) {
                                                page--;
                                        }
                                        adapter.loadMoreFail();
                                        String message = supervisionBean.getMessage();
                                        AppUtils.handleRequestError(MyApp.getAppContext(), message);
                                }
                        }
                });
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the field adapter, which the parameter of the same name
                // hides. The row's appraisal id is what the detail screen receives.
                SupervisionAssessmentBean.RowsBean item = (SupervisionAssessmentBean.RowsBean) this.adapter.getItem(position);
                int appraisalId = item.getAppraisalId();
                Intent intent = new Intent(getActivity(), AssessDetailActivity.class);
                intent.putExtra("appraisalId", appraisalId);
                // Marks the detail request as the personal kind of assessment.
                intent.putExtra("type", "personal");
                startActivity(intent);
        }

        @Override
        public void onClick(View v) {
                // One click handler serves the four filter labels, chosen by view id. Other ids do
                // nothing.
                switch (v.getId()) {
                        case R.id.tv_company:
                                showCompanyDialog();
                                break;
                        case R.id.tv_department:
                                showDepartmentDialog();
                                break;
                        case R.id.tv_peopleNature:
                                showPeopleNaturePopup(getPeopleNatureOptions());
                                break;
                        case R.id.tv_assessment_time:
                                showDatePicker();
                                break;
                }

        }

        private void showDepartmentDialog() {
                // The department dialog is given the company id, so it is blocked with a message
                // until a company is chosen.
                if (TextUtils.isEmpty(companyId)) {
                        Toast.makeText(MyApp.getAppContext(), "请先选择所属公司", Toast.LENGTH_SHORT).show();
                } else {
                        Bundle arguments = new Bundle();
                        arguments.putString("companyId", companyId);
                        // The dialog is shown with the child fragment manager, so it is tied to
                        // this fragment.
                        NWSelectDepartmentDialog dialog = NWSelectDepartmentDialog.newInstance(arguments);
                        // Selecting a department writes it into the label, which is where
                        // loadData reads the filter from.
                        dialog.setListener(new NWSelectDepartmentDialog.DepartmentSelectListener() {
                                @Override
                                public void onDepartmentSelected(android.support.v4.app.DialogFragment dialog, String department) {
                                        departmentView.setText(department);
                                        page = 1;
                                        adapter.isUseEmpty(false);
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                        loadData();
                                }
                        }).show(getChildFragmentManager(), "selectDepartment");
                }
        }

        private void showCompanyDialog() {
                NWSelectCompanyDialog dialog = NWSelectCompanyDialog.newInstance();
                            dialog.setListener(new NWSelectCompanyDialog.OnCompanySelectListener() {
                                                   @Override
                                                   public void onCompanySelected(android.support.v4.app.DialogFragment dialogFragment, int companyIndex,
                                                                                 String companyName) {
                                                           // The index supplied by the company dialog is kept
                                                           // as a string and sent as the company id. Picking a
                                                           // company puts back the department placeholder label.
                                                           companyId = companyIndex + "";
                                                           departmentView.setText("所属部门");
                                                           companyView.setText(companyName);
                                                           page = 1;
                                                           adapter.isUseEmpty(false);
                                                           adapter.getData().clear();
                                                           adapter.notifyDataSetChanged();
                                                           loadData();
                                                   }
                                           }
                       ).show(getChildFragmentManager(), "SelectCompany");
        }

        private void showPeopleNaturePopup(final List<String> options) {
                // Builds a centred popup list of staff types. While it is open, the activity
                // window is dimmed, and the dim is undone on dismiss.
                View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
                ListView classifyList = contentView.findViewById(R.id.lv_classify);
                classifyList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, options));
                final PopupWindow popup = new PopupWindow(contentView,
                                                          ViewGroup.LayoutParams.MATCH_PARENT,
                                                          ViewGroup.LayoutParams.WRAP_CONTENT);
                // Setting alpha to 0.7 on the window attributes dims the whole activity behind the
                // popup.
                final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 0.7f;
                getActivity().getWindow().setAttributes(params);
                popup.setAnimationStyle(R.style.popupWindow);
                popup.setBackgroundDrawable(new ColorDrawable(0xFF888888));
                // Focusable plus outside-touchable lets a tap outside the popup, or the back key,
                // close it. Closing it that way goes through the dismiss listener too.
                popup.setFocusable(true);
                popup.setOutsideTouchable(true);
                popup.update();
                popup.showAtLocation(peopleNatureView, Gravity.CENTER, 0, 0);
                // Restores full window alpha however the popup closes: by a pick, an outside tap
                // or back.
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                                params.alpha = 1f;
                                getActivity().getWindow().setAttributes(params);
                        }
                });
                classifyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String option = options.get(position);
                                // "全部" puts back the placeholder label, which loadData reads as
                                // no staff-type filter.
                                if ("全部".equals(option)) {
                                        peopleNatureView.setText("职员性质");
                                } else {
                                        peopleNatureView.setText(option);
                                }
                                page = 1;
                                adapter.isUseEmpty(false);
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                loadData();
                                // Dismissing after the reload starts also fires the listener above
                                // that restores the window.
                                popup.dismiss();
                        }
                });
        }

        /**
         * The first entry, "全部", is the option that clears the filter. The other two are the exact
         * values loadData sends. A new list is built on each call.
         */
        public List<String> getPeopleNatureOptions() {
                List<String> strings = new ArrayList<>();
                strings.add("全部");
                strings.add("正式");
                strings.add("临时");
                return strings;
        }

        private void showDatePicker() {
                // The picker opens on today's date. The month is converted to 1 to 12 before it is
                // passed in.
                Calendar calendar = Calendar.getInstance();
                int pickedYear = calendar.get(Calendar.YEAR);
                int pickedMonth = calendar.get(Calendar.MONTH) + 1;
                int pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
                DateUtils.showDatePicker(getContext(),
                                                                             true,
                                                                             "",
                                                                             pickedYear,
                                                                             pickedMonth,
                                                                             pickedDay,
                                                                             new DateUtils.DatePickedCallback() {
                                                                                     @Override
                                                                                     public void onDatePicked(int year, int month, int day) {
                                                                                             String newMonth = null;
                                                                                             // Months below 10 get a leading zero, so month 7
                                                                                             // becomes "-07" and month 11 stays "-11", giving a
                                                                                             // fixed year-MM form. The text goes both to the
                                                                                             // label and to monthTime.
                                                                                             if (month < 10) {
                                                                                                     newMonth = year + "-0" + month;
                                                                                                     monthTime = newMonth;
                                                                                                     timeView.setText(newMonth);
                                                                                             } else {
                                                                                                     newMonth = year + "-" + month;
                                                                                                     monthTime = newMonth;
                                                                                                     timeView.setText(newMonth);
                                                                                             }
                                                                                             // Any picked month replaces the previous one and
                                                                                             // reloads from page 1. The day that was picked is
                                                                                             // not used.
                                                                                             page = 1;
                                                                                             adapter.isUseEmpty(false);
                                                                                             adapter.getData().clear();
                                                                                             adapter.notifyDataSetChanged();
                                                                                             loadData();
                                                                                     }

                                                                                     // Cancelling keeps the current month filter and does
                                                                                     // not reload.
                                                                                     @Override
                                                                                     public void onCancel() {
                                                                                     }
                                                                             }).hideMonthPicker();
        }
}
