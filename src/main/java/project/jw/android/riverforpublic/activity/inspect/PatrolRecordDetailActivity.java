/*
 * Shows one patrol record by running two independent GET requests, both keyed by the record id
 * taken from the launching intent: one for the record's details and one for the problems reported
 * during it. A non-cancelable progress dialog stays up until both callbacks have run, tracked by a
 * shared countdown that every success or failure path decrements. The detail response fills the
 * header views and photo thumbnails, and it stores the track and region fields that the throttled
 * track button later packs into an intent for PatrolTrackActivity. Tapping a problem opens its
 * detail screen for a result, and coming back from that screen clears and reloads only the problem
 * list.
 */
package project.jw.android.riverforpublic.activity.inspect;

import io.reactivex.functions.Consumer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ComplainDetailActivity2;
import project.jw.android.riverforpublic.adapter.inspect.PatrolRecordProblemListAdapter;
import project.jw.android.riverforpublic.base.BaseActivity;
import project.jw.android.riverforpublic.bean.inspect.InspectLocationBean;
import project.jw.android.riverforpublic.bean.inspect.PatrolRecordDetailBean;
import project.jw.android.riverforpublic.bean.inspect.PatrolRecordProblemListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DensityUtil;
import project.jw.android.riverforpublic.util.ToastUtil;

public class PatrolRecordDetailActivity extends BaseActivity {

    /**
     * Request code for the problem detail screen; onActivityResult reloads the list for this code
     * whatever the result code is.
     */
    private static final int REQUEST_CODE_ISSUE = 103;

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;

