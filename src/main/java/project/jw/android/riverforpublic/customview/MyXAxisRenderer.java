package project.jw.android.riverforpublic.customview;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyXAxisRenderer extends XAxisRenderer {

    public MyXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {

        final float labelRotationAngleDegrees = mXAxis.M();
        boolean centeringEnabled = mXAxis.c();

        // Two slots per label, interleaved as x,y pairs; only the x slots are filled, so label i/2
        // maps to slot i.
        float[] positions = new float[mXAxis.d * 2];

        for (int i = 0; i < positions.length; i += 2) {

            // only fill x values
            if (centeringEnabled) {
                positions[i] = mXAxis.c[i / 2];

            } else {
                positions[i] = mXAxis.b[i / 2];
            }

        }

        // Converts the x values in place to pixel positions before the viewport check.
        mTrans.a(positions);
        for (int i = 0; i < positions.length; i += 2) {

            float x = positions[i];
            // Labels whose x falls outside the viewport are not drawn.
            if (mViewPortHandler.e(x)) {

                String label = mXAxis.q().a(mXAxis.b[i / 2], mXAxis);
                if (mXAxis.N()) {
                    if (i == mXAxis.d - 1 && mXAxis.d > 1) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);

                        if (width > (mViewPortHandler.c() * 2f)
                                && x + width > mViewPortHandler.o()) {
                            x -= width / 2;
                        }

                    } else if (i == 0) { // avoid clipping of the first

                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x += width / 2;
                    } else if (i == (mXAxis.d-1) * 2) { // avoid clipping of the last

                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x -= width / 2;
                    }
                }
                // The shifts above move only the first and last labels inward by half their width
                // so they are not cut off at the chart edges.
                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }

        }
    }

}
