/*
 * Shows one report or suggestion, fetched by the id passed in the intent, with its text fields,
 * photo grids, an optional voice recording and, once resolved, the handling result. onCreate must
 * run initViews before loadDetail, because the request reads the id and its response writes into
 * the views that initViews looks up. The recording plays through a lazily created MediaPlayer that
 * prepares asynchronously and starts in its prepared listener, while a looping frame animation
 * marks playback. The completion and error listeners release the player, so the next tap builds a
 * fresh one. Tapping a photo refills imageList and records each cell's screen bounds before
 * opening the full-size viewer.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.NWComplaintDetailBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class NWComplainDetailActivity extends AppCompatActivity implements View.OnClickListener
{
    private String reportSuggestionId;

    private TextView reportPeopleView;
    private TextView reportDateView;
    private TextView terminalNameView;
    private TextView addressView;
    private TextView reportContentView;
    private RecyclerView issueImageList;
    private RelativeLayout recordLayout;
    private TextView audioDurationView;

    private ImageView recordAnimView; //播放声音的动画
    private ArrayList<Object> imageList; //图片地址
    private ArrayList<ViewData> viewDataList; //图片大小信息
    private ImageViewer imageViewer;
    private TextView headerStatusView;
    private LinearLayout completeBodyLayout;
    private TextView handlerView;
    private TextView statusView;
    private TextView resolvedDateView;
    private TextView resolvedContentView;
    private RecyclerView completeImageList;

    private MediaPlayer mediaPlayer;
    private AnimationDrawable recordAnimation;
    private String audioUrl;
    private final String logTag = "NWComplainDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwcomplain_detail);

        imageList = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // The viewer is built once around imageList; showImageViewer later refills that same list
        // instead of building a new viewer.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageList);

        initViews();
        loadDetail();
    }

    private void initViews()
    {
        Intent intent = getIntent();
        // The id is read only here, and loadDetail sends it, so it must be set before that request
        // is built.
        reportSuggestionId = intent.getStringExtra("reportSuggestionId");
        String type = intent.getStringExtra("type");
        TextView titleView = findViewById(R.id.tv_toolbar_title);
        ImageView backView = findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(this);

        TextView typeNameView = findViewById(R.id.tv_typeName);

        // The optional type names both headings: a type of 投诉 gives 投诉详情 and 投诉信息, while a missing
        // or empty type falls back to the combined complaint-suggestion wording.
        if(!TextUtils.isEmpty(type))
        {
            titleView.setText(type+"详情");
            typeNameView.setText(type + "信息");
        }
        else
        {
            titleView.setText("投诉建议详情");
            typeNameView.setText("投诉建议信息");
        }

        reportPeopleView = findViewById(R.id.tv_report_people);
        reportDateView = findViewById(R.id.tv_reportDate);
        terminalNameView = findViewById(R.id.tv_terminalName);
        addressView = findViewById(R.id.tv_address);
        reportContentView = findViewById(R.id.tv_reportContent);

        //投诉图片
        issueImageList = findViewById(R.id.recycler_issueImg);
        // Three columns; nested scrolling is off so the grid moves with the outer page instead of
        // scrolling on its own.
        GridLayoutManager issueLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        issueImageList.setLayoutManager(issueLayoutManager);
        issueImageList.setNestedScrollingEnabled(false); //禁用嵌套滑动

        //录音
        recordLayout = findViewById(R.id.rl_record);
        View recordView = findViewById(R.id.tv_record);
        recordView.setOnClickListener(this);
        recordAnimView = findViewById(R.id.iv_record_anim);
        audioDurationView = findViewById(R.id.tv_audio_duration);

        //已整改模块
        headerStatusView = findViewById(R.id.tv_header_status);
        completeBodyLayout = findViewById(R.id.ll_complete_body);
        handlerView = findViewById(R.id.tv_handler);
        statusView = findViewById(R.id.tv_status);
        resolvedDateView = findViewById(R.id.tv_resolvedDate);
        resolvedContentView = findViewById(R.id.tv_resolvedContent);

        //整改图片
        completeImageList = findViewById(R.id.recycler_completeImg);
        GridLayoutManager completeLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        completeImageList.setLayoutManager(completeLayoutManager);
        completeImageList.setNestedScrollingEnabled(false); //禁用嵌套滑动
    }

    private void showDetail(NWComplaintDetailBean.ReportSuggestionBean reportSuggestion)
    {
        // The isAnonymous value is shown as-is in the reporter slot.
        String isAnonymous = reportSuggestion.getIsAnonymous();
        String reportDate = reportSuggestion.getReportDate();
        String terminalInformationName = reportSuggestion.getTerminalInformationName();
        // Town and village are joined with no separator.
        String address = reportSuggestion.getTown() + reportSuggestion.getAdminiVillage();
        String reportContent = reportSuggestion.getReportContent();

        List<String> audios = reportSuggestion.getReportAudio();
        // Only the first recording is kept; with none, the whole record area is hidden and
        // audioUrl keeps its previous value.
        if (audios.size() > 0)
        {
            recordLayout.setVisibility(View.VISIBLE);
            audioUrl = audios.get(0);
        }
        else
        {
            recordLayout.setVisibility(View.GONE);
        }

        reportPeopleView.setText(isAnonymous);
        reportDateView.setText(reportDate);
        terminalNameView.setText(terminalInformationName);
        addressView.setText(address);
        reportContentView.setText(reportContent);

        //投诉图片
        List<String> issueImages = reportSuggestion.getReportPic();
        showImages(issueImageList, issueImages);

        String state = reportSuggestion.getState();
        // Only the exact state 已整改 shows the resolution block; any other state shows its text in
        // the header instead.
        if ("已整改".equals(state))
        {
            completeBodyLayout.setVisibility(View.VISIBLE);
            headerStatusView.setVisibility(View.GONE);

            //已整改模块
            String handler = reportSuggestion.getHandler();
            String resolvedDate = reportSuggestion.getResolvedDate();
            String resolvedContent = reportSuggestion.getResolvedContent();

            statusView.setText(state);
            handlerView.setText(handler);
            resolvedDateView.setText(resolvedDate);
            resolvedContentView.setText(resolvedContent);

            //整改图片
            List<String> resolvedImages = reportSuggestion.getResolvedPic();
            showImages(completeImageList, resolvedImages);
        }
        else
        {
            completeBodyLayout.setVisibility(View.GONE);
            headerStatusView.setVisibility(View.VISIBLE);
            headerStatusView.setText(state);
            //待整改 或 整改中
            if("待整改".equals(state))
            {
                headerStatusView.setTextColor(Color.parseColor("#DC0000"));
            }
            else if("整改中".equals(state))
            {
                headerStatusView.setTextColor(Color.parseColor("#FF9600"));
            }
        }
    }

    private void showImages(RecyclerView recyclerView, List<String> urls)
    {
        // With no URLs no adapter is set, so the grid stays empty.
        if (urls.size() > 0)
        {
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++)
            {
                // Server paths are relative, so each one is prefixed with the server base URL
                // before it is loaded or viewed.
                imageUrls.add(ApiUrls.serverUrl183Alt + urls.get(i));
            }

            RatioImageAdapter ratioImageAdapter = new RatioImageAdapter(this, imageUrls, 60);
            ratioImageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> urls)
                {
                    // Passes the full URLs built above rather than the listener's own list
                    // argument.
                    showImageViewer(recyclerView, imageUrls, position);
                }
            });

            recyclerView.setAdapter(ratioImageAdapter);
        }
    }

    private void loadDetail()
    {
        String url = ApiUrls.serverUrl183Alt + "xswsReportSuggestionAction_eachJsonDetailForApp.action";
        // A GET with the id as its only parameter; on a non-success result the server message goes
        // to the shared error handler and the screen stays unfilled.
        OkHttpUtils.get()
            .url(url)
            .addParams("reportSuggestion.reportSuggestionId", reportSuggestionId)
            .build()
            .execute(new StringCallback()
            {
                @Override
                public void onError(Call call, Exception e, int id)
                {
                    // A network failure only logs and shows a toast, leaving the fields empty.
                    Log.e(logTag, "loadDetailData()", e);
                    Toast.makeText(NWComplainDetailActivity.this, "加载详情失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id)
                {
                    Log.i(logTag, "response = " + response);
                    Gson gson = new Gson();
                    NWComplaintDetailBean bean = gson.fromJson(response, NWComplaintDetailBean.class);
                    if ("success".equals(bean.getResult()))
                    {
                        NWComplaintDetailBean.ReportSuggestionBean reportSuggestion = bean.getReportSuggestion();
                        showDetail(reportSuggestion);
                    }
                    else
                    {
                        AppUtils.handleRequestError(NWComplainDetailActivity.this, bean.getMessage());
                    }
                }
            });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_toolbar_back:
                this.finish();
                break;

            case R.id.tv_record:
                toggleAudio();
                break;
        }
    }

    private void toggleAudio()
    {
        // The animation is built on the first tap and reused after that.
        if (recordAnimation == null)
        {
            initRecordAnimation();
        }

        // Built from audioUrl, which showDetail sets from the first recording.
        String urlStr = ApiUrls.serverUrl183Alt + audioUrl;

        //播放音频
        try
        {
            if (mediaPlayer == null)
            {
                initMediaPlayer();
            }
            // A playing player is stopped and fully released; any other state, including one still
            // preparing, is reset and prepared again from the URL.
            if (mediaPlayer.isPlaying())
            {
                //如果正在播放，点击后就停止播放
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopRecordAnimation();
                Toast.makeText(this, "停止播放", Toast.LENGTH_SHORT).show();
            }
            else
            {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(urlStr);
                // prepareAsync returns at once; playback, the duration text and the animation
                // start in preparedListener.
                mediaPlayer.prepareAsync();
            }
        }
        catch (IOException e)
        {
            // A setDataSource failure is only printed, so nothing plays and the animation does not
            // start.
            e.printStackTrace();
        }
    }

    private void initMediaPlayer()
    {
        // All three listeners are attached before any data source is set, so the prepared callback
        // is in place when prepareAsync finishes.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    private void initRecordAnimation()
    {
        recordAnimation = new AnimationDrawable();
        int[] imageIds = {
                R.drawable.icon_play_recording_1,
                R.drawable.icon_play_recording_2,
                R.drawable.icon_play_recording_3};

        for (int i = 0; i < imageIds.length; i++)
        {
            Drawable drawable = getResources().getDrawable(imageIds[i]);
            // Three frames of 500 ms each make one 1.5 s cycle, repeated because one-shot is
            // turned off below.
            recordAnimation.addFrame(drawable, 500);
        }

        recordAnimView.setImageDrawable(recordAnimation);
        recordAnimation.setOneShot(false);
    }

    private void startRecordAnimation()
    {
        // Checking isRunning first keeps a repeated start from restarting the cycle.
        if (recordAnimation != null && !recordAnimation.isRunning())
        {
            recordAnimation.start();
        }
    }

    private void stopRecordAnimation()
    {
        if (recordAnimation != null && recordAnimation.isRunning())
        {
            recordAnimation.stop();
            // Index 2 is the last of the three frames, which stays on screen as the idle image
            // after stopping.
            recordAnimation.selectDrawable(2);
        }
    }

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion(MediaPlayer player) //音乐播完回调
        {
            Log.i(logTag, "mMediaPlayer onCompletion()");
            Toast.makeText(NWComplainDetailActivity.this, "播放完毕", Toast.LENGTH_SHORT).show();
            stopRecordAnimation();
            // Releasing and nulling the player means the next tap goes through initMediaPlayer
            // again.
            releaseMediaPlayer();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener()
    {
        @Override
        public boolean onError(MediaPlayer player, int what, int extra)
        {
            Log.i(logTag, "mMediaPlayer onError()");
            Toast.makeText(NWComplainDetailActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
            stopRecordAnimation();
            releaseMediaPlayer();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener()
    {
        /**
         * Called when the media file is ready for playback.
         *
         * @param player the MediaPlayer that is ready for playback
         */
        @Override
        public void onPrepared(MediaPlayer player)
        {
            //获取音频总时长，单位毫秒
            int duration = mediaPlayer.getDuration();
            // The duration is in milliseconds, and integer division drops the remainder: 5800 ms
            // is shown as 5s.
            audioDurationView.setText(duration / 1000 + "s");

            startRecordAnimation();
            // The animation starts just before playback so that both begin together.
            mediaPlayer.start();
            Toast.makeText(NWComplainDetailActivity.this, "开始播放", Toast.LENGTH_SHORT).show();
        }
    };

    private void showImageViewer(RecyclerView rv, ArrayList<String> imageUrls, int position)
    {
        // imageList is the list handed to the viewer in onCreate, so it is refilled in place with
        // this grid's URLs.
        imageList.clear();
        imageList.addAll(imageUrls);
        viewDataList.clear(); //清空之前保存的图片大小信息
        for (int i = 0; i < imageList.size(); i++) //将所有图片原来的大小信息保存至viewDataList
        {
            int[] location = new int[2];
            // The i-th child of the grid is taken as the cell of the i-th image; its on-screen
            // position and measured size let the viewer animate from that cell.
            View childView = rv.getChildAt(i);
            childView.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = childView.getMeasuredWidth();
            viewData.height = childView.getMeasuredHeight();
            viewDataList.add(viewData);
        }

        // Opens at the tapped index; for example, position 4 is the middle cell of the second row
        // in the three-column grid.
        imageViewer.beginIndex(position).viewData(viewDataList).show(this); //查看第position张图片的大图
    }

    private void releaseMediaPlayer()
    {
        // The null check lets completion, error and onDestroy all call this, whichever runs first.
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Released before super so the player does not outlive the activity.
        releaseMediaPlayer();
        super.onDestroy();
    }
}
