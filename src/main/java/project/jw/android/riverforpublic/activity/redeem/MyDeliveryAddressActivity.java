/*
 * Shows the user's saved delivery addresses, fetched from the server, and lets the user pick, edit
 * or add one. onCreate binds the views, reads the already selected address id from the launching
 * intent, sets up the adapter and calls loadAddresses. Tapping a row returns that address to the
 * caller with result code 115 and closes the screen. Tapping a registered child view of a row, or
 * the add button, opens EditDeliveryAddressActivity with request code 14. When that screen returns
 * result code 114, the list is cleared and fetched again.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.MyDeliveryAddressAdapter;
import project.jw.android.riverforpublic.bean.MyDeliveryAddressBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class MyDeliveryAddressActivity extends AppCompatActivity {

    public static final String LOG_TAG = "MyDeliveryAddress";

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_add_delivery_address)
    ImageView ivAddDeliveryAddress;

    private MyDeliveryAddressAdapter adapter;

    /**
     * 已经选中的收货地址的ID
     */
    private String selectedAddressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_delivery_address);
        ButterKnife.bind(this);

        tvTitle.setText("我的收货地址");

        Intent intent = getIntent();
        // May be null when the caller passes no extra. It is later compared as text against each
        // row's integer id.
        selectedAddressId = intent.getStringExtra("selectedReceivingAddressId");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new MyDeliveryAddressAdapter();
        // The adapter shows this view whenever it holds no rows. That covers a server list with
        // nothing in it and a failed request.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_delivery_address, null);
        adapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyDeliveryAddressBean.DataBean dataBean =
                        MyDeliveryAddressActivity.this.adapter.getItem(position);
                // A plain row tap returns the address at once, with no confirmation step.
                returnAddress(dataBean);
            }
        });
        // Runs for child views inside a row that the adapter registers for child clicks, and opens
        // the editor for that row's address.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyDeliveryAddressBean.DataBean dataBean =
                        MyDeliveryAddressActivity.this.adapter.getItem(position);
                int recevingAddressId = dataBean.getRecevingAddressId();
                Intent intent = new Intent(MyDeliveryAddressActivity.this, EditDeliveryAddressActivity.class);
                intent.putExtra("type", "edit");
                intent.putExtra("receivingAddressId", recevingAddressId);
                // 报告该item为编辑前已经选中的item
                if (!TextUtils.isEmpty(selectedAddressId) && selectedAddressId.equals(String.valueOf(recevingAddressId))) {
                    intent.putExtra("isSelectedAddressId", true);
                }
                // Uses the same request code 14 as the add button, so onActivityResult reloads the
                // list after either an edit or an add.
                startActivityForResult(intent, 14);
            }
        });

        loadAddresses();

    }

    private void returnAddress(MyDeliveryAddressBean.DataBean dataBean) {
        // Builds the result from the row. The id goes back as a string under "recevingAddressId",
        // and "address" joins location and detail with no separator, so "AB" and "12" give "AB12".
        int recevingAddressId = dataBean.getRecevingAddressId();
        String consigneeName = dataBean.getConsigneeName();
        String consigneePhone = dataBean.getConsigneePhone();
        String locationName = dataBean.getLocationName();
        String detailAddress = dataBean.getDetailAddress();
        Intent intent = new Intent();
        intent.putExtra("recevingAddressId", String.valueOf(recevingAddressId));
        intent.putExtra("consigneeName", consigneeName);
        intent.putExtra("consigneePhone", consigneePhone);
        intent.putExtra("address", locationName + detailAddress);
        // The caller must check for result code 115. Leaving through back or the toolbar arrow
        // finishes without setting a result.
        setResult(115, intent);
        finish();
    }

    private void loadAddresses() {
        // Sends a GET with no parameters. The rows in the response are appended to the adapter, so
        // a reload has to clear the adapter first or rows appear twice, which is what
        // onActivityResult does.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "mall/receiving_address/list")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only logs the error and shows a short toast. The list stays as
                // it was, which on the first load means the empty view.
                Log.e(LOG_TAG, "Exception:", e);
                Toast.makeText(MyDeliveryAddressActivity.this.getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            public void handleResponse(String response, int id) {
                Logger.i(response, new Object[0]);
                MyDeliveryAddressBean myDeliveryAddressBean = new Gson()
                        .fromJson(response, MyDeliveryAddressBean.class);
                // Only code 20000 counts as success. Any other code passes the server's message to
                // AppUtils.handleRequestError, and no rows are added.
                if (myDeliveryAddressBean.getCode() == 20000) {
                    List<MyDeliveryAddressBean.DataBean> data = myDeliveryAddressBean.getData();
                    // Rows are added only when the list has entries; otherwise the empty view
                    // stays.
                    if (data.size() > 0) {
                        adapter.addData(data);
                    }
                } else {
                    AppUtils.handleRequestError(MyDeliveryAddressActivity.this, myDeliveryAddressBean.getMessage());
                }

            }
        });
    }

    @OnClick({R.id.img_toolbar_back, R.id.iv_add_delivery_address})
    public void onViewClicked(View view) {
        // Switches on view id because both bound clickable views share this one handler.
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.iv_add_delivery_address:
                Intent intent = new Intent(this, EditDeliveryAddressActivity.class);
                intent.putExtra("type", "add");
                startActivityForResult(intent, 14);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request 14 together with result 114 triggers a reload. Any other result, such as
        // the editor closing without one, leaves the list unchanged. Clearing the backing list and
        // notifying first makes the fetched rows replace the old ones instead of being added to
        // them.
        if (requestCode == 14 && resultCode == 114) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadAddresses();
        }
    }
}
