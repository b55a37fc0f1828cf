/*
 * A chart marker that shows the highlighted value with no decimals and grouped thousands, placed
 * centered above the touched point.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import project.jw.android.riverforpublic.R;

public  class MyBarMarkerView extends MarkerView {

    private TextView tvContent;

    public MyBarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        tvContent = findViewById(R.id.tvContent);

    }


    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries show their high value; other entries show their y value, with ',' given
        // as the grouping character.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;
            tvContent.setText(Utils.formatNumber(ce.getHigh(), 0, true));

        } else {
            tvContent.setText(Utils.formatNumber(e.getY(), 0, true,','));
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moving left by half the width and up by the full height puts the marker's bottom center
        // on the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
