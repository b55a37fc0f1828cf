/*
 * Lets the user search employees by name and open the points history of a tapped person. onCreate
 * styles the status bar, sets the layout and calls initViews, which wires the back and search
 * buttons, the list and its adapter. A search click checks the text, hides the keyboard, clears
 * the list and calls loadUsers. loadUsers posts the trimmed name to the server, and handleResponse
 * parses the reply and appends the rows. Tapping a row starts MyIntegralHistoryTotalActivity with
 * that row's employee id.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.integral.MyIntegralHistoryTotalActivity;
import project.jw.android.riverforpublic.adapter.IntegralSubsidiaryUserListAdapter;
import project.jw.android.riverforpublic.bean.PersonalDataBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class IntegralSubsidiaryActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String logTag = "IntegralSubsidiary";
    private EditText searchEditText;
    private ImageView searchImage;

    private RecyclerView userList;
    private IntegralSubsidiaryUserListAdapter adapter;
    private View emptyView;
    private int pageSize = 15;
    private int pageNum = 1;
    /**
     * Holds the row tapped most recently; the item click handler sets it just before it builds the
     * intent.
     */
    private PersonalDataBean.RowsBean selectedRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, so older devices skip this block and keep
        // their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Android 5.0 及以上：内容延伸到状态栏下方，并设置状态栏颜色
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_009aff));
        }
        // The layout must be set before initViews, because every findViewById there needs these
        // views to exist.
        setContentView(R.layout.activity_integral_subsidiary);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);

        searchEditText = (EditText) findViewById(R.id.et_search);
        searchImage = (ImageView) findViewById(R.id.img_search);
        searchImage.setOnClickListener(this);

        userList = (RecyclerView) findViewById(R.id.rv_user);
        userList.setLayoutManager(new LinearLayoutManager(this));

        userList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new IntegralSubsidiaryUserListAdapter();

        userList.setAdapter(adapter);

        // The adapter shows this view whenever its data list is empty, so it is also what the user
        // sees before the first search.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_1, null);
        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This reads from the adapter field, which is the same object passed in as the
                // parameter; string concatenation stores the employee id as a String extra.
                selectedRow = IntegralSubsidiaryActivity.this.adapter.getItem(position);
                //开启积分明细查询界面
                Intent intent = new Intent(IntegralSubsidiaryActivity.this,MyIntegralHistoryTotalActivity.class);
                //用于查询此人的积分情况
                intent.putExtra("employeeId",""+selectedRow.getEmployeeId());
                //用于标示从哪里过来的
                intent.putExtra("from","从积分明细查询进入");
                startActivity(intent);
            }
        });
    }

    private void loadUsers() {
        //获取用户名单
        final ProgressDialog mProgressDialog = new ProgressDialog(IntegralSubsidiaryActivity.this);
        mProgressDialog.show();
        // Only the trimmed name is posted; pageSize and pageNum are not part of the request.
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "employeeAction!eachJsonEmployeeList.action")
                .addParams("employee.name", searchEditText.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own message, and every other exception gets the
                        // generic failure message.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralSubsidiaryActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IntegralSubsidiaryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        mProgressDialog.dismiss();
                    }

                    // The dialog is dismissed first, so it closes on every path, including a reply
                    // that cannot be parsed.
                    public void handleResponse(String response, int id) {
                        mProgressDialog.dismiss();
                        Log.i(logTag, "loadUser: " + response);
                        PersonalDataBean bean = AppUtils.fromJsonOrNull(response, PersonalDataBean.class);
                        // A null bean, meaning the reply could not be mapped to PersonalDataBean,
                        // is treated the same way as a failed request.
                        if (bean == null) {
                            Toast.makeText(IntegralSubsidiaryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Rows are added only when the result is exactly "success". A missing or
                        // empty rows list leaves the empty view in place and shows a toast.
                        if ("success".equals(bean.getResult())) {
                            List<PersonalDataBean.RowsBean> rowsBeen = bean.getRows();
                            if (rowsBeen != null && rowsBeen.size() > 0) {
                                // addData appends rather than replaces, so the clearing done in
                                // onClick is what stops results from piling up across searches.
                                adapter.addData(rowsBeen);
                            } else {
                                Toast.makeText(IntegralSubsidiaryActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any result other than success passes the server's message to the
                            // shared error handler.
                            AppUtils.handleRequestError(IntegralSubsidiaryActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出按钮
            case R.id.img_toolbar_back:
                this.finish();
                break;
            //搜索用户
            case R.id.img_search:
                // Because the text is trimmed, input made only of spaces is rejected just like
                // empty input.
                if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    Toast.makeText(IntegralSubsidiaryActivity.this, "内容不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchImage.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    //显示Recycleview并搜索出response的结果

                    userList.setVisibility(View.VISIBLE);
                    //清除原始数据
                    adapter.getData().clear();
                    // The backing list is cleared directly, so this notify is needed to redraw the
                    // list empty before the new request returns.
                    adapter.notifyDataSetChanged();

                    //获取用户名单
                    loadUsers();

                }
                break;
        }
    }
}
