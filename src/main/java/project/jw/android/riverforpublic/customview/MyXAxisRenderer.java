/*
 * An x-axis renderer that converts the axis entry values to pixels and draws each label that falls
 * inside the viewport horizontally. When first/last clipping avoidance is on, it shifts the first
 * label right and the last label left by half the text width.
 */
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

        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Holds interleaved x,y pairs; only the x slots are filled, and pointValuesToPixel
        // converts the array in place.
        float[] positions = new float[mXAxis.mEntryCount * 2];

        for (int i = 0; i < positions.length; i += 2) {

            // only fill x values
            if (centeringEnabled) {
                positions[i] = mXAxis.mCenteredEntries[i / 2];

            } else {
                positions[i] = mXAxis.mEntries[i / 2];
            }

        }

        mTrans.pointValuesToPixel(positions);
        for (int i = 0; i < positions.length; i += 2) {

            float x = positions[i];
            if (mViewPortHandler.isInBoundsX(x)) {

                // The label text always comes from mEntries, even when centering puts its position
                // at mCenteredEntries.
                String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2], mXAxis);
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    if (i == 0) { // avoid clipping of the first

                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x += width / 2;
                    } else if (i == (mXAxis.mEntryCount-1) * 2) { // avoid clipping of the last

                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x -= width / 2;
                    }
                }
                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }

        }
    }

}
