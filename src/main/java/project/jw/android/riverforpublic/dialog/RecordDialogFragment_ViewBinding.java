/*
 * Attaches the record dialog's views to the fragment's fields and sends debounced clicks on the
 * close view to onViewClicked, passing the clicked view. The close view is stored both in the
 * target's field and in closeView, so unbind can still detach its listener after nulling all six
 * target fields. A missing id fails the binding at construction, and a second unbind throws.
 */
package project.jw.android.riverforpublic.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class RecordDialogFragment_ViewBinding implements Unbinder {
  private RecordDialogFragment target;

  private View closeView;

  @UiThread
  public RecordDialogFragment_ViewBinding(final RecordDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field \'close\' and method \'onViewClicked\'");
    // close is declared as a plain View, so it is stored without a cast.
    target.close = view;
    closeView = view;
    // Debouncing drops rapid repeat taps on close until clicks are re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field \'tvRecord\'", TextView.class);
    target.llRecordDialog = Utils.findRequiredViewAsType(source, R.id.ll_recordDialog, "field \'llRecordDialog\'", LinearLayout.class);
    target.imgVoice = Utils.findRequiredViewAsType(source, R.id.img_voice, "field \'imgVoice\'", ImageView.class);
    target.tvDialogMsg = Utils.findRequiredViewAsType(source, R.id.tv_dialogMsg, "field \'tvDialogMsg\'", TextView.class);
    target.tvDialogTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field \'tvDialogTime\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.tvRecord = null;
    target.llRecordDialog = null;
    target.imgVoice = null;
    target.tvDialogMsg = null;
    target.tvDialogTime = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
