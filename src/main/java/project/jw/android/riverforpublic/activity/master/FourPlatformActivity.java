/*
 * Shows a dashboard with four counters (today pending, today handled, month pending, month
 * handled), a list of recent rows, and links to a chart, a video screen and a full report list.
 * loadData fetches all of it with one GET that asks for 8 rows. On success it writes the four
 * counts as coloured text, replaces the four breakdown lists held in fields, and appends the rows
 * to rowsList, the list the adapter was built on. Tapping a counter converts its breakdown into
 * FourPlatformClassifyBean items and passes them to FourPlatformClassifyActivity with a type code
 * from 1 to 4. Pull-to-refresh clears rowsList before calling loadData again, so rows are not
 * duplicated.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.SPTAdapter;
import project.jw.android.riverforpublic.bean.FourPlatformBean;
import project.jw.android.riverforpublic.bean.FourPlatformClassifyBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class FourPlatformActivity extends AppCompatActivity implements View.OnClickListener
{
        private TextView todayUndoCountText;
        private TextView todayAllDoCountText;
        private TextView monthAllDoCountText;
        private TextView monthUndoCountText;
        private RecyclerView recyclerView;
        private TextView allReportText;
        private TextView chartText;
        private ImageView videoImage;
        private SwipeRefreshLayout swipeRefresh;
        private SPTAdapter adapter;
        /**
         * These four breakdown fields are replaced wholesale by loadData rather than filled in
         * place; only the reference held in each field changes.
         */
        private List<FourPlatformBean.TodayAlldoListBean> todayAllDoList = new ArrayList<>();
        private List<FourPlatformBean.TodayUndoListBean> todayUndoList = new ArrayList<>();
        private List<FourPlatformBean.MonthAlldoListBean> monthAllDoList = new ArrayList<>();
        private List<FourPlatformBean.MonthUndoListBean> monthUndoList = new ArrayList<>();
        /**
         * rowsList is given to SPTAdapter in onCreate and is only ever cleared and appended to,
         * never reassigned. That keeps the adapter and the click handlers that call
         * rowsList.get(position) on the same list.
         */
        private List<FourPlatformBean.RowsBean> rowsList;
        private final String tag = "FourPlatform";

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_four_platform);

                //初始化Toolbar
                TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
                titleText.setText("四个平台");
                findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                finish();
                        }
                });

                //初始化RecyclerView
                recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                rowsList = new ArrayList<>();
                adapter = new SPTAdapter(rowsList);
                // The adapter shows this view while rowsList is empty. That includes the gap
                // between a refresh clearing the rows and the reply arriving.
                View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
                adapter.setEmptyView(emptyView);
                recyclerView.setAdapter(adapter);

                //四个条目
                RelativeLayout todayUndoLayout = (RelativeLayout) findViewById(R.id.rl_today_undo);
                // All four counter rows share this activity's onClick, which tells them apart by
                // view id.
                todayUndoLayout.setOnClickListener(this);
                RelativeLayout todayAllDoLayout = (RelativeLayout) findViewById(R.id.rl_today_all_do);
                todayAllDoLayout.setOnClickListener(this);
                RelativeLayout monthUndoLayout = (RelativeLayout) findViewById(R.id.rl_month_undo);
                monthUndoLayout.setOnClickListener(this);
                RelativeLayout monthAllDoLayout = (RelativeLayout) findViewById(R.id.rl_month_all_do);
                monthAllDoLayout.setOnClickListener(this);
                todayUndoCountText = (TextView) findViewById(R.id.tv_today_undo_count);
                todayAllDoCountText = (TextView) findViewById(R.id.tv_today_all_do_count);
                monthUndoCountText = (TextView) findViewById(R.id.tv_month_undo_count);
                monthAllDoCountText = (TextView) findViewById(R.id.tv_month_all_do_count);
                chartText = (TextView) findViewById(R.id.tv_look_chart);
                chartText.setOnClickListener(this);
                videoImage = (ImageView) findViewById(R.id.img_video);
                videoImage.setOnClickListener(this);
                //下拉刷新
                swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
                swipeRefresh.setColorSchemeColors(Color.parseColor("#ff0000"));
                // The spinner is switched on by hand because the first loadData is started from
                // onCreate, not by a pull gesture; both loadData callbacks switch it off.
                swipeRefresh.setRefreshing(true);
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                {
                        @Override
                        public void onRefresh()
                        {
                                // The clear is needed because loadData appends; without it each
                                // refresh would add the same rows again.
                                rowsList.clear();
                                adapter.notifyDataSetChanged();
                                loadData();
                        }
                });

                //条目点击事件
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
                {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter1, View view, int position)
                        {
                            // The row is read from rowsList by position, relying on the adapter
                            // displaying this same list.
                            FourPlatformBean.RowsBean rowsBean = rowsList.get(position);
                            Intent intent = new Intent(FourPlatformActivity.this,FourPlatformPostDetailNewActivity.class);
                            intent.putExtra("id",rowsBean.getTaskId());
                            // The whole row is sent as an extra, so RowsBean must be Serializable
                            // or Parcelable for putExtra to accept it. The task id also goes
                            // separately under "id".
                            intent.putExtra("rowsBean",rowsBean);
                            startActivity(intent);
                        }
                });
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
                {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
                        {
                                FourPlatformBean.RowsBean rowsBean = rowsList.get(position);
                                // A child view inside a row, the one registered in SPTAdapter,
                                // opens the plan screen with only the task id.
                                Intent intent = new Intent(FourPlatformActivity.this, FourPlatformPostDetailPlanActivity.class);
                                intent.putExtra("id",rowsBean.getTaskId());
                                startActivity(intent);
                        }
                });

            //加载数据
            loadData();
            allReportText = (TextView) findViewById(R.id.tv_all_rptInfor);
            allReportText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full report screen is opened with no extras.
                    Intent intent = new Intent(FourPlatformActivity.this,FourPlatformAllInformActivity.class);
                    startActivity(intent);
                }
            });

        }
        private void loadData()
        {
                // One reply carries the counts, the four breakdown lists and the rows, and "rows"
                // asks for at most 8 rows. No page parameter is sent, so every load fetches the
                // same first batch.
                OkHttpUtils.get()
                                        .url(ApiUrls.zhihuiServerAltUrl + "siPTEventStatusAction!eachJsonToList.action")
                                        .addParams("rows", "8")
                                        .build()
                                        .execute(new StringCallback()
                                        {
                                                @Override
                                                public void onError(Call call, Exception e, int id)
                                                {
                                                        e.printStackTrace();
                                                        // A failed request leaves the counts, breakdowns and
                                                        // rows as they were. After a refresh the rows are
                                                        // already cleared, so the empty view shows.
                                                        Toast.makeText(FourPlatformActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                                                        swipeRefresh.setRefreshing(false);
                                                }

                                                @Override
                                                public void onResponse(String response, int id)
                                                {
                                                        Log.i(tag,"response = "+response);
                                                        Gson gson = new Gson();
                                                        FourPlatformBean fourPlatformBean = gson.fromJson(response, FourPlatformBean.class);
                                                        // The result is matched with equalsIgnoreCase, so
                                                        // "success" in any letter case counts.
                                                        if ("success".equalsIgnoreCase(fourPlatformBean.getResult()))
                                                        {
                                                                // The counts arrive as strings and are shown exactly
                                                                // as received, without number parsing.
                                                                String monthAllDoCount = fourPlatformBean.getMonthAlldoValue();
                                                                String monthUndoCount = fourPlatformBean.getMonthUndoValue();
                                                                String todayAllDoCount = fourPlatformBean.getTodayAlldoValue();
                                                                String todayUndoCount = fourPlatformBean.getTodayUndoValue();
                                                                //本月处理量
                                                                String monthAllDoHtmlStr = "<span style=\"color: #4898d5\">" +
                                                                                                        monthAllDoCount +
                                                                                                        "</span>";
                                                                //本月待处理量
                                                                String monthUndoHtmlStr = "<span style=\"color: #f67454\">" +
                                                                                                        monthUndoCount +
                                                                                                        "</span>";
                                                                //今日处理量
                                                                String todayAllDoHtmlStr = "<span style=\"color: #42be77\">" +
                                                                                                        todayAllDoCount +
                                                                                                        "</span>";
                                                                //今日待处理量
                                                                String todayUndoHtmlStr = "<span style=\"color: #ff8807\">" +
                                                                                                        todayUndoCount +
                                                                                                        "</span>";
                                                                // Html.fromHtml turns each span string into styled
                                                                // text, so every count is drawn in its own colour;
                                                                // month handled, for example, uses #4898d5.
                                                                monthAllDoCountText.setText(Html.fromHtml(monthAllDoHtmlStr));
                                                                monthUndoCountText.setText(Html.fromHtml(monthUndoHtmlStr));
                                                                todayAllDoCountText.setText(Html.fromHtml(todayAllDoHtmlStr));
                                                                todayUndoCountText.setText(Html.fromHtml(todayUndoHtmlStr));

                                                                //各个分类
                                                                todayAllDoList = fourPlatformBean.getTodayAlldoList();
                                                                todayUndoList = fourPlatformBean.getTodayUndoList();
                                                                monthAllDoList = fourPlatformBean.getMonthAlldoList();
                                                                monthUndoList = fourPlatformBean.getMonthUndoList();

                                                                // The rows are appended because a refresh has
                                                                // already cleared the list; notifyDataSetChanged
                                                                // then redraws it.
                                                                rowsList.addAll(fourPlatformBean.getRows());
                                                                adapter.notifyDataSetChanged();
                                                        } else
                                                        {
                                                                // The application context is passed here rather than
                                                                // the activity.
                                                                AppUtils.handleRequestError(MyApp.getAppContext(), fourPlatformBean.getMessage());
                                                        }
                                                        // This runs after both success and non-success
                                                        // replies, so the spinner is always stopped once a
                                                        // reply has been handled.
                                                        swipeRefresh.setRefreshing(false);
                                                }
                                        });
        }
        @Override
        public void onClick(View v)
        {
                // The four counter cases copy a breakdown into FourPlatformClassifyBean items,
                // passing value first and key second. These cases use the lists filled by a
                // successful loadData, which stay empty until then.
                switch (v.getId())
                {
                        case R.id.rl_today_undo:
                                //本日待处理
                                ArrayList<FourPlatformClassifyBean> todayUndoList1 = new ArrayList<>();
                                // A fresh list is built on every tap, so repeated taps never share
                                // or change each other's data.
                                for (int i = 0; i < todayUndoList.size(); i++)
                                {
                                        FourPlatformBean.TodayUndoListBean todayUndoListBean = todayUndoList.get(i);
                                        todayUndoList1.add(new FourPlatformClassifyBean(todayUndoListBean.getValue(), todayUndoListBean.getKey()));
                                }
                                // The type codes are "1" for today pending, "2" for today handled,
                                // "3" for month pending and "4" for month handled. The title
                                // string travels with the code under "name".
                                openClassify("1","本日待处理信息",todayUndoList1);
                                break;
                        case R.id.rl_today_all_do:
                                //本日已处理
                                ArrayList<FourPlatformClassifyBean> todayAllDoList1 = new ArrayList<>();
                                for (int i = 0; i < todayAllDoList.size(); i++)
                                {
                                        FourPlatformBean.TodayAlldoListBean todayAllDoListBean = todayAllDoList.get(i);
                                        todayAllDoList1.add(new FourPlatformClassifyBean(todayAllDoListBean.getValue(), todayAllDoListBean.getKey()));
                                }
                                openClassify("2","本日已处理信息",todayAllDoList1);
                                break;
                        case R.id.rl_month_undo:
                                //本月待处理
                                ArrayList<FourPlatformClassifyBean> monthUndoList1 = new ArrayList<>();
                                for (int i = 0; i < monthUndoList.size(); i++)
                                {
                                        FourPlatformBean.MonthUndoListBean monthUndoListBean = monthUndoList.get(i);
                                        monthUndoList1.add(new FourPlatformClassifyBean(monthUndoListBean.getValue(), monthUndoListBean.getKey()));
                                }
                                openClassify("3","本月待处理信息",monthUndoList1);
                                break;
                        case R.id.rl_month_all_do:
                                //本月已处理
                                ArrayList<FourPlatformClassifyBean> monthAllDoList1 = new ArrayList<>();
                                for (int i = 0; i < monthAllDoList.size(); i++)
                                {
                                        FourPlatformBean.MonthAlldoListBean monthAllDoListBean = monthAllDoList.get(i);
                                        monthAllDoList1.add(new FourPlatformClassifyBean(monthAllDoListBean.getValue(), monthAllDoListBean.getKey()));
                                }
                                openClassify("4","本月已处理信息",monthAllDoList1);
                                break;
                        case R.id.tv_look_chart:
                                // The chart and video screens are opened with no extras.
                                startActivity(new Intent(FourPlatformActivity.this,FourPlatformChartActivity.class));
                                break;
                        case R.id.img_video:
                                startActivity(new Intent(FourPlatformActivity.this,FourPlatformVideoActivity.class));
                                break;

                }
        }
        /**
         * Starts FourPlatformClassifyActivity with the type code, a title and the converted
         * breakdown. The ArrayList matches the Serializable overload of putExtra, so its items are
         * serialized into the Intent and must be serializable themselves.
         */
        private void openClassify(String type,String name,ArrayList<FourPlatformClassifyBean> list)
        {
                Intent intent = new Intent(FourPlatformActivity.this, FourPlatformClassifyActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("name",name);
                intent.putExtra("list", list);
                startActivity(intent);
        }
}
