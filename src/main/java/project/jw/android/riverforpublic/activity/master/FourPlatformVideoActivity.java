/*
 * Plays one video streamed from the server in a VideoView with standard playback controls. The
 * source is the server base URL joined with a fixed relative path. onCreate calls initViews, which
 * sets up the toolbar and the controller and then starts playback at once.
 */
package project.jw.android.riverforpublic.activity.master;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.ApiUrls;

public class FourPlatformVideoActivity extends AppCompatActivity {
    private VideoView videoView;
    /**
     * Relative path, joined to the server base by plain string concatenation.
     */
    private String videoPath = "common/video/FourPlatformVideo.mp4";

    private String logTag = "FourPlatformVideo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_four_platform_video);

        initViews();
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("四个平台视频");

        ImageView backImage = (ImageView) findViewById(R.id.img_toolbar_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);

        playVideo();
    }

    private void playVideo() {
        // The URI is parsed and turned straight back into a string, so the path passed on is the
        // concatenated URL.
        Uri uri = Uri.parse(ApiUrls.zhihuiServerAltUrl + this.videoPath);
        videoView.setVideoPath(uri.toString());
        // VideoView accepts start before the media is prepared and begins playback once
        // preparation finishes.
        videoView.start();
        videoView.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
