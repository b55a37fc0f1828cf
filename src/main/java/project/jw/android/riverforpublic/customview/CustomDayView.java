/*
 * Renders one day cell of a com.ldf.calendar month view. Each refresh sets the date text (or 今 for
 * today), the today and selected backgrounds, a text color that depends on month and selection,
 * and a marker driven by the library's mark data. Refreshing a selected cell also passes its Day
 * to the listener given in the constructor, and copy builds another cell with the same layout and
 * listener.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.component.State;
import com.ldf.calendar.Utils;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Day;
import com.ldf.calendar.view.DayView;

import project.jw.android.riverforpublic.R;

public class CustomDayView extends DayView {
    private final TextView dateTv;
    private ImageView marker;
    private final View selectedBackground;
    private final View todayBackground;
    /**
     * Compared with each cell's date by equals in renderToday and by toString in renderMarker.
     */
    private final CalendarDate today = new CalendarDate();
    private OnItemClickListener onItemClickListener;

    public CustomDayView(Context context, int layoutResource, OnItemClickListener onItemClickListener) {
        super(context, layoutResource);
        dateTv = findViewById(R.id.date);
        marker = findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void refreshContent() {
        renderToday(day.getDate());
        renderSelect(day.getState());
        renderMarker(day.getDate(),day.getState());
        super.refreshContent();
    }

    private void renderMarker(CalendarDate date,State dayState) {
        // Mark data is keyed by the date's toString. A marked date that is selected or is today
        // hides the marker; only other marked dates show it.
        if(Utils.loadMarkData().containsKey(date.toString())) {
            if(dayState==State.SELECT||date.toString().equals(today.toString())){
                marker.setVisibility(View.GONE);
            }
            else{
                marker.setVisibility(View.VISIBLE);
                String state = Utils.loadMarkData().get(date.toString());
                // "0" enables the marker, any other value disables it.
                if(state.equals("0")){
                    marker.setEnabled(true);
                }else{
                    marker.setEnabled(false);
                }
            }
        }else{
            marker.setVisibility(View.GONE);
        }
    }

    private void renderSelect(State state) {
        if (state == State.SELECT) {
            selectedBackground.setVisibility(VISIBLE);
            dateTv.setTextColor(Color.WHITE);
            if (onItemClickListener != null) {
                // Runs on every refresh of a selected cell, not only on a tap, so the listener can
                // be called more than once for the same day.
                onItemClickListener.onItemClick(day);
            }
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            selectedBackground.setVisibility(GONE);
            // Days from the previous or next month are shown in light gray and never get the
            // selected background.
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
        } else {
            selectedBackground.setVisibility(GONE);
            dateTv.setTextColor(Color.parseColor("#111111"));
        }
    }

    private void renderToday(CalendarDate today) {
        // A null date leaves the text and today background as the previous refresh set them.
        if (today == null) {
            return;
        }
        if (today.equals(this.today)) {
            dateTv.setText("今");
            todayBackground.setVisibility(VISIBLE);
        }
        else {
            dateTv.setText(today.day + "");
            todayBackground.setVisibility(GONE);
        }
    }

    @Override
    public com.ldf.calendar.interf.IDayRenderer copy() {
        // Gives the library a fresh cell with the same layout and listener; the new cell reads its
        // own views and builds its own today date.
        return new CustomDayView(context, layoutResource, onItemClickListener);
    }

    public interface OnItemClickListener {
        void onItemClick(Day day);
    }
}
