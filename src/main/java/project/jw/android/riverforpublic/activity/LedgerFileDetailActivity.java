/*
 * Shows one archive record as rows of "label : value" built in code. The launching intent supplies
 * an archive id and two lists: display labels and field names. loadData posts the id, and on
 * success AppUtils.getFieldValues turns the record into values ordered like the field-name list.
 * showRows then adds one row per display label, taking the value at the same index, so the two
 * label lists and values must line up by position.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.LedgerFielDetailBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class LedgerFileDetailActivity extends AppCompatActivity {
    LinearLayout container;

    /**
     * Defaults to -1 when the intent carries no "archivesId" extra, and is then sent to the server
     * as "-1".
     */
    private int archivesId;
    List<String> chineseLabels;
    List<String> englishLabels;
    /**
     * Replaced on each successful reply; createRow reads it by index, so it must be filled before
     * showRows runs.
     */
    List<String> values = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_file_detail);

        final ImageView imgBack = (ImageView)findViewById(R.id.img_toolbar_back);
        TextView tvTitle = (TextView)findViewById(R.id.tv_toolbar_title);
        Intent intent = getIntent();
        archivesId = intent.getIntExtra("archivesId",-1);

        chineseLabels = (List<String>) intent.getSerializableExtra("chinese");
        englishLabels = (List<String>)intent.getSerializableExtra("english");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LedgerFileDetailActivity.this.finish();
            }
        });
        tvTitle.setText("浏览档案表");

        container = (LinearLayout) findViewById(R.id.lay);

        loadData();//获取档案详情

    }
    private void showRows(){
        Log.e("value",values.toString());
        LinearLayout linearLayout = new LinearLayout(this);

        int i=0;
        // The counter i pairs label i with values.get(i), so values needs at least as many entries
        // as chineseLabels. Nothing clears container first, so each call appends another full set
        // of rows.
        for (String s : chineseLabels) {
            LinearLayout layout = createRow(s, i);
            container.addView(layout);
            i++;
        }

    }

    private void loadData(){
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl+"archivesAction!eachJsonQueryOneForBrowse.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("archives.archivesId",archivesId+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own message and any other error a generic one plus a
                        // stack trace; no retry is attempted. The application context is used for
                        // the toast.
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    public void parseResponse(String response,int id){
                        LedgerFielDetailBean bean = new Gson().fromJson(response,LedgerFielDetailBean.class);
                        if("success".equals(bean.getResult())){
                            try {
                                values.clear();
                                // The values are read from the archive bean by the field names in
                                // englishLabels. If that throws IllegalAccessException, only the
                                // stack trace is printed and no rows are shown.
                                values = AppUtils.getFieldValues(bean.getArchives(), englishLabels);
                                showRows();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }

                        }else {
                            AppUtils.handleRequestError(LedgerFileDetailActivity.this, bean.getMessage());
                        }

                    }
                });
    }
    /**
     * Builds one horizontal row of caption, colon and value. The caption has weight 1 and the
     * value weight 2, so after the wrap-content colon the caption gets one third of the remaining
     * width and the value two thirds.
     */
    private LinearLayout createRow(String caption,int i) {
        //创建横向行
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // setPadding takes pixels, while setTextSize(16) below is in scaled pixels by default.
        linearLayout.setPadding(0, 5, 0, 5);    //增加内边距

        //创建布局参数
        LayoutParams tvParamsCaption = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        LayoutParams tvParamsColon = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2);
        LayoutParams tvParamsValue = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        //设置垂直居中
        tvParamsCaption.gravity = Gravity.CENTER_VERTICAL;
        tvParamsColon.gravity = Gravity.CENTER_VERTICAL;

        tvParamsValue.gravity = Gravity.CENTER;


        //创建TextView组件
        TextView tvCaption = new TextView(this);
        tvCaption.setTextSize(16);
        tvCaption.setText(caption);
        // Right-aligning the caption makes the labels end flush against the colon column.
        tvCaption.setGravity(Gravity.RIGHT);
        tvCaption.setLayoutParams(tvParamsCaption);


        linearLayout.addView(tvCaption);

        TextView tvColon = new TextView(this);
        tvColon.setText(":");
        tvColon.setPadding(5, 0, 5, 0);
        // The colon uses tvParamsValue, which wraps its content and is centred. The value below
        // uses tvParamsColon, which carries weight 2.
        tvColon.setLayoutParams(tvParamsValue);
        linearLayout.addView(tvColon);


        TextView tvValue = new TextView(this);
        tvValue.setTextSize(16);
        tvValue.setText(values.get(i));
        tvValue.setLayoutParams(tvParamsColon);
        linearLayout.addView(tvValue);

        //返回创建的横向行

        return linearLayout;
    }

}
