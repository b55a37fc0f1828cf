/*
 * Records an MP3 voice clip while the user holds a button and hands the file to a listener. A
 * press on tvRecord checks the microphone and storage permissions, then starts an MP3Recorder that
 * writes to a new file with a UUID name. A one-second timer handler counts up to maxSeconds, and a
 * volume loop redraws the level icon every 100 ms while recorder is set. Sliding up sets
 * cancelled. Releasing, or reaching the time limit, either deletes the take or stops it and passes
 * the path and seconds to the listener.
 */
package project.jw.android.riverforpublic.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.ToastUtil;

/**
 * Full-screen hold-to-talk recorder. Pressing starts recording, sliding more than 200 px up
 * cancels it, and releasing finishes it. The result goes to recordListener.
 */
public class RecordDialogFragment extends DialogFragment {

    @BindView(R.id.close)
    View close;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.ll_recordDialog)
    LinearLayout llRecordDialog;
    @BindView(R.id.img_voice)
    ImageView imgVoice;
    @BindView(R.id.tv_dialogMsg)
    TextView tvDialogMsg;
    @BindView(R.id.tv_time)
    TextView tvDialogTime;

    Unbinder unbinder;

    /**
     * The timer ends the take at this count and shows a countdown during the last nine seconds.
     */
    private int maxSeconds = 60;//最大录音时间
    /**
     * Whole seconds counted by timerHandler ticks; this value is reported to the listener as the
     * length of the take.
     */
    private int elapsedSeconds = 0;
    private float touchStartY;//手指按下时的Y坐标
    private boolean cancelled = false;//是否取消录音
    private boolean recording = false;//是否正在录音
    private com.czt.mp3recorder.MP3Recorder recorder;
    /**
     * Message code used only for timerHandler ticks.
     */
    private static final int TICK_MSG = 0x78;//正在录音消息
    private OnRecordFinishedListener recordListener;

    /**
     * Seven icons for volume levels 0 to 6; volumeHandler caps any higher level at 6.
     */
    private int[] volumeIcons = {R.drawable.v1, R.drawable.v2, R.drawable.v3,
            R.drawable.v4, R.drawable.v5,R.drawable.v6,R.drawable.v7};
    private String recordDir = StorageUtils.getStoragePath(getContext());
    private String filePath;//录音路径

    public static RecordDialogFragment newInstance(String flag) {
        RecordDialogFragment fragment = new RecordDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.fragment_record_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupRecordTouch();
        return view;
    }


    private void setupRecordTouch(){
        tvRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //阻止父容器处理touch事件
                v.getParent().getParentForAccessibility().requestDisallowInterceptTouchEvent(true);
                // Returning true for every event keeps the UP and CANCEL events that follow a DOWN
                // coming to this listener.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // The Y position at the press is the reference for the slide-to-cancel
                        // distance.
                        touchStartY = event.getY();
                        cancelled = false;
                        checkPermissionAndRecord();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves before recording has started, such as while a permission request
                        // is open, are ignored.
                        if(!recording){
                            return true;
                        }
                        float touchY = event.getY();
                        // The gap is positive when the finger has moved up. For example, a press
                        // at 900 and a move to 650 give 250, which marks the take cancelled. A gap
                        // of exactly 200 leaves the previous state unchanged.
                        float gap = touchStartY - touchY;
                        if (gap > 200) {// 如果滑动值大于200
                            cancelled = true;
                            showHint("松开手指取消录音");
                        }
                        if (gap < 200) {
                            cancelled = false;
                            showHint("上滑取消录音");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled take is dropped, a take still running is finished, and a
                        // release with nothing recording does nothing.
                        if(cancelled){
                            cancelRecording();
                            llRecordDialog.setVisibility(View.GONE);
                        }else if (recording){
                            finishRecording();
                            llRecordDialog.setVisibility(View.GONE);
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void checkPermissionAndRecord(){
        if(getActivity() == null || getContext() == null){
            return;
        }
        // If either permission is missing, this press only triggers the request and nothing is
        // recorded; recording can start on a later press once both are granted.
        if(ContextCompat.checkSelfPermission(getContext(),android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            new com.tbruyelle.rxpermissions2.RxPermissions(getActivity())
                    .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean granted) throws Exception {
                            if(!granted){
                                AppUtils.showPermissionDialog(getActivity(), "我们需要存储和录音权限才能录音，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }else {
            // startRecorder clears this flag again if the recorder fails to start.
            recording = true;
            showRecordingUi();
            startRecorder();
        }
    }

    private void showRecordingUi(){
        imgVoice.setVisibility(View.VISIBLE);
        tvDialogTime.setVisibility(View.GONE);
        llRecordDialog.setVisibility(View.VISIBLE);
        showHint("上滑取消录音");
        tvRecord.setText("松开结束");
    }

    private void startRecorder(){
        // recordDir is joined directly to "audio" with no separator between them, and every take
        // gets a fresh UUID file name.
        filePath = recordDir + "audio" + File.separator+ UUID.randomUUID().toString() + ".mp3";
        File audioFile= new File(filePath);
        File parent = audioFile.getParentFile();
        if(!parent.exists()){
            parent.mkdirs();
        }
        if(audioFile.exists()){
            audioFile.delete();
        }
        recorder = new com.czt.mp3recorder.MP3Recorder(audioFile);
        try {
            elapsedSeconds = 0;
            recorder.start();
            // The first tick is queued only after start succeeds, so a failed start leaves no
            // timer running.
            timerHandler.sendEmptyMessageDelayed(TICK_MSG, 1000);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showShortToast("录音出错");
            recorder = null;
            recording = false;
            llRecordDialog.setVisibility(View.GONE);
            tvRecord.setText("按住说话");
            return;
        }
        // The start time in milliseconds is stored as a preference; finishRecording reads it back
        // to reject takes shorter than two seconds.
        PrefUtil.putString(getContext(), "recordData", System.currentTimeMillis() + "");
        // Starts the volume loop, which posts itself again every 100 ms until recorder is null.
        updateVolume();
    }

    private final Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the level rather than a message type; a level of 7, for example,
            // becomes 6.
            int level = msg.what > 6 ? 6 : msg.what;
            showVolumeIcon(volumeIcons[level]);
        }
    };

    private Runnable volumeUpdater = new Runnable() {
        @Override
        public void run() {
            updateVolume();
        }
    };

    private void clearState() {

    }

    private void cancelRecording() {
        // Removing pending ticks first keeps the timer from finishing a take that is being
        // discarded.
        timerHandler.removeCallbacksAndMessages(null);
        elapsedSeconds = 0;
        File file = new File(filePath);
        if(file.exists()){
            file.delete();
        }
        // Clearing recorder also ends the volume loop at its next run.
        recorder.stop();
        recorder = null;
        filePath = null;
        // The take is over, so a release after the timer cancelled it does nothing.
        cancelled = false;
        recording = false;
        llRecordDialog.setVisibility(View.GONE);
        tvRecord.setText("按住说话");
    }

    private void finishRecording(){
        // Also reached from the timer tick at maxSeconds when the take is not cancelled. Removing
        // ticks here stops any further ones.
        timerHandler.removeCallbacksAndMessages(null);
        recording = false;
        llRecordDialog.setVisibility(View.GONE);
        tvRecord.setText("按住说话");
        if(recorder != null){
            // Start time in milliseconds, saved by startRecorder.
            String recordTime = PrefUtil.getString(getContext(), "recordData");
            try {
                recorder.stop();
            } catch (Exception e) {
                ToastUtil.showShortToast("请重试");
                recorder = null;
                return;
            }
            recorder = null;
            // A take under 2000 ms, such as a release 1.5 s after the start, shows a warning,
            // skips the listener and leaves the dialog open for another try.
            if(System.currentTimeMillis() - Long.parseLong(recordTime) < 2000){
                ToastUtil.showShortToast("录音时间过短！");
            }else {
                if(recordListener != null){
                    recordListener.onRecordFinished(filePath, elapsedSeconds);
                }
                // A take that passes the length check closes the dialog after the listener has
                // received the path and second count.
                dismiss();
            }
        }
    }

    private void stopUpdates(){

    }

    /**
     * 显示提示信息
     */
    private void showHint(String msg){
        // Hints appear only while the recording panel is visible.
        if(llRecordDialog.getVisibility() == View.VISIBLE){
            tvDialogMsg.setText(msg);
        }
    }

    /**
     * 显示音量大小动画
     */
    private void showVolumeIcon(int resId){
        if(llRecordDialog.getVisibility() == View.VISIBLE){
            // Glide loads the drawable for a request tied to this fragment's lifecycle.
            com.bumptech.glide.Glide.with(this).load(Integer.valueOf(resId)).into(imgVoice);
        }
    }

    private void updateVolume(){
        if(recorder != null){
            // The raw volume is scaled down, mapped on a log scale, then divided by four to give
            // an icon level. A volume of 6000 becomes 10, then 24 times log10(10) = 24, then level
            // 6. A volume of 1200 becomes 2, then 7, then level 1. Any volume up to 1199 gives
            // level 0.
            int vol = recorder.getVolume() / 600;
            if(vol > 1){
                int db = (int) (24 * Math.log10(vol));
                vol = db;
            }else {
                vol = 0;
            }
            // The next sample is posted before this level is sent, so the loop keeps running as
            // long as recorder stays non-null.
            volumeHandler.postDelayed(volumeUpdater, 100);
            volumeHandler.sendEmptyMessage(vol /4);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending ticks are removed so that no tick runs after the view has been destroyed.
        if(timerHandler != null){
            timerHandler.removeCallbacksAndMessages(null);
        }
        // A dialog closed while a take is running stops the recorder and the volume loop, and
        // the views are unbound.
        if(recorder != null){
            recorder.stop();
            recorder = null;
        }
        volumeHandler.removeCallbacksAndMessages(null);
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    @OnClick({R.id.close})
    public void onViewClicked(View view) {
        // A tap on close is ignored while a take is recording.
        if(recorder == null || !recorder.isRecording()){
            dismiss();
        }
    }

    private Handler timerHandler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if(msg.what == TICK_MSG){
              // Any tick that arrives after the limit has been reached does nothing.
              if(elapsedSeconds >= maxSeconds){
                  return;
              }
              elapsedSeconds++;
              if(elapsedSeconds == maxSeconds){
                  // A take slid up to cancel is dropped, not sent, when time runs out.
                  if(cancelled){
                      cancelRecording();
                  }else {
                      finishRecording();
                  }
              }else {
                  // With the 60-second limit, ticks 51 to 59 hide the volume icon and show 9 down
                  // to 1 seconds left.
                  if(elapsedSeconds > (maxSeconds - 10)) {
                    if(tvDialogTime.getVisibility() != View.VISIBLE){
                        tvDialogTime.setVisibility(View.VISIBLE);
                        imgVoice.setVisibility(View.GONE);
                    }
                    int time = maxSeconds - elapsedSeconds;
                    tvDialogTime.setText(time + "");
                  }
                  // Each tick queues the next one, so removing the pending message stops the timer
                  // for good.
                  timerHandler.sendEmptyMessageDelayed(TICK_MSG, 1000);
              }
          }
      }
    };

    /**
     * With no listener set, a finished take still closes the dialog but its path is not reported
     * anywhere.
     */
    public void setOnRecordFinishedListener(OnRecordFinishedListener recordListener) {
        this.recordListener = recordListener;
    }

    public interface OnRecordFinishedListener{
        /**
         * recordFile is the MP3 path and recordTime is the counted whole seconds.
         */
        void onRecordFinished(String recordFile, int recordTime);
    }
}
