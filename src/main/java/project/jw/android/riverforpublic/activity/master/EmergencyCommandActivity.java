/*
 * Shows a paged, searchable list of pump stations. loadStations posts the current station-name
 * filter and page number, asks for 15 rows, and appends the Gson-parsed StationBean rows to
 * EmergencyCommandAdapter. Search, pull-to-refresh and the adapter's load-more callback each
 * adjust the shared page and stationName fields before calling it. Each request captures a
 * generation number, and a reply whose number is no longer the latest is dropped, so an older page
 * cannot land after a newer search or refresh. Tapping a row opens EmergencyCommandDetailActivity
 * with that row as a Parcelable extra.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.EmergencyCommandAdapter;
import project.jw.android.riverforpublic.bean.StationBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class EmergencyCommandActivity extends AppCompatActivity
{
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView titleText;
    ImageView backImage;
    EditText stationNameEdit;
    TextView searchText;
    private EmergencyCommandAdapter adapter;
    /**
     * This is the station-name filter sent with every request; empty means no filter. Search sets
     * it and pull-to-refresh resets it.
     */
    String stationName = "";
    /**
     * This is the 1-based page number sent to the server. Load-more raises it before the request,
     * and failed loads roll it back.
     */
    private int page = 1;
    /**
     * Counts requests so that only the latest response is applied.
     */
    private int loadGeneration;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_command);
        MyApp.getInstance().addActivity(this);
        initViews();
        loadStations();
    }
    private void initViews()
    {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_emergency_command_swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.activity_emergency_command_recyclerView);
        titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        backImage = (ImageView) findViewById(R.id.img_toolbar_back);
        backImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               finish();
            }
        });
        titleText.setText("泵站列表");
        stationNameEdit = (EditText) findViewById(R.id.et_station_name);
        searchText = (TextView) findViewById(R.id.tv_search);
        searchText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before searching so it does not cover the results.
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // An empty box does nothing, so the earlier filter stays in force; only
                // pull-to-refresh clears it.
                if (stationNameEdit.getText() != null && stationNameEdit.length() > 0)
                {
                    page = 1;
                    stationName = stationNameEdit.getText().toString();
                    // The adapter's data is cleared in place and paging restarts at 1, so the
                    // search results replace the old list instead of extending it.
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    loadStations();
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EmergencyCommandAdapter();
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                Intent intent = new Intent(EmergencyCommandActivity.this, EmergencyCommandDetailActivity.class);
                // The cast requires the adapter's StationBean.RowsBean items to be Parcelable. The
                // detail screen receives the row under "rowsBean".
                intent.putExtra("rowsBean", (Parcelable) adapter.getData().get(position));
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                page = 1;
                // Refresh drops the search filter as well, so it always reloads the unfiltered
                // list from page 1.
                stationName = "";
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadStations();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {

            @Override
            public void onLoadMoreRequested()
            {
                // The page is advanced before the request, and onError or a non-success reply
                // undoes it. For example, a failed page 3 sets page back to 2, and the next scroll
                // asks for page 3 again.
                page++;
                loadStations();
            }
        }, recyclerView);
    }
    private void loadStations()
    {
        // The pre-increment gives each call a fresh number, and both callbacks compare it with the
        // field when the reply arrives.
        final int generation = ++loadGeneration;
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "stationAction!eachJsonQueryList.action")
                .addParams("station.name",stationName)
                .addParams("page", page + "")
                .addParams("rows", 15 + "")
                .build()
                .execute(new StringCallback()
                {

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        if (generation != loadGeneration)
                            return;
                        Log.i("123","EmergencyCommandActivity:"+"e = "+e);
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(EmergencyCommandActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(EmergencyCommandActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }

                        // On page 1 the failure came from the first load, a search or a refresh,
                        // so only the refresh spinner is stopped. On later pages the page number
                        // steps back instead.
                        if (page == 1)
                            swipeRefreshLayout.setRefreshing(false);
                        else
                            page--;
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        if (generation != loadGeneration)
                            return;
                        Gson gson = new Gson();
                        StationBean stationBean = gson.fromJson(response, StationBean.class);
                        if ("success".equals(stationBean.getResult()))
                        {
                            List<StationBean.RowsBean> rowsBeanList = stationBean.getRows();
                            if (rowsBeanList != null && rowsBeanList.size() > 0)
                            {
                                // addData appends to the current list, so pages accumulate.
                                // loadMoreComplete re-arms the load-more footer for the next page.
                                adapter.addData(rowsBeanList);
                                adapter.loadMoreComplete();
                            } else
                            {
                                // An empty later page shows no toast; the total check below
                                // decides whether paging ends.
                                if (page == 1)
                                    Toast.makeText(EmergencyCommandActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // Paging stops once the loaded count reaches the server total. With a
                            // total of 32 and 15 rows per page, page 3 adds 2 rows to reach 32 and
                            // calls loadMoreEnd.
                            if (adapter.getData().size() >= stationBean.getTotal())
                            {
                                adapter.loadMoreEnd();
                            }
                        } else
                        {
                            if (page > 1)
                                page--;
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(EmergencyCommandActivity.this, stationBean.getMessage());
                        }
                        // Success and non-success replies both end the refresh spinner on page 1;
                        // later pages report only through the load-more footer.
                        if (page == 1)
                            swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
    @Override
    protected void onDestroy()
    {
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

}
