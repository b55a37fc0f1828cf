/*
 * Shows a ranking of complaint handling for one institution, with a drop-down list for switching
 * to another. onCreate wires the views and then loads the institution list. Only after that list
 * succeeds does initPopup build the picker from its names, and loadRanking then fetches the
 * ranking for a fixed starting institution id. Picking an entry cancels any ranking request still
 * in flight under the "ranking" tag, starts a new one for the chosen institution and retitles the
 * screen. The areaLoaded flag stops the more button from opening a picker that does not exist yet,
 * and the popup dims the window while it is shown.
 */
package project.jw.android.riverforpublic.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ComplainRankingAdapter;
import project.jw.android.riverforpublic.bean.ComplainRankingBean;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class ComplainRankingActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Becomes true at the end of initPopup; until then onMoreClick shows a wait message instead of
     * the popup.
     */
    private boolean areaLoaded = false;
    private RecyclerView recyclerView;
    /**
     * Kept in the order the server returned it, which is also the order of the popup's names, so a
     * list position indexes it directly.
     */
    private List<InstitutionBean.RowsBean> institutions;
    private PopupWindow popupWindow;
    private ImageView moreButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_ranking);
        initView();
        loadInstitutions();
    }

    /**
     * 加载地区机构列表
     */
    private void loadInstitutions() {
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "institutionAction!commonEachJsonQueryList.action")
                .addParams("institution.parentId", "15")
                .addParams("institution.kind", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ComplainRankingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is dropped without a toast, so areaLoaded stays false and
                        // the more button keeps showing the wait message.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        InstitutionBean bean = new Gson().fromJson(response, InstitutionBean.class);
                        if ("success".equals(bean.getResult())) {
                            institutions = bean.getRows();
                            // The popup is built before the first ranking request, so the picker
                            // can be used while that request is still running.
                            initPopup();
                            loadRanking("287");
                        }
                    }
                });
    }

    private void loadRanking(String institutionId) {
        OkHttpUtils.get()
                .tag("ranking")
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!commonEachJsonSatisfaction.action")
                .addParams("institution.institutionId",institutionId)
                .addParams("num","10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A request cancelled by onItemClick for a new one is not a failure.
                        if (!call.isCanceled()) {
                            Toast.makeText(ComplainRankingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        ComplainRankingBean bean = new Gson().fromJson(response, ComplainRankingBean.class);
                        if ("success".equals(bean.getResult())) {
                            // A new adapter replaces the list on each successful response; a
                            // failed or non-success reply leaves the previous ranking on screen.
                            ComplainRankingAdapter adapter = new ComplainRankingAdapter(bean.getRows());
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
    }

    private void initPopup() {
        View v = LayoutInflater.from(this).inflate(R.layout.popup_institution, null);
        ListView listView = v.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        // Names are added in institution order, so ListView position i in onItemClick matches
        // institutions.get(i).
        for (InstitutionBean.RowsBean bean : institutions) {
            names.add(bean.getName());
        }
        listView.setOnItemClickListener(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 150 dp wide and two thirds of the screen height. For example, on a screen 1920 pixels
        // tall, 1920 * 2 / 3 = 1280 pixels.
        popupWindow = new PopupWindow(v, AppUtils.dpToPx(this, 150), dm.heightPixels * 2 / 3);
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Focusable and touchable outside, so a tap outside the popup closes it and still runs the
        // dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming from showPopup, whichever way the popup was closed.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        areaLoaded = true;
    }

    private void initView() {
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
        titleView = findViewById(R.id.tv_institution);
        titleView.setText("经济开发区河段投诉处理排行榜");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        moreButton = findViewById(R.id.img_more);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more:
                onMoreClick();
                break;
        }
    }

    private void onMoreClick() {
        if (!areaLoaded) {
            Toast.makeText(this, "还未接收到地区信息，请稍候", Toast.LENGTH_SHORT).show();
        } else {
            showPopup();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Animation is switched off before dismissing, so the popup closes at once while the
        // activity leaves the screen; onResume puts the drop-down style back.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setAnimationStyle(0);
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
            popupWindow.update();
        }
    }

    private void showPopup() {
        if (popupWindow != null) {
            // Dims the whole window to 70% opacity while the popup shows; the dismiss listener
            // restores full opacity.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            popupWindow.update();
            popupWindow.showAsDropDown(moreButton);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Cancels the earlier ranking request so a slow reply for the old institution cannot
        // replace the new ranking. That request's onError skips the toast for cancelled calls.
        OkHttpUtils.getInstance().cancelTag("ranking");
        InstitutionBean.RowsBean bean = institutions.get(i);
        // The numeric id is turned into a string by concatenation to fit loadRanking's String
        // parameter.
        loadRanking("" + bean.getInstitutionId());
        titleView.setText(bean.getName() + "河段投诉处理排行榜");
        popupWindow.dismiss();
    }
}
