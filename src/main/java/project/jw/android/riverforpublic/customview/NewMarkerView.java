/*
 * A chart marker that turns the highlighted entry into a string. If a callback is set, the entry's
 * x and the string go to it. If not, the string is written to the COD text view and the other four
 * are hidden. The getters expose all five text views so that a callback can fill them itself.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import project.jw.android.riverforpublic.R;

public class NewMarkerView extends MarkerView {

    private CallBack mCallBack;
    private TextView tvContentCOD ;
    private TextView tvContentNO ;
    private TextView tvContentPH;
    private TextView tvContentDO ;
    private TextView tvContentTP ;

    /**
     * Stays true with the two-argument constructor; false shows the raw float instead of a rounded
     * value.
     */
    private Boolean needFormat = true;

    public NewMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContentCOD = findViewById(R.id.tvContentCOD);
        tvContentNO =  findViewById(R.id.tvContentNO);
        tvContentPH =  findViewById(R.id.tvContentPH);
        tvContentDO =  findViewById(R.id.tvContentDO);
        tvContentTP =  findViewById(R.id.tvContentTP);
    }

    public NewMarkerView(Context context, int layoutResource,boolean needFormat) {
        super(context, layoutResource);
        this.needFormat = needFormat;
        tvContentCOD = findViewById(R.id.tvContentCOD);
        tvContentNO =  findViewById(R.id.tvContentNO);
        tvContentPH =  findViewById(R.id.tvContentPH);
        tvContentDO =  findViewById(R.id.tvContentDO);
        tvContentTP =  findViewById(R.id.tvContentTP);
    }


    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        String strResult;
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;
            // Candle entries always use the high value rounded to no decimals, whatever needFormat
            // is.
            strResult = "" + (Utils.formatNumber(ce.getHigh(), 0, true));

        } else {
            if(!needFormat){
                // Without formatting, a y of 7.25 shows as "7.25"; with formatting it is rounded
                // to no decimals.
                strResult = "" + e.getY();
            }else {
                strResult = "" + (Utils.formatNumber(e.getY(), 0, true));
            }
        }

        if(mCallBack!=null){
            // The x value is passed as the callback's time argument, and the text views are left
            // for the callback to update.
            mCallBack.onCallBack(e.getX(),strResult);
        }else {
            tvContentCOD.setText(strResult);
            tvContentNO.setVisibility(View.GONE);
            tvContentPH.setVisibility(View.GONE);
            tvContentDO.setVisibility(View.GONE);
            tvContentTP.setVisibility(View.GONE);
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centers the marker horizontally with its bottom edge on the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }


    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /*************************接口回调*************************/
    public interface CallBack{

        void onCallBack(float time, String value);

    }

    /*************************GET*************************/
    public TextView getTvContentCOD() {
        return tvContentCOD;
    }

    public TextView getTvContentNO() {
        return tvContentNO;
    }

    public TextView getTvContentPH() {
        return tvContentPH;
    }

    public TextView getTvContentDO() {
        return tvContentDO;
    }

    public TextView getTvContentTP() {
        return tvContentTP;
    }
}
