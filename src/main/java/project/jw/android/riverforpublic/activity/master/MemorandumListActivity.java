/*
 * Shows a memorandum of a river chief's details as a list of label and value rows. initViews sets
 * up the toolbar and a vertical, divided list with its adapter. loadData then posts one request
 * and parses the JSON with Gson. On success it turns the first returned row into six labelled
 * entries for the adapter. A non-success result passes the server message to the shared error
 * handler, and a network failure shows a toast.
 */
package project.jw.android.riverforpublic.activity.master;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.MemorandumListAdapter;
import project.jw.android.riverforpublic.bean.MemorandumBean;
import project.jw.android.riverforpublic.bean.MemorandumListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 备忘录页面
 */

public class MemorandumListActivity extends AppCompatActivity {
    /**
     * Log tag shared by the request callbacks below.
     */
    private final String tag = "MemorandumList";
    private RecyclerView recyclerView;
    private MemorandumListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memorandum_list);
        initViews();
        loadData();
    }

    private void initViews() {
        TextView titleTv = findViewById(R.id.tv_toolbar_title);
        titleTv.setText("备忘录");
        ImageView backIv = findViewById(R.id.img_toolbar_back);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A vertical divider draws a line between each label and value row.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new MemorandumListAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // The request carries no parameters, so which record comes back depends on the server
        // side.
        String url = ApiUrls.zhihuiServerAltUrl + "telBookAction!eachJsonQueryListM.action";
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(tag, "Exception : " + e);
                        Toast.makeText(MemorandumListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(tag, "response = " + response);
                        // Gson throws on malformed JSON, and this callback does not catch it.
                        MemorandumListBean memorandumListBean = new Gson().fromJson(response, MemorandumListBean.class);
                        // result must equal "success" exactly; any other value, including null,
                        // goes to the error handler with the server message.
                        if ("success".equals(memorandumListBean.getResult())) {
                            List<MemorandumListBean.RowsBean> rowsBeans = memorandumListBean.getRows();
                            // An empty or missing rows list is treated as no data rather than as
                            // an error.
                            if (rowsBeans != null && rowsBeans.size() > 0) {
                                // Only the first row is shown, even when the server returns
                                // several.
                                MemorandumListBean.RowsBean rowsBean = rowsBeans.get(0);
                                // The labels are fixed and listed in display order, from account
                                // down to community; the values are passed through exactly as the
                                // server returned them.
                                List<MemorandumBean> memorandumList = new ArrayList<>();
                                memorandumList.add(new MemorandumBean("智慧治理账号", rowsBean.getAccount()));
                                memorandumList.add(new MemorandumBean("河长姓名", rowsBean.getName()));
                                memorandumList.add(new MemorandumBean("联系方式", rowsBean.getMobile()));
                                memorandumList.add(new MemorandumBean("所属镇街", rowsBean.getStreet()));
                                memorandumList.add(new MemorandumBean("河长职务", rowsBean.getOffice()));
                                memorandumList.add(new MemorandumBean("管辖社区", rowsBean.getCommunity()));

                                adapter.addData(memorandumList);
                            } else {
                                Toast.makeText(MemorandumListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The server's message is handed to the shared handler, which decides
                            // how to show it.
                            AppUtils.handleRequestError(MemorandumListActivity.this, memorandumListBean.getMessage());
                        }
                    }
                });
    }
}
