/*
 * Shows one alarm record, chosen by the int extra "alarmRecordId", by loading its detail from the
 * server on create, on pull-to-refresh and when a "refreshAlarmProcess" MessageEvent arrives. Each
 * response is flattened into the shared alarmList of multi-type beans: a type 2 alarm-info row,
 * then rows picked by alarmState (type 1 state, type 3 receive, or one type 4 row per processing
 * step). The adapter renders that list. The submit button acts on the same alarmState: state 0
 * sends a receive request and state 1 opens SolvingAlarmActivity. Row child clicks either open
 * navigation to the alarm coordinates or toggle one shared MediaPlayer on a step's audio. The
 * player's prepared, completion and error listeners drive a frame animation and a duration label
 * in the row that was tapped last.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AlarmProcessDetailAdapter;
import project.jw.android.riverforpublic.bean.AlarmProcessDetailBean;
import project.jw.android.riverforpublic.bean.AlarmProcessMultiBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 告警处置详情
 */
public class AlarmProcessDetailActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_submit)
    CustomTextView tvSubmit;
    private AlarmProcessDetailAdapter adapter;
    /**
     * Backing list that is handed to the adapter in onCreate; renderDetail clears and refills this
     * same instance, then notifies the adapter, so it must never be replaced by a new list.
     */
    List<AlarmProcessMultiBean> alarmList;
    /**
     * Stays 0 when the launching intent carries no "alarmRecordId" extra, and that 0 is then sent
     * as the request parameter.
     */
    private int alarmRecordId;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable recordAnimation;
    private ImageView recordAnimView;
    /**
     * URL last given to the player; startPlayback compares against it to choose between preparing
     * a new source and resuming the current one, and it is set back to "" after a failure so the
     * next tap prepares again.
     */
    private String currentUrl = "";
    /**
     * Stays -1 until the first successful detail load, so submit clicks before then do nothing in
     * onViewClicked.
     */
    private int alarmState = -1;
    /**
     * durationView and recordAnimView point at views in the most recently tapped audio row; they
     * are captured in onItemChildClick before playAudio and read later by the player listeners.
     */
    private TextView durationView;
    /**
     * True from prepareAsync until onPrepared or onError, and keeps startPlayback from calling
     * start() on a player that is not yet prepared.
     */
    private boolean preparing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_process_detail);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread only reloads while
        // the activity exists.
        EventBus.getDefault().register(this);
        tvTitle.setText("告警详情");

        Intent intent = getIntent();
        alarmRecordId = intent.getIntExtra("alarmRecordId", 0);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);//SwipeRefreshLayout下拉刷新样式

        alarmList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlarmProcessDetailAdapter(alarmList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });
        // First load; pull-to-refresh calls the same method, and both replace the list contents
        // through renderDetail.
        loadDetail();
    }

    /**
     * 查看详情
     */
    private void loadDetail() {
        String requestUrl = ApiUrls.zhihuiServerAltUrl + "ypt/phone/alarm/detail";
        OkHttpUtils.get()
                .url(requestUrl)
                .addParams("alarmRecordId", String.valueOf(alarmRecordId))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("Exception:" + e, new Object[0]);
                        // The refresh spinner is stopped in both callbacks so that a failed
                        // pull-to-refresh does not leave it spinning.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response, new Object[0]);
                        mSwipeRefreshLayout.setRefreshing(false);
                        Gson gson = new Gson();
                        AlarmProcessDetailBean detailBean = gson.fromJson(response, AlarmProcessDetailBean.class);
                        String state = detailBean.getResult();
                        // Only a result of exactly "success" renders the data; any other value,
                        // including null, passes the server's msg to AppUtils.handleRequestError.
                        if ("success".equals(state)) {
                            AlarmProcessDetailBean.DataBean dataBean = detailBean.getData();
                            renderDetail(dataBean);
                        } else {
                            String msg = detailBean.getMsg();
                            AppUtils.handleRequestError(AlarmProcessDetailActivity.this, msg);
                        }
                    }
                });
    }

    /**
     * 渲染详情
     */
    private void renderDetail(AlarmProcessDetailBean.DataBean dataBean) {
        // Clearing first makes every reload replace the rows instead of appending to them.
        alarmList.clear();

        String isHandleResult = dataBean.getIsHandleRes().getIsHandle();
        // The submit button is shown only for isHandle "1"; any other value, including null, hides
        // it.
        if ("1".equals(isHandleResult)) {
            //可处置(可编辑、显示编辑按钮)
            tvSubmit.setVisibility(View.VISIBLE);
        } else {
            //不可处置(不可编辑、隐藏编辑按钮)
            tvSubmit.setVisibility(View.GONE);
        }
        // Kept in a field because onViewClicked reads it later to choose between receiving and
        // editing.
        alarmState = dataBean.getAlarmState();
        //告警信息
        AlarmProcessDetailBean.DataBean.AlarmResBean alarmRes = dataBean.getAlarmRes();
        String alarmTime = alarmRes.getAlarmTime();
        String waterName = alarmRes.getWaterName();
        String alarmAddress = alarmRes.getAlarmAddress();
        String lat = alarmRes.getLat();
        String lon = alarmRes.getLon();
        String alarmTypeName = alarmRes.getAlarmTypeName();
        String alarmContent = alarmRes.getAlarmContent();
        String alarmStateName = alarmRes.getAlarmStateName();

        // The alarm-info row, item type 2, is always added first, so it is position 0 whatever the
        // state.
        AlarmProcessMultiBean alarmInfo = new AlarmProcessMultiBean(
                2, alarmTime, waterName,
                alarmAddress, alarmTypeName, lat, lon, alarmContent);
        alarmList.add(alarmInfo);

        // State 0 adds one type 1 row with the state name; state 1 adds one type 3 row from the
        // first process entry only, and nothing if the list is empty; state 2 adds one type 4 row
        // per entry in list order; any other state adds no row after the alarm info.
        if (alarmState == 0) {
            //未接收/待办/不可见处置
            AlarmProcessMultiBean stateInfo = new AlarmProcessMultiBean(1, alarmStateName);
            alarmList.add(stateInfo);
        } else if (alarmState == 1) {
            //已接收/待办/可见处置
            List<AlarmProcessDetailBean.DataBean.ProcessResListBean> todoProcessResList = dataBean.getProcessResList();
            if (todoProcessResList.size() > 0) {
                AlarmProcessDetailBean.DataBean.ProcessResListBean todoProcess = todoProcessResList.get(0);
                String recvName = todoProcess.getReceiverName();
                String recvTime = todoProcess.getReceiveTime();
                AlarmProcessMultiBean alarmRecv = new AlarmProcessMultiBean(3, alarmStateName, recvName, recvTime);
                alarmList.add(alarmRecv);
            }
        } else if (alarmState == 2) {
            //已处理/结束/不可见处置
            List<AlarmProcessDetailBean.DataBean.ProcessResListBean> doneProcessResList = dataBean.getProcessResList();
            for (AlarmProcessDetailBean.DataBean.ProcessResListBean doneProcess : doneProcessResList) {
                String doneRecvTime = doneProcess.getReceiveTime();
                String doneProcessTime = doneProcess.getProcessTime();
                String processorName = doneProcess.getProcessorName();
                String processorTel = doneProcess.getProcessorTel();
                String processDescribe = doneProcess.getProcessDescribe();
                String processAudio = doneProcess.getProcessAudio();
                String processImage = doneProcess.getProcessImage();
                String processVideo = doneProcess.getProcessVideo();
                String phoneImage = doneProcess.getPhoneImage();
                AlarmProcessMultiBean alarmDone = new AlarmProcessMultiBean(4, alarmStateName,
                        doneRecvTime, doneProcessTime, processorName, processorTel,
                        processDescribe, processAudio, processImage, processVideo, phoneImage);
                alarmList.add(alarmDone);
            }
        }

        // One full-list notification after all rows are added, since the list was cleared and
        // rebuilt rather than edited.
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_submit:
                // Any other state, including -1 before the first load, makes the submit click do
                // nothing.
                if (alarmState == 0) {
                    //接收
                    receiveAlarm();
                } else if (alarmState == 1) {
                    //编辑
                    openSolvingPage();
                }
                break;
        }
    }

    /**
     * 开始编辑
     */
    private void openSolvingPage() {
        Intent intent = new Intent(this, SolvingAlarmActivity.class);
        // The same record id is forwarded, so the solving screen works on this alarm.
        intent.putExtra("alarmRecordId", alarmRecordId);
        startActivity(intent);
    }

    /**
     * 接收告警
     */
    private void receiveAlarm() {
        String requestUrl = ApiUrls.zhihuiServerAltUrl + "ypt/phone/alarm/receive";
        OkHttpUtils.get()
                .url(requestUrl)
                .addParams("alarmRecordId", String.valueOf(alarmRecordId))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("receive() Exception:" + e, new Object[0]);
                        Toast.makeText(getApplicationContext(), "接收问题失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response, new Object[0]);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String receiveState = jsonObject.optString("result");
                            // On success, data.isHandle "1" opens the solving page and posts
                            // "refreshAlarmProcess", which this activity also receives, so its own
                            // detail reloads; any other isHandle shows the server's notHandleMsg
                            // as a long toast.
                            if ("success".equals(receiveState)) {
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                String isHandle = dataObj.optString("isHandle");
                                String reason = dataObj.optString("notHandleMsg");
                                if ("1".equals(isHandle)) {
                                    //告警可处置
                                    openSolvingPage();
                                    //通知刷新列表
                                    EventBus.getDefault().post(new MessageEvent("refreshAlarmProcess"));
                                } else {
                                    //告警不可处置
                                    Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                String msgInfo = jsonObject.optString("msg");
                                AppUtils.handleRequestError(AlarmProcessDetailActivity.this, msgInfo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_alarm_navigation:
                //导航
                AlarmProcessMultiBean item = this.adapter.getItem(position);
                String itemWaterName = item.getWaterName();
                String itemAddress = item.getAlarmAddress();
                String itemLat = item.getLat();
                String itemLng = item.getLon();
                navigateToLocation(itemWaterName, itemAddress, itemLat, itemLng);
                break;
            case R.id.iv_alarm_record:
                //播放录音
                AlarmProcessMultiBean audioItem = this.adapter.getItem(position);
                // Both row views are captured before playback so that the asynchronous onPrepared
                // callback can write the duration and attach the animation to this row; the later
                // null checks cover the case where a lookup returns no view.
                durationView = (TextView) this.adapter.getViewByPosition(mRecyclerView, position, R.id.tv_audio_duration);
                recordAnimView = (ImageView) this.adapter.getViewByPosition(mRecyclerView, position, R.id.iv_alarm_record_anim);
                String audioPath = audioItem.getProcessAudio();
                playAudio(audioPath);
                break;
        }
    }

    private void navigateToLocation(String name, String addr, String lat, String lng) {
        // A missing coordinate stops with a toast before any parsing.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            Toast.makeText(getApplicationContext(), "暂无位置坐标", Toast.LENGTH_SHORT).show();
            return;
        }
        // Number parsing and coordinate conversion share one catch, so a non-numeric lat or lng
        // shows "查看位置失败" instead of crashing.
        try {
            double longitude = Double.parseDouble(lng);
            double latitude = Double.parseDouble(lat);
            // The server coordinates are converted from WGS-84 to GCJ-02, and the two returned
            // values are joined in array order as "a,b" for the navigation screen.
            Double[] doubles = CoordinateUtils.wgs84ToGcj02(longitude, latitude);
            String latlng = doubles[0] + "," + doubles[1];
            Intent intent = new Intent(this, NavigationProblemAddressActivity.class);
            intent.putExtra("address", name);
            intent.putExtra("addressDetail", addr);
            intent.putExtra("location", latlng);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "查看位置失败", Toast.LENGTH_SHORT).show();
            Logger.e("navigation() Exception:" + e, new Object[0]);
        }
    }

    /**
     * 播放录音
     */
    public void playAudio(String audioPath) {
        // An empty or null audio path is ignored without any message.
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        // The stored audio path is relative and is appended to the server base URL.
        String url = ApiUrls.zhihuiServerAltUrl + audioPath;
        // The player is created lazily on the first tap and reused for every later clip until
        // onDestroy releases it.
        if (mediaPlayer == null) {
            createPlayer();
        }
        // The first tap builds the animation and attaches it to the current row; later taps
        // re-attach the same drawable to whichever row was just tapped.
        if (recordAnimation == null) {
            createAnimation();
        } else if (recordAnimView != null) {
            recordAnimView.setImageDrawable(recordAnimation);
        }
        // Acts as a toggle: tap once to start, tap again to pause, and a third tap on the same URL
        // resumes from the paused position through startPlayback.
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback(url);
        }
    }

    /**
     * 播放
     */
    private void startPlayback(String url) {
        try {
            // A new URL resets the player, sets the source and prepares asynchronously; the same
            // URL resumes only when not preparing, and while it is still preparing the tap is
            // ignored.
            if (!url.equals(currentUrl)) {
                currentUrl = url;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                // Prepared asynchronously; playback starts in onPrepared.
                preparing = true;
                mediaPlayer.prepareAsync();
            } else if (!preparing) {
                mediaPlayer.start();
                startAnimation();
            }
        } catch (IOException e) {
            // setDataSource failed, so the URL is forgotten and the next tap tries a full prepare
            // again.
            currentUrl = "";
            e.printStackTrace();
        }
    }

    /**
     * 暂停
     */
    private void pausePlayback() {
        // pause() keeps the playback position, which is why a later start() on the same URL
        // resumes instead of restarting.
        mediaPlayer.pause();
        stopAnimation();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so that any later playAudio would build a fresh player.
            mediaPlayer = null;
        }
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    private void createAnimation() {
        recordAnimation = new AnimationDrawable();
        int[] icons = {
                R.drawable.icon_play_recording_1,
                R.drawable.icon_play_recording_2,
                R.drawable.icon_play_recording_3
        };
        // Three frames of 500 ms each, looped because one-shot is turned off, give a 1.5 s cycle.
        for (int i = 0; i < icons.length; i = i + 1) {
            Drawable drawable = getResources().getDrawable(icons[i]);
            recordAnimation.addFrame(drawable, 500);
        }
        if (recordAnimView != null) {
            recordAnimView.setImageDrawable(recordAnimation);
        }
        recordAnimation.setOneShot(false);
    }

    private void startAnimation() {
        if (recordAnimation != null && !recordAnimation.isRunning()) {
            recordAnimation.start();
        }
    }

    private void stopAnimation() {
        if (recordAnimation != null && recordAnimation.isRunning()) {
            recordAnimation.stop();
        }
    }

    private void resetAnimation() {
        if (recordAnimation != null && recordAnimation.isRunning()) {
            recordAnimation.stop();
            // Only a running animation is reset, and index 2 leaves the third frame showing as the
            // idle image.
            recordAnimation.selectDrawable(2);//默认最后一张
        }
    }

    /**
     * On completion currentUrl is kept, so the next tap on the same clip calls start() on the
     * completed player, which plays it again from the beginning.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Toast.makeText(AlarmProcessDetailActivity.this.getApplicationContext(),
                    "播放完毕", Toast.LENGTH_SHORT).show();
            resetAnimation();
        }
    };

    /**
     * Clears preparing and currentUrl so the next tap re-prepares the clip; returning true marks
     * the error as handled, so the completion listener is not called as well.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            Logger.i("onError()", new Object[0]);
            Toast.makeText(AlarmProcessDetailActivity.this.getApplicationContext(),
                    "播放出错", Toast.LENGTH_SHORT).show();
            preparing = false;
            currentUrl = "";
            resetAnimation();
            return true;
        }
    };

    /**
     * Playback starts only here once preparation ends, and the duration is shown in whole seconds
     * by integer division, e.g. 12500 ms becomes "12s".
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            preparing = false;
            AlarmProcessDetailActivity.this.mediaPlayer.start();
            int duration = AlarmProcessDetailActivity.this.mediaPlayer.getDuration();
            if (durationView != null) {
                durationView.setText(duration / 1000 + "s");
            }
            startAnimation();
        }
    };

    /**
     * Only the "refreshAlarmProcess" message reloads the detail; this activity posts it itself
     * after a successful receive that can be handled.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        if ("refreshAlarmProcess".equals(messageEvent.getMessage())) {
            loadDetail();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released and the animation dropped before unregistering from EventBus.
        releasePlayer();
        recordAnimation = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Leaving the screen pauses the audio but keeps currentUrl, so tapping the same clip
        // afterwards resumes where it stopped.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            stopAnimation();
        }
        super.onStop();
    }
}
