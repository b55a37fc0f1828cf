/*
 * Opens the personal mailbox screen: it sets up the toolbar and finds the refresh and list views,
 * then posts a single page request for notices and writes the raw response to the log.
 */
package project.jw.android.riverforpublic.activity.master;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 我的信箱列表
 */

public class MailboxListActivity extends AppCompatActivity {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Page number sent with each request; it starts at 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailbox_list);
        initViews();
        loadMailboxData();
    }

    private void initViews() {
        ImageView backButton = findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = findViewById(R.id.tv_toolbar_title);
        titleTv.setText("我的信箱");
        refreshLayout = findViewById(R.id.srl_mailbox_list);
        recyclerView = findViewById(R.id.rv_mailbox_list);
    }

    private void loadMailboxData() {
        // Requests page pageIndex with 15 rows per page; a network failure logs the exception and
        // shows a toast.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "noticeManageAction!eachJsonQueryForNoSignList.action")
                .addParams("page", "" + pageIndex)
                .addParams("rows", "15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("MailboxList", "request failed", e);
                        Toast.makeText(MailboxListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    // The response body is only logged; nothing is bound to recyclerView here.
                    public void handleResponse(String response, int id) {
                        Log.i("MailboxList", "response = " + response);
                    }
                });
    }
}
