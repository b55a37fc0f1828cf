/*
 * A View that draws three bars in a fixed colour and, while started, animates their heights by
 * redrawing every 150 ms from a self-reposting Runnable.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three bars that go up and down while an audio clip plays (start) and rest when it does not
 * (stop).
 */
public class VoisePlayingIcon extends View {

    private static final int BARS = 3;
    private static final long FRAME_MS = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;
    private int frame;

    /**
     * The runnable reposts itself only while playing is true, so clearing the flag ends the loop
     * at the next tick.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                frame++;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public VoisePlayingIcon(Context context) {
        this(context, null);
    }

    public VoisePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#009AFF"));
    }

    public void start() {
        // This guard stops a second start from posting a second runnable, which would double the
        // animation speed.
        if (!playing) {
            playing = true;
            post(tick);
        }
    }

    /**
     * The frame goes back to 0 and the view is redrawn, so the bars rest at a third of the height.
     */
    public void stop() {
        playing = false;
        removeCallbacks(tick);
        frame = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are removed so the runnable does not keep the detached view posting.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Three bars plus two gaps of the same width fill the width in five slots; a width of 50
        // gives bars 10 wide at x=0, 20 and 40.
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // Resting bars are a third of the height; playing ones step through 1/3, 2/3 and full.
            float share = playing ? ((frame + i) % 3 + 1) / 3f : 1 / 3f;
            float left = i * 2 * barWidth;
            canvas.drawRect(left, getHeight() * (1 - share), left + barWidth, getHeight(), paint);
        }
    }
}
