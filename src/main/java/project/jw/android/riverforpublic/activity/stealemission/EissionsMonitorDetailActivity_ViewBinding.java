/*
 * Fills the monitor detail activity's view fields from its layout and wires its clickable views to
 * onViewClicked. unbind undoes both. Every lookup is required, so construction throws if an id is
 * missing from the layout or names a view of another type. Each clickable view gets its own
 * debouncing listener instance, and all of them call the same method. The clickable views are also
 * stored here as plain View fields, so unbind can detach their listeners after clearing the
 * activity's fields.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.Ruler;

/**
 * Binds the monitor detail's view fields. The back arrow, the alarm and handled icons, the video,
 * map and history icons, the three water-line texts, "more alarms" and the weather history all
 * click through to onViewClicked, which switches on the view id.
 */
public class EissionsMonitorDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is what makes a repeated unbind throw.
   */
  private EissionsMonitorDetailActivity target;
  /**
   * One field per clickable view. These are kept only so unbind can remove each listener and
   * release the view.
   */
  private View imageViewView;
  private View imgWarnView;
  private View imgHandledView;
  private View imgToVideoView;
  private View imgToLocalView;
  private View imgToHistoryView;
  private View tvWeekWaterLineView;
  private View tvHistoryWaterLineView;
  private View tvDailyWaterLineView;
  private View tvWarnMoreView;
  private View tvHistoryWeatherView;

  @UiThread
  public EissionsMonitorDetailActivity_ViewBinding(EissionsMonitorDetailActivity target) {
    // The decor view serves as the lookup root, so setContentView must already have run on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EissionsMonitorDetailActivity_ViewBinding(final EissionsMonitorDetailActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar back arrow is bound to the field 'imageView'. The description string appears
    // only in the exception raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.img_toolbar_back, "field 'imageView'", ImageView.class);
    imageViewView = view;
    // A new listener object per view; onViewClicked receives the view and must branch on its id to
    // know which one was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are found and type-checked in one call and need no stored reference,
    // since no listener has to be removed later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.imgPlan = Utils.findRequiredViewAsType(source, R.id.img_plan, "field 'imgPlan'", ImageView.class);
    target.tvWarnWaterLine = Utils.findRequiredViewAsType(source, R.id.tv_warn_water_line, "field 'tvWarnWaterLine'", TextView.class);
    target.tvYellowHeight = Utils.findRequiredViewAsType(source, R.id.tv_yellow_height, "field 'tvYellowHeight'", TextView.class);
    target.tvWellWaterLine = Utils.findRequiredViewAsType(source, R.id.tv_well_water_line, "field 'tvWellWaterLine'", TextView.class);
    target.tvWellYellowHeight = Utils.findRequiredViewAsType(source, R.id.tv_well_yellow_height, "field 'tvWellYellowHeight'", TextView.class);
    target.imgWeather = Utils.findRequiredViewAsType(source, R.id.img_weather, "field 'imgWeather'", ImageView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    // The alarm icon is found once, cast to ImageView and kept both in the activity field and in
    // imgWarnView for unbind.
    view = Utils.findRequiredView(source, R.id.img_warn, "field 'imgWarn' and method 'onViewClicked'");
    target.imgWarn = Utils.castView(view, R.id.img_warn, "field 'imgWarn'", ImageView.class);
    imgWarnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The handled icon follows the same three steps: find, type-check, store for unbind, then
    // attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.img_handled, "field 'imgHandled' and method 'onViewClicked'");
    target.imgHandled = Utils.castView(view, R.id.img_handled, "field 'imgHandled'", ImageView.class);
    imgHandledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The video, map and history icons are wired the same way; each keeps its own stored view so
    // unbind can detach its listener separately.
    view = Utils.findRequiredView(source, R.id.img_to_video, "field 'imgToVideo' and method 'onViewClicked'");
    target.imgToVideo = Utils.castView(view, R.id.img_to_video, "field 'imgToVideo'", ImageView.class);
    imgToVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_to_local, "field 'imgToLocal' and method 'onViewClicked'");
    target.imgToLocal = Utils.castView(view, R.id.img_to_local, "field 'imgToLocal'", ImageView.class);
    imgToLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_to_history, "field 'imgToHistory' and method 'onViewClicked'");
    target.imgToHistory = Utils.castView(view, R.id.img_to_history, "field 'imgToHistory'", ImageView.class);
    imgToHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three water-line texts are cast to CustomTextView rather than TextView; castView throws
    // if the layout holds a different class under that id.
    view = Utils.findRequiredView(source, R.id.tv_week_water_line, "field 'tvWeekWaterLine' and method 'onViewClicked'");
    target.tvWeekWaterLine = Utils.castView(view, R.id.tv_week_water_line, "field 'tvWeekWaterLine'", CustomTextView.class);
    tvWeekWaterLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history_water_line, "field 'tvHistoryWaterLine' and method 'onViewClicked'");
    target.tvHistoryWaterLine = Utils.castView(view, R.id.tv_history_water_line, "field 'tvHistoryWaterLine'", CustomTextView.class);
    tvHistoryWaterLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daily_water_line, "field 'tvDailyWaterLine' and method 'onViewClicked'");
    target.tvDailyWaterLine = Utils.castView(view, R.id.tv_daily_water_line, "field 'tvDailyWaterLine'", CustomTextView.class);
    tvDailyWaterLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The "more alarms" text is a plain TextView but still needs a stored view, because it carries
    // a click listener.
    view = Utils.findRequiredView(source, R.id.tv_warn_more, "field 'tvWarnMore' and method 'onViewClicked'");
    target.tvWarnMore = Utils.castView(view, R.id.tv_warn_more, "field 'tvWarnMore'", TextView.class);
    tvWarnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The weather history text is the last clickable view and the last stored field that unbind
    // clears.
    view = Utils.findRequiredView(source, R.id.tv_history_weather, "field 'tvHistoryWeather' and method 'onViewClicked'");
    target.tvHistoryWeather = Utils.castView(view, R.id.tv_history_weather, "field 'tvHistoryWeather'", TextView.class);
    tvHistoryWeatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The ruler, bar chart, list and unit label are looked up last; each lookup is independent, so
    // the order here does not matter.
    target.waterRuler = Utils.findRequiredViewAsType(source, R.id.waterRuler, "field 'waterRuler'", Ruler.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mBarChart'", BarChart.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EissionsMonitorDetailActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field assigned in the constructor is set back to null, so the activity holds no
    // views from this layout after unbind.
    target.imageView = null;
    target.tvTitle = null;
    target.swipeRefresh = null;
    target.imgPlan = null;
    target.tvWarnWaterLine = null;
    target.tvYellowHeight = null;
    target.tvWellWaterLine = null;
    target.tvWellYellowHeight = null;
    target.imgWeather = null;
    target.tvWeather = null;
    target.imgWarn = null;
    target.imgHandled = null;
    target.imgToVideo = null;
    target.imgToLocal = null;
    target.imgToHistory = null;
    target.tvWeekWaterLine = null;
    target.tvHistoryWaterLine = null;
    target.tvDailyWaterLine = null;
    target.tvWarnMore = null;
    target.tvHistoryWeather = null;
    target.waterRuler = null;
    target.mBarChart = null;
    target.mRecyclerView = null;
    target.tvUnit = null;

    // The listeners are removed through the stored views, because the activity's matching fields
    // were already nulled above.
    imageViewView.setOnClickListener(null);
    imageViewView = null;
    imgWarnView.setOnClickListener(null);
    imgWarnView = null;
    imgHandledView.setOnClickListener(null);
    imgHandledView = null;
    imgToVideoView.setOnClickListener(null);
    imgToVideoView = null;
    imgToLocalView.setOnClickListener(null);
    imgToLocalView = null;
    imgToHistoryView.setOnClickListener(null);
    imgToHistoryView = null;
    tvWeekWaterLineView.setOnClickListener(null);
    tvWeekWaterLineView = null;
    tvHistoryWaterLineView.setOnClickListener(null);
    tvHistoryWaterLineView = null;
    tvDailyWaterLineView.setOnClickListener(null);
    tvDailyWaterLineView = null;
    tvWarnMoreView.setOnClickListener(null);
    tvWarnMoreView = null;
    tvHistoryWeatherView.setOnClickListener(null);
    tvHistoryWeatherView = null;
  }
}
