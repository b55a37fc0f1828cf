/*
 * Shows a chart marker that lists each stack segment of the touched bar in a RecyclerView. Each
 * row pairs a legend name with that segment's value, written as a whole number. The data set and
 * legend list are fixed at construction. On every redraw, refreshContent turns the touched entry
 * into rows and hands them to the adapter, and getOffset places the marker centred above the touch
 * point.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.StackedBarMarkViewAdapter;
import project.jw.android.riverforpublic.bean.MarkBean;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class StackedBarChartMarkView extends MarkerView {

    private final String TAG="StackedBarMarkView";
    private Context mContext;
    private BarDataSet mDataSet;
    private List<String> legendArray;
    private RecyclerView mRecyclerView;
    private StackedBarMarkViewAdapter mAdapter;
    private DecimalFormat format;

    public StackedBarChartMarkView(Context mContext, BarDataSet dataSet, List<String> legendArray) {
        super(mContext, R.layout.layout_stacked_bar_mark_view);
        this.mContext=mContext;
        this.mDataSet=dataSet;
        this.legendArray=legendArray;
        // The "###" pattern has no fraction digits, so values are rounded to whole numbers: 12.6
        // shows as "13".
        format=new DecimalFormat("###");
        initView();

    }

    private void initView() {
        mRecyclerView=(RecyclerView)findViewById(R.id.rv_mark_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter=new StackedBarMarkViewAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds one row per stack segment, named from legendArray by index. Rows stop at whichever is
     * shorter: the count from mDataSet.getStackSize() or the array from ce.getYVals().
     * legendArray.get(i) sits outside the try, so a shorter legend list throws out to
     * refreshContent.
     */
    private  List<MarkBean> setMarkData(BarEntry ce){
        List<MarkBean> data=new ArrayList<>();
        int stackSize=mDataSet.getStackSize();
        Log.i(TAG,"stackSize = "+stackSize);
        for(int i=0;i<stackSize;i++){
            MarkBean bean=new MarkBean();
            bean.setName(legendArray.get(i));
            try{
                // When the entry has fewer y values than the stack size, the loop ends here before
                // data.add, so that segment gets no row at all.
                if(i>=ce.getYVals().length)
                    break;
                else
                    bean.setValue(""+format.format(ce.getYVals()[i]));
            }catch(IndexOutOfBoundsException e){
                e.printStackTrace();
                Log.i(TAG,"setMarkData() Exception:"+e);
            }
            data.add(bean);
        }
        return data;
    }
    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try{
            // The cast assumes the chart feeds BarEntry objects. Any exception, including a legend
            // list shorter than the stack size, is caught below. replaceData is then skipped, so
            // the adapter keeps its previous rows.
            mAdapter.replaceData(setMarkData((BarEntry)e));
        }catch(Exception ex){
            ex.printStackTrace();
            Log.i(TAG,"Exception : "+ex);
        }
        // Called after the rows are replaced so the base MarkerView lays out with the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // A negative half-width and negative full height put the marker's bottom centre on the
        // highlighted point, for example (-100, -80) for a 200×80 marker.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }


}