    @BindView(R.id.tv_waterName_tag)
    TextView tvWaterNameTag;
    @BindView(R.id.tv_waterName)
    TextView tvWaterName;
    @BindView(R.id.group_integral)
    Group groupIntegral;
    @BindView(R.id.tv_patrolScore)
    TextView tvPatrolScore;
    @BindView(R.id.iv_validity)
    ImageView ivValidity;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_outWorker)
    TextView tvOutWorker;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.tv_track)
    TextView tvTrack;
    @BindView(R.id.ll_problem)
    LinearLayout llProblem;
    @BindView(R.id.recyclerViewProblem)
    RecyclerView recyclerProblem;
    @BindView(R.id.group_photo)
    Group groupPhoto;
    @BindView(R.id.iv_photo_with_river)
    ImageView ivPhotoWithRiver;
    @BindView(R.id.iv_photo_river_face)
    ImageView ivPhotoRiverFace;

    PatrolRecordProblemListAdapter problemAdapter;
    ProgressDialog progressDialog;
    String recordId;
    /**
     * Each list gets one URL per detail load when the matching photo exists, and is handed to the
     * photo viewer on tap.
     */
    List<String> startImages = new ArrayList<>();
    List<String> endImages = new ArrayList<>();
    /**
     * Count of requests still outstanding; it must equal the number of requests started, or the
     * dialog closes early or never closes. loadAll starts two, and a lone list reload resets it to
     * 1.
     */
    int pendingRequests = 2;
    /**
     * Stays empty if the detail request fails or both traces are empty, in which case the track
     * button only shows a toast.
     */
    List<InspectLocationBean> trackPoints = new ArrayList<>();

    /**
     * "1" means regionGroups is filled; "2" means startLon, startLat and effectiveRange are
     * filled; other values leave all of them unset.
     */
    String patrolRegionType;
    List<List<PatrolRecordDetailBean.DataBean.PatrolRegionBean>> regionGroups = new ArrayList<>();
    String startLon; // 中心点经度
    String startLat; // 中心点纬度
    String effectiveRange; // 有效范围

    /**
     * True when trackPoints came from the GCJ trace; it is forwarded to the track screen as
     * "isGCJ".
     */
    boolean isGcj;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_record_detail;
    }

    @Override
    protected void initView() {
        recyclerProblem.setLayoutManager(new LinearLayoutManager(this));
        recyclerProblem.addItemDecoration((new DividerItemDecoration(this, DividerItemDecoration.VERTICAL)));
        problemAdapter = new PatrolRecordProblemListAdapter();
        // The empty view shows whenever the adapter holds no items, including while a reload is
        // pending.
        problemAdapter.setEmptyView(createEmptyView());
        recyclerProblem.setAdapter(problemAdapter);
        problemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The problem's task id is sent to the detail screen under the extra name
                // "issueId".
                String taskId = problemAdapter.getItem(position).getTaskId();
                startActivityForResult(new Intent(PatrolRecordDetailActivity.this, ComplainDetailActivity2.class)
                        .putExtra("issueId", taskId), REQUEST_CODE_ISSUE);
            }
        });
        bindTrackClick();
    }

    @Override
    protected void initData() {
        // Used as the recordId parameter by both requests, including reloads after returning from
        // a problem.
        recordId = getIntent().getStringExtra("recordId");
        tvTitle.setText("巡查任务完成情况");
    }

    @Override
    protected void loadAll() {
        // The dialog is created only here, so onActivityResult depends on loadAll having run
        // first.
        progressDialog = new ProgressDialog(PatrolRecordDetailActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Both requests run at once; the countdown makes their completion order irrelevant.
        loadRecordDetail();
        loadProblemList();
    }

    // 所有请求结束后关闭进度框
    private void onLoadFinished() {
        // Starting at 2, the first callback leaves 1 and the dialog stays; the second leaves 0 and
        // dismisses it. Using <= still dismisses if the count was somehow already lower.
        pendingRequests--;
        if (pendingRequests <= 0) {
            progressDialog.dismiss();
        }
    }

    private View createEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.empty_view_patrol_no_report, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText("本次巡河中，您未上传过问题");
        return view;
    }

    private void loadRecordDetail() {
        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "duty/App/public_patrol/detail_by_id")
                .addParams("recordId", recordId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("loadData" + e, new Object[0]);
                        ToastUtil.showShortToast(R.string.request_failed);
                        onLoadFinished();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("loadData response = " + response, new Object[0]);
                        PatrolRecordDetailBean responseBean = new Gson().fromJson(response, PatrolRecordDetailBean.class);
                        // 20000 is the success code; null data skips display but still counts the
                        // request as finished below.
                        if (20000 == responseBean.getCode()) {
                            if (responseBean.getData() != null) {
                                showRecord(responseBean.getData());
                            }
                        } else {
                            AppUtils.handleRequestError(PatrolRecordDetailActivity.this, responseBean.getMessage());
                        }
                        // Called on both the success and the error-code branch so the dialog can
                        // close either way.
                        onLoadFinished();
                    }
                });
    }

    private void showRecord(PatrolRecordDetailBean.DataBean bean) {
        // "1", "2" and "3" pick the river, lake and reservoir labels; any other value falls to the
        // generic water-body label.
        switch (bean.getWaterType()) {
            case "1":
                tvWaterNameTag.setText("巡查河道:");
                break;
            case "2":
                tvWaterNameTag.setText("巡查湖泊:");
                break;
            case "3":
                tvWaterNameTag.setText("巡查水库:");
                break;
            default:
                tvWaterNameTag.setText("巡查水体:");
                break;
        }
        tvWaterName.setText(bean.getWaterName());

        // An empty score or "0" hides the score group; otherwise it shows with a plus sign, e.g.
        // "5" becomes "+5".
        if (TextUtils.isEmpty(bean.getPatrolScore()) || "0".equals(bean.getPatrolScore())) {
            groupIntegral.setVisibility(View.GONE);
        } else {
            groupIntegral.setVisibility(View.VISIBLE);
            tvPatrolScore.setText("+" + bean.getPatrolScore());
        }

        // Values other than "0" and "1" leave the validity icon as the layout defines it.
        switch (bean.getValidity()) { // 是否有效
            case "0": //无效
                ivValidity.setBackgroundResource(R.mipmap.icon_patrol_invalid);
                break;
            case "1": //有效
                ivValidity.setBackgroundResource(R.mipmap.icon_patrol_valid);
                break;
        }

        tvStatus.setText(bean.getStatusStr());//巡河状态
        tvOutWorker.setText(bean.getOutWorker());//巡河人员

        double length = bean.getLength();
        // A zero length is written as "0km", because concatenating the double directly would give
        // "0.0km"; 3.5 gives "3.5km".
        if (length == 0) {
            tvLength.setText("0km");
        } else {
            tvLength.setText(length + "km");//本次巡河的里程长度
        }

        tvTel.setText(bean.getPatrolTel());
        tvStartTime.setText(bean.getStartRealTime());
        tvEndTime.setText(bean.getEndRealTime());

        // The GCJ trace wins when it is non-empty, and the plain trace is the fallback. If both
        // are empty, trackPoints and isGcj keep their earlier values.
        if (bean.getPatrolTraceGcj().size() > 0) {
            trackPoints = bean.getPatrolTraceGcj();
            isGcj = true;
        } else if (bean.getPatrolTrace().size() > 0) {
            trackPoints = bean.getPatrolTrace();//巡河轨迹线坐标
            isGcj = false;
        }
        patrolRegionType = bean.getPatrolRegionType();
        // These fields are read later by the track button when it builds its intent.
        switch (patrolRegionType) {
            case "1":
                regionGroups = bean.getPatrolRegion(); //巡河范围，多组坐标
                break;
            case "2":
                startLon = bean.getStartLon(); //（中心点）经度
                startLat = bean.getStartLat(); //（中心点）纬度
                effectiveRange = bean.getEffectiveRange(); //有效范围（圈）
                break;
        }

        // Screen width minus the 80dp value from DensityUtil.dp2px, halved, so the two square
        // thumbnails sit side by side. For example, 1080 px minus 240 px gives 420 px per side.
        int picWidth = (getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 80)) / 2;
        if (!TextUtils.isEmpty(bean.getPatrolStartImage())) {
            ViewGroup.LayoutParams params = ivPhotoWithRiver.getLayoutParams();
            params.width = picWidth;
            params.height = picWidth;
            ivPhotoWithRiver.setLayoutParams(params);
            String imgStart = bean.getPatrolStartImage();//巡河开始照片路径
            startImages.add(imgStart);
            Glide.with(this).load(imgStart).into(ivPhotoWithRiver);
            // The photo group becomes visible as soon as either photo exists; with neither, it
            // keeps its layout visibility.
            if (groupPhoto.getVisibility() != View.VISIBLE) {
                groupPhoto.setVisibility(View.VISIBLE);
            }
        }
        // Same sizing and loading as the start photo, but for the end photo.
        if (!TextUtils.isEmpty(bean.getPatrolEndImage())) {
            ViewGroup.LayoutParams params = ivPhotoRiverFace.getLayoutParams();
            params.width = picWidth;
            params.height = picWidth;
            ivPhotoRiverFace.setLayoutParams(params);
            String imgEnd = bean.getPatrolEndImage();//巡河结束照片路径
            endImages.add(imgEnd);
            Glide.with(this).load(imgEnd).into(ivPhotoRiverFace);
            if (groupPhoto.getVisibility() != View.VISIBLE) {
                groupPhoto.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadProblemList() {
        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue/open/public/issue/byRecordId")
                .addParams("recordId", recordId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("loadList" + e, new Object[0]);
                        ToastUtil.showShortToast(R.string.request_failed);
                        onLoadFinished();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("loadList response = " + response, new Object[0]);
                        PatrolRecordProblemListBean responseBean = new Gson().fromJson(response, PatrolRecordProblemListBean.class);
                        // addData appends, so a reload only shows fresh items because
                        // onActivityResult clears the adapter first.
                        if (20000 == responseBean.getCode()) {
                            // With no items the adapter keeps showing the empty view.
                            if (responseBean.getData().size() > 0) {
                                problemAdapter.addData(responseBean.getData());
                            }
                        } else {
                            AppUtils.handleRequestError(PatrolRecordDetailActivity.this, responseBean.getMessage());
                        }
                        onLoadFinished();
                    }
                });
    }

    /**
     * onViewClicked receives clicks from the back button and the two photo thumbnails.
     */
    @OnClick({R.id.img_toolbar_back, R.id.iv_photo_with_river, R.id.iv_photo_river_face})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.iv_photo_with_river:
                // The list is empty when no start photo came back, so tapping the placeholder
                // opens nothing.
                if (startImages.size() > 0) {
                    showPhotos(startImages, 0);
                }
                break;
            case R.id.iv_photo_river_face:
                // Same guard for the end photo.
                if (endImages.size() > 0) {
                    showPhotos(endImages, 0);
                }
                break;
        }
    }

    private void showPhotos(List<String> list, int position) {
        // Passes the list and the starting index straight through to
        // AppUtils.requestPermissionsIfNeeded.
        AppUtils.requestPermissionsIfNeeded(this, list, position);
    }

    /**
     * Bound in initView, once the views exist, and clicks read whatever showRecord last stored.
     */
    private void bindTrackClick() {
        RxView
                .clicks(tvTrack)
                .throttleFirst(3, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (trackPoints.size() == 0) {
                            ToastUtil.showShortToast("巡河无轨迹");
                        } else {
                            Intent intent = new Intent(PatrolRecordDetailActivity.this, PatrolTrackActivity.class);
                            intent.putExtra("patrolRegionType", patrolRegionType);
                            intent.putExtra("isGCJ", isGcj);
                            // trackPoints is cast to ArrayList so it can travel as a parcelable
                            // list extra.
                            intent.putParcelableArrayListExtra("patrol", (ArrayList<? extends Parcelable>) trackPoints);
                            switch (patrolRegionType) {
                                case "1":
                                    // The region groups are wrapped in a DataBean and serialized
                                    // to JSON under "json" for the track screen.
                                    intent.putExtra("json", new Gson().toJson(new PatrolRecordDetailBean.DataBean(regionGroups)));
                                    break;
                                case "2":
                                    // These three strings come straight from the record and may be
                                    // null if the server omitted them.
                                    intent.putExtra("startLon", startLon);
                                    intent.putExtra("startLat", startLat);
                                    intent.putExtra("effectiveRange", effectiveRange);
                                    break;
                            }
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ISSUE) {
            // Reloads only the problem list: the dialog shows, the adapter's list is cleared in
            // place and redrawn, and the countdown is set to 1 because a single request follows.
            progressDialog.show();
            problemAdapter.getData().clear();
            problemAdapter.notifyDataSetChanged();
            pendingRequests = 1;
            loadProblemList();
        }
    }
}
