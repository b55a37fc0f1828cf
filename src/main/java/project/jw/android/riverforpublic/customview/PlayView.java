/*
 * A FrameLayout showing a play/pause icon that plays one audio path at a time through a
 * MediaPlayer, which it owns. The screen calls toggleAudio with a path to start, pause or resume
 * playback, and calls stop or release to free the player. A long press goes to the screen's own
 * listener.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Plays an audio clip (a recorded voice note): a tap toggles play and pause, a long press is
 * handed to the screen (to delete the clip).
 */
public class PlayView extends FrameLayout {

    private static final String TAG = "PlayView";

    private final ImageView icon;
    private MediaPlayer mediaPlayer;
    private String playingPath;
    private boolean preparing;
    private OnLongClickListener longClickListener;

    public PlayView(Context context) {
        this(context, null);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_media_play);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Plays the clip at path; pauses it when it is playing and resumes it when paused. Another
     * path replaces the clip.
     */
    public void toggleAudio(String path) {
        // Playback is resumed or paused only when the player is still alive and was opened for
        // this same path; anything else drops through and opens a new player.
        if (mediaPlayer != null && path != null && path.equals(playingPath)) {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else if (!preparing) {
                mediaPlayer.start();
                icon.setImageResource(android.R.drawable.ic_media_pause);
            }
            return;
        }
        // Any earlier player is freed first, so no more than one MediaPlayer is held at a time.
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // After completion the player is kept with the same path, so the next toggle with that
            // path starts it again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    icon.setImageResource(android.R.drawable.ic_media_play);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    preparing = false;
                    mp.start();
                    icon.setImageResource(android.R.drawable.ic_media_pause);
                }
            });
            // Returning true marks the error handled, so the completion listener is not called
            // after an error.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "cannot play " + playingPath);
                    release();
                    return true;
                }
            });
            // Prepared asynchronously, as the path may be a server URL; playback starts in
            // onPrepared.
            playingPath = path;
            // While this flag is true, toggling the same path does nothing, until onPrepared or
            // release clears it.
            preparing = true;
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + path, e);
            release();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        // The icon goes back to play even when nothing was playing.
        icon.setImageResource(android.R.drawable.ic_media_play);
    }

    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            release();
        }
    }

    /**
     * This returns the view to its idle state: no player, no path, not preparing, and the play
     * icon. Calling it twice is harmless.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingPath = null;
        preparing = false;
        icon.setImageResource(android.R.drawable.ic_media_play);
    }

    public void setLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick();
                }
                // Returning true consumes the long press, so no normal click follows it, even when
                // no listener is set.
                return true;
            }
        });
    }

    public interface OnLongClickListener {
        void onLongClick();
    }
}
