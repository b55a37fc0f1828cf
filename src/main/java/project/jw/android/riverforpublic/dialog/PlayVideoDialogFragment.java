/*
 * Shows a video from a URL argument in a borderless dialog. newInstance stores the URL in the
 * arguments, and onCreateView reads it back, binds the VideoView and loads it; a null or empty URL
 * dismisses the dialog at once. onStart sizes the window, and onResume and onPause start and pause
 * playback. When playback completes the dialog dismisses itself, and onDestroyView suspends the
 * player before the views are unbound.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.HashMap;
import java.util.Map;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.PrefUtil;

public class PlayVideoDialogFragment extends DialogFragment {

    @BindView(R.id.videoView)
    VideoView mVideoView;

    Unbinder unbinder;

    /**
     * The URL travels in the arguments bundle under "videoUrl", so it is still available if the
     * fragment is recreated from its arguments.
     */
    public static PlayVideoDialogFragment newInstance(String videoUrl){
        PlayVideoDialogFragment fragment = new PlayVideoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            DisplayMetrics dm = new DisplayMetrics();
            if(getActivity() != null){
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The height is 80% of the screen width while the width spans the window; on a
                // 1080 px wide screen the dialog is 864 px tall.
                int width = (int) (dm.widthPixels*0.8);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = width;
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.CENTER);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is dropped and the window background made transparent before the
        // layout is inflated, so only the layout's own content is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.fragment_play_video_dialog, container, false);
        unbinder = ButterKnife.bind(this,view);
        String videoUrl = getArguments().getString("videoUrl");
        Log.i("PlayVideoDialog", "videoUrl = " + videoUrl);
        if(!TextUtils.isEmpty(videoUrl)){
            playVideo(videoUrl);
        }else {
            dismiss();
        }

        return view;
    }

    private void playVideo(String videoUrl) {
        Map<String, String> headers = new HashMap<>();
        // The "tag" header carries a stored preference that falls back to "ypt". Only the API 21+
        // branch sends headers, because the two-argument setVideoURI is used only there.
        headers.put("tag", PrefUtil.getString(getContext(), "isYPTUser", "ypt"));
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mVideoView.setVideoURI(Uri.parse(videoUrl), headers);
        } else {
            mVideoView.setVideoURI(Uri.parse(videoUrl));
        }

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                PlayVideoDialogFragment.this.dismiss();
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(MyApp.getAppContext(), "播放出错", Toast.LENGTH_SHORT).show();
                // Returning false reports the error as not handled by this listener; the toast is
                // the only reaction here.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        if(mVideoView != null){
            // Suspending before super.onDestroyView and unbind releases the player while
            // mVideoView is still bound.
            mVideoView.suspend();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mVideoView != null && mVideoView.isPlaying()){
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mVideoView != null){
            // Playback starts here rather than in playVideo, so it begins on the first resume and
            // continues after each onPause.
            mVideoView.start();
        }
    }
}
