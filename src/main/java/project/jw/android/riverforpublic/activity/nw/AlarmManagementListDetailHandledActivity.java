/*
 * Shows the details of one handled alarm, identified by the "alarmId" intent extra. onCreate sets
 * up the views and the image viewer, then loadDetail posts the request. On success with data,
 * bindData fills the text fields, makes the phone number dial on tap and hands the comma-separated
 * picture paths to showPictures. A tap on a picture runs previewPictures, which refills
 * imageDataList and viewDataList and opens the viewer at the tapped position. A tap on the phone
 * number goes through a runtime CALL_PHONE request before callPhone starts the call.
 */
package project.jw.android.riverforpublic.activity.nw;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import project.jw.android.riverforpublic.adapter.SquareImageAdapter;
import project.jw.android.riverforpublic.bean.NWAlarmManagementListDetailBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class AlarmManagementListDetailHandledActivity extends AppCompatActivity {

    private static final String TAG = "AlarmManagementHandled";
    private String alarmId;
    private TextView alarmTitleView, adminiVillageView, villageView, terminalNameView, equipmentNameView,
            faultTypeView, warnTimeView, warningCountView, handlerView, handleStatusView, telephoneView, contentView;
    private LinearLayout imgLayout;
    private RecyclerView picturesRecycler;
    /**
     * Holds one entry per grid cell, giving each thumbnail's on-screen position and size for the
     * viewer.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    /**
     * This is the same list object that onCreate passes to imageViewer; previewPictures clears and
     * refills it rather than replacing it.
     */
    private ArrayList<Object> imageDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_management_list_detail_handled);
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // Built once with an empty image list; previewPictures sets the images, start index and
        // view data each time it runs.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);
        alarmId = getIntent().getStringExtra("alarmId");
        initViews();
        // initViews must run first because bindData writes into the views that it looks up.
        loadDetail();
    }

    private void loadDetail() {
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "xswsAlarmAction_eachJsonDetailForApp.action")
                .addParams("alarm.alarmId", alarmId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        String json = (String) response;
                        Log.i(TAG, "loadData= " + json);
                        NWAlarmManagementListDetailBean bean = new Gson().fromJson(json, NWAlarmManagementListDetailBean.class);
                        // Only the exact string "success" counts; a successful response with no
                        // data leaves the views as laid out.
                        if ("success".equals(bean.getResult())){
                            if (bean.getData() != null) {
                                bindData(bean.getData());
                            }
                        } else {
                            AppUtils.handleRequestError(AlarmManagementListDetailHandledActivity.this, bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "loadData()", e);
                        // A timeout gets its own toast; any other failure shows a generic
                        // request-failed message.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(AlarmManagementListDetailHandledActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AlarmManagementListDetailHandledActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("告警详情");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        alarmTitleView = findViewById(R.id.tv_alarmTitle);
        adminiVillageView = findViewById(R.id.tv_adminiVillage);
        villageView = findViewById(R.id.tv_village);
        terminalNameView = findViewById(R.id.tv_terminalInformationName);
        equipmentNameView = findViewById(R.id.tv_equipmentName);
        faultTypeView = findViewById(R.id.tv_faultClassification);
        warnTimeView = findViewById(R.id.tv_warnTime);
        warningCountView = findViewById(R.id.tv_warningCount);
        handlerView = findViewById(R.id.tv_handler);
        contentView = findViewById(R.id.et_content);
        handleStatusView = findViewById(R.id.tv_handleStatus);
        telephoneView = findViewById(R.id.tv_telephone);

        imgLayout = findViewById(R.id.ll_img);
        picturesRecycler = findViewById(R.id.recycler);
        // Three columns scrolling vertically; nested scrolling is turned off so the grid does not
        // run its own nested scroll.
        GridLayoutManager glm = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        picturesRecycler.setLayoutManager(glm);
        picturesRecycler.setNestedScrollingEnabled(false);
    }

    private void bindData(NWAlarmManagementListDetailBean.DataBean dataBean) {
        alarmTitleView.setText(dataBean.getAlarmTitle());
        adminiVillageView.setText(dataBean.getAdminiVillage());
        villageView.setText(dataBean.getVillage());
        terminalNameView.setText(dataBean.getTerminalInformationName());
        equipmentNameView.setText(dataBean.getEquipmentName());
        faultTypeView.setText(dataBean.getFaultClassification());
        warnTimeView.setText(dataBean.getFirstTime());
        warningCountView.setText(dataBean.getWarningCount());
        handlerView.setText(dataBean.getOperateMan());
        handleStatusView.setText(dataBean.getState());
        final String phone = dataBean.getOperateManPhone();
        telephoneView.setText(phone);
        // Without a number the view gets no click listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(phone)) {
            telephoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhoneWithPermission(phone);
                }
            });
        }
        // Empty or null content is shown as a single space.
        contentView.setText(TextUtils.isEmpty(dataBean.getContent()) ? " " : dataBean.getContent());

        // Pictures come from the resolved-picture field; an empty value hides the whole image
        // block.
        showPictures(picturesRecycler, dataBean.getResolvedPic());
    }

    /**
     * RxPermissions emits true once CALL_PHONE is granted, whether it was granted already or after
     * the system prompt. False shows a toast asking the user to grant it, and an error shows a
     * toast saying the request failed.
     */
    private void callPhoneWithPermission(final String phone) {
        com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        requester.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    callPhone(phone);
                } else {
                    Toast.makeText(AlarmManagementListDetailHandledActivity.this, "需要拨打电话权限，请授权！", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(AlarmManagementListDetailHandledActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Checks the permission again before startActivity, because starting ACTION_CALL without
     * CALL_PHONE throws a SecurityException, and this public method can be reached without the
     * request above.
     */
    public void callPhone(String phoneNum) {
        Log.i(TAG, "phoneNum = " + phoneNum);
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The number follows "tel:" as it is, e.g. 12345 gives tel:12345.
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "无拨打电话权限", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(intent);
        }
    }

    /**
     * Paths are split on commas and each gets the server base URL in front, so "a.jpg,b.jpg"
     * yields two full URLs. The width passed to the adapter is the screen width minus
     * AppUtils.dipToPixels(this, 45, ""). On a 1080-pixel screen where that call returns 135, the
     * width is 945. Null or empty input hides imgLayout and sets no adapter.
     */
    private void showPictures(RecyclerView recycler, String pictures) {
        if (!TextUtils.isEmpty(pictures)) {
            String[] picArray = pictures.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < picArray.length; i++) {
                imageUrls.add(ApiUrls.serverUrl183Alt + picArray[i]);
            }
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int padding = AppUtils.dipToPixels(this, 15 * 3, "");
            int imgWidth = screenWidth - padding;
            SquareImageAdapter adapter = new SquareImageAdapter(this, imageUrls, imgWidth);
            adapter.setOnItemClickListener(new SquareImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> imgUrls) {
                    previewPictures(recyclerView, imageUrls, position);
                }
            });
            recycler.setAdapter(adapter);
        } else {
            imgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * URL i is paired with child i of the RecyclerView, so each thumbnail's screen position and
     * measured size are recorded for the image at the same index. The viewer then opens at the
     * tapped position.
     */
    private void previewPictures(RecyclerView recyclerView, ArrayList<String> imageUrls, int position) {
        imageDataList.clear();
        imageDataList.addAll(imageUrls);
        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            View view = recyclerView.getChildAt(i);
            // getLocationOnScreen fills location with x and then y, which are read below as data.x
            // and data.y.
            view.getLocationOnScreen(location);
            ViewData data = new ViewData();
            data.x = location[0];
            data.y = location[1];
            data.width = view.getMeasuredWidth();
            data.height = view.getMeasuredHeight();
            viewDataList.add(data);
        }
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }
}
