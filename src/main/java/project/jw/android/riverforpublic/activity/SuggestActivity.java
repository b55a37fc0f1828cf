/*
 * Lets a logged-in user file a suggestion about a river reach, with an optional MP3 voice note,
 * and posts it as a multipart form. onCreate checks the token, binds views, takes a reach from the
 * launching intent and fills a masked phone number from the first stored user. Recording is
 * press-to-talk: a touch down asks for permissions, then opens a dialog and starts the recorder.
 * The recorder's volume is polled every 100 ms to swap the dialog icons. Sliding up arms a cancel,
 * and lifting the finger either discards the file or keeps it. audioPath, recorder, recording and
 * cancelRecording are shared by the touch handler, the dialogs and submitSuggestion, which
 * attaches whatever file audioPath still names.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * Serves as click listener for the reach picker, the submit button and the play view, and as
 * long-click listener for the play view so a kept clip can be deleted.
 */
public class SuggestActivity extends AppCompatActivity implements View.OnClickListener, PlayView.OnLongClickListener {
    /**
     * Request code that onActivityResult matches for the reach picker.
     */
    private static final int REQUEST_SELECT_RIVER = 100;
    /**
     * Set in onCreate from StorageUtils; startRecording concatenates it directly before "audio"
     * and adds no separator of its own.
     */
    private static String storageRoot;
    private TextView reachNameView;
    /**
     * 1 sends the suggestion as anonymous and skips the name check; it starts at 1 and follows the
     * checkbox afterwards.
     */
    private int anonymous = 1;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText topicEdit;
    private EditText contentEdit;
    private TextView recordVoiceView;
    /**
     * Absolute path of the current clip, or null when there is none; submitSuggestion uploads it
     * when set, and every delete path nulls it.
     */
    private String audioPath;

    /**
     * Set true once permissions are granted; the move and up handlers only react while it is true.
     * It is cleared only when the recorder fails to start.
     */
    private boolean recording = false;
    private MP3Recorder recorder;
    private Dialog voiceDialog;
    private ImageView dialogImage;
    private TextView dialogText;
    /**
     * Armed by sliding up while recording and read when the finger lifts.
     */
    private boolean cancelRecording = false;
    private PlayView playView;

    /**
     * Seven volume icons, indexed 0 to 6 by the level messages.
     */
    private int[] voiceIcons = {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7};
    private RowsBean river;

    /**
     * Re-runs updateVolume, which posts this task again, forming the polling loop that onDestroy
     * removes.
     */
    private Runnable updateVolumeTask = new Runnable() {
        @Override
        public void run() {
            updateVolume();
        }
    };
    /**
     * Receives a level number in msg.what and clamps anything above 6 so the index stays inside
     * voiceIcons.
     */
    private final Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int maxIndex = 6;
            int currentIndex = msg.what;
            if (currentIndex <= maxIndex) {
            } else currentIndex = maxIndex;
            showVolumeIcon(voiceIcons[currentIndex]);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        // finish() does not return from onCreate, so when the token is missing the views are still
        // bound and filled.
        checkLogin();
        initViews();
        // May be null, in which case the user has to pick a reach before submitting.
        river = (RowsBean) getIntent().getSerializableExtra("rowsBean");
        storageRoot = StorageUtils.getStoragePath(this);
        fillUserInfo();
    }

    private void checkLogin() {
        String token = AppUtils.getToken(this);
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void fillUserInfo() {
        if (river != null) {
            String name = river.getReachName();
            // Concatenating with "" writes the text "null" for a missing name instead of throwing.
            reachNameView.setText("" + name);
        }
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        // Falls back to an empty UserBean when none is stored, so the phone field is still filled.
        if (userBean == null) userBean = new UserBean();
        String phone = AppUtils.maskPhoneNumber(userBean.getPhone());
        phoneEdit.setText(phone + "");
    }

    private void initViews() {
        TextView toolbarRightView = findViewById(R.id.tv_toolbar_right);

        TextView toolbarTitleView = findViewById(R.id.tv_toolbar_title);
        toolbarTitleView.setText("建议");
        ImageView backView = (ImageView) findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        reachNameView = (TextView) findViewById(R.id.tv_reachName);
        reachNameView.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        topicEdit = (EditText) findViewById(R.id.edit_topic);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        playView = (PlayView) findViewById(R.id.playView);
        playView.setOnClickListener(this);
        playView.setLongClickListener(this);
        recordVoiceView = (TextView) findViewById(R.id.tv_recordVoice);

        // Drives press-to-talk recording; returning true consumes every event, so MOVE and UP keep
        // arriving after DOWN.
        recordVoiceView.setOnTouchListener(new View.OnTouchListener() {
            private float firstY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recordVoiceView.setBackgroundResource(R.drawable.shape_button_pressed);
                        firstY = motionEvent.getY();
                        // Recording starts in the asynchronous grant callback, not on this line.
                        requestRecordPermission();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (recording) {
                            // This is how far the finger has moved up from where it went down.
                            // Past 200 px arms cancel and under 200 px disarms it. At
                            // exactly 200 neither branch runs and the previous state stays.
                            float moveHeight = firstY - motionEvent.getY();
                            if (moveHeight > 200) {
                                cancelRecording = true;
                                showVoiceHint("松开手指取消录音");
                            }
                            if (moveHeight < 200) {
                                cancelRecording = false;
                                showVoiceHint("上滑取消录音");

                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        recordVoiceView.setBackgroundResource(R.drawable.shape_text_bg);
                        // A cancelled clip is deleted outright; otherwise a live recording is
                        // stopped and kept or discarded by its length.
                        if (cancelRecording) {
                            deleteRecording();
                            cancelRecording = false;
                            voiceDialog.dismiss();
                        } else {
                            if (recording) {
                                stopRecording();
                                voiceDialog.dismiss();
                            }
                        }
                        break;
                }
                return true;
            }
        });
        Button submitBtn = (Button) findViewById(R.id.btn_submit);
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
        // Checked means anonymous (1); unchecked (0) makes the name field required on submit.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                anonymous = b ? 1 : 0;
            }
        });
        submitBtn.setOnClickListener(this);
    }

    /**
     * Removes the file before stopping the recorder and hides the player; only the slide-up cancel
     * uses it.
     */
    private void deleteRecording() {
        new File(audioPath).delete();
        audioPath = null;
        recorder.stop();
        recorder = null;
        playView.setVisibility(View.GONE);
    }

    /**
     * Stops the recorder and keeps the clip only if it lasted at least 2000 ms; a failed stop or a
     * short clip deletes the file and hides the player. Nulling recorder also ends the
     * updateVolume loop.
     */
    private void stopRecording() {
        voiceDialog.dismiss();
        if (recorder != null) {
            // Start time stored by startRecording as a millisecond string.
            String startTime = SPUtil.getString(this, "recordData", "startTime");
            try {
                recorder.stop();
            } catch (Exception e) {
                Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
                new File(audioPath).delete();
                audioPath = null;
                playView.setVisibility(View.GONE);
                recorder = null;
                return;
            }
            recorder = null;
            // Example: a start of 10000 and a now of 11500 give 1500 ms, below 2000, so the clip
            // is dropped.
            long recordTime = System.currentTimeMillis() - Long.parseLong(startTime);
            if (recordTime < 2000) {
                Toast.makeText(this, "录音时间过短！", Toast.LENGTH_SHORT).show();
                new File(audioPath).delete();
                audioPath = null;
                playView.setVisibility(View.GONE);
            } else {
                recordVoiceView.setText("长按录音");
                playView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Does nothing unless the dialog is on screen, so hints sent after dismissal are ignored.
     */
    private void showVoiceHint(String hint) {
        if (voiceDialog.isShowing()) {
            dialogText.setText(hint);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reachName:
                Intent intent = new Intent(this, CheckRiverByDistanceActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_RIVER);
                break;
            case R.id.btn_submit:
                submitSuggestion();
                break;
            case R.id.playView:
                // Plays or stops the clip at audioPath; the view is visible only while a kept clip
                // exists.
                playView.toggleAudio(audioPath);
        }
    }

    @Override
    public void onLongClick() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("删除录音");
        alertBuilder.setMessage("要删除这段录音吗？");
        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new File(audioPath).delete();
                audioPath = null;
                playView.setVisibility(View.GONE);
            }
        });
        alertBuilder.setNegativeButton("取消", null);
        alertBuilder.create().show();
    }

    @Override
    protected void onStop() {
        if (playView != null && playView.isPlaying()) {
            playView.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Breaks the polling loop and stops any live recorder so neither outlives the activity.
        volumeHandler.removeCallbacks(updateVolumeTask);
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the dialog once and reuses it; dialogImage and dialogText come from its layout and
     * are later updated by showVolumeIcon and showVoiceHint.
     */
    private void showRecordDialog() {
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this, R.style.dialog);
            voiceDialog.setContentView(R.layout.dialog_voice);
            View dialogView = voiceDialog.getWindow().getDecorView();
            dialogImage = (ImageView) dialogView.findViewById(R.id.img_dialog);
            dialogText = (TextView) dialogView.findViewById(R.id.tv_dialog);
        }
        voiceDialog.show();
        // The hint is set after show() because showVoiceHint ignores a hidden dialog.
        showVoiceHint("上滑取消录音");
    }

    private void startRecording() {
        // A random UUID name makes each clip a new file in the audio folder under storageRoot.
        audioPath = storageRoot + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
        String state = Environment.getExternalStorageState();
        File file = new File(audioPath);
        File recordPath = file.getParentFile();
        // Creates the audio folder on first use.
        if (!recordPath.exists()) recordPath.mkdirs();
        if (file.exists()) file.delete();
        recorder = new MP3Recorder(file);
        // On a start failure the recorder, path and flag are reset and the dialog is closed, so
        // the touch-up handler finds recording false and does nothing.
        try {
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "录音出错", Toast.LENGTH_SHORT).show();
            recorder = null;
            audioPath = null;
            recording = false;
            voiceDialog.dismiss();
            return;
        }
        // stopRecording reads this value back to compute the length.
        SPUtil.putString(this, "recordData", "startTime", System.currentTimeMillis() + "");
        // Starts the 100 ms volume polling loop.
        updateVolume();
    }

    /**
     * Loads the icon with Glide only while the dialog is showing.
     */
    private void showVolumeIcon(int voiceSourceResId) {
        if (voiceDialog.isShowing()) {
            com.bumptech.glide.Glide.with(this).load(voiceSourceResId).into(dialogImage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_RIVER:
                if (resultCode == RESULT_OK) {
                    // Replaces any reach that came from the launching intent with the one picked.
                    river = (RowsBean) data.getSerializableExtra("river");
                    reachNameView.setText(river.getReachName());
                }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void updateVolume() {
        if (recorder != null) {
            // map the recorder's volume onto a logarithmic icon level, polled every 100 ms
            int voiceLevel = recorder.getVolume() / 600;
            // Examples: a volume of 1200 gives level 2, log10(2)*24 = 7, and 7/4 = icon 1; 6000
            // gives 10, 24 and icon 6; 600 or less gives 0; 60000 gives 100, 48 and 12, which the
            // handler clamps to 6.
            int currentVolume = voiceLevel > 1 ? (int) (Math.log10(voiceLevel) * 24) : 0;
            // Re-posting before sending the level keeps the loop going until stopRecording,
            // deleteRecording or a start failure sets recorder to null.
            volumeHandler.postDelayed(updateVolumeTask, 100);
            volumeHandler.sendEmptyMessage(currentVolume / 4);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks for microphone and storage access together. On a grant it sets the flag, opens the
     * dialog and then starts the recorder, in that order because startRecording's failure path and
     * showVolumeIcon both use voiceDialog.
     */
    private void requestRecordPermission() {
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    recording = true;
                    showRecordDialog();
                    startRecording();
                } else {
                    AppUtils.showPermissionDialog(SuggestActivity.this, "我们需要存储和录音权限才能录音，请授权");
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(SuggestActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks the reach, then the name (only when not anonymous), then the topic, then the content,
     * stopping at the first gap with an error on that field; otherwise it posts the form.
     */
    private void submitSuggestion() {
        if (river == null) {
            Toast.makeText(this, "您还没有选河", Toast.LENGTH_SHORT).show();
        } else {
            String name = nameEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            String topic = topicEdit.getText().toString().trim();
            String content = contentEdit.getText().toString().trim();
            if (anonymous == 0 && TextUtils.isEmpty(name.trim())) {
                nameEdit.requestFocus();
                nameEdit.setError("请输入姓名,或者勾选\"匿名\"  ");
            } else if (TextUtils.isEmpty(topic.trim())) {
                topicEdit.requestFocus();
                topicEdit.setError("不能为空  ");
            } else if (TextUtils.isEmpty(content.trim())) {
                contentEdit.requestFocus();
                contentEdit.setError("不能为空  ");
            } else {
                final String uploadUrl = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonInsert_Andorid_1p4_IOS4.action";
                String reviewEmployeeId = river.getRiverHeadId();
                String reachId = river.getReachId();
                UserBean currentUser = DataSupport.findFirst(UserBean.class);
                if (currentUser == null) currentUser = new UserBean();
                String employeeId = currentUser.getEmployeeId() + "";
                Map<String, String> params = new HashMap<>();
                // A reach without a river head id is sent with "-1".
                params.put("task.outAccepter.employeeId", reviewEmployeeId == null ? "-1" : reviewEmployeeId);
                params.put("task.reach.reachId", reachId + "");
                params.put("task.audioFileExt", ".mp3");
                params.put("task.anonymous", anonymous + "");
                // The issue type is fixed at "3" for every suggestion sent from here.
                params.put("task.issueType", "3");
                params.put("task.outWorker.employeeId", employeeId);
                params.put("task.issueDetail", content);
                params.put("task.taskType", topic);
                params.put("task.name", name);
                // The stored cookie header goes with the form.
                PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonInsert_Andorid_1p4_IOS4.action").addHeader("cookie", AppUtils.getCookieHeader()).params(params);
                if (audioPath != null) {
                    File audioFile = new File(audioPath);
                    // The part's file name is the text after the last slash, the UUID.mp3 name.
                    int index = audioPath.lastIndexOf("/");
                    String audioName = audioPath.substring(index + 1);
                    builder.addFile("task.audioFile", audioName, audioFile);
                }
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("提交中,请稍候...");
                // The non-cancelable dialog blocks the screen until one of the callbacks dismisses
                // it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                builder.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Timeouts get their own message; any other error gets a generic one.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(SuggestActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SuggestActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        // Any reply containing "success" counts as accepted and closes the screen.
                        // Otherwise the reply is read as JSON with a URL-encoded message, and the
                        // generic text stays if parsing or decoding fails.
                        if (response.contains("success")) {
                            Toast.makeText(SuggestActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Gson gson = new Gson();
                            String errMsg = "上传错误";
                            try {
                                UserBean msg = gson.fromJson(response, UserBean.class);
                                if (msg != null && msg.getMessage() != null) errMsg = URLDecoder.decode(msg.getMessage(), "utf-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(SuggestActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }
}
