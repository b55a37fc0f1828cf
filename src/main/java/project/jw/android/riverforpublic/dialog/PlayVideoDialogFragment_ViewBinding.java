/*
 * Binds the fragment's single VideoView field from the inflated layout and clears it on unbind. A
 * missing or wrongly typed view fails while binding, and a second unbind throws because the target
 * was already cleared.
 */
package project.jw.android.riverforpublic.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class PlayVideoDialogFragment_ViewBinding implements Unbinder {
  private PlayVideoDialogFragment target;

  @UiThread
  public PlayVideoDialogFragment_ViewBinding(PlayVideoDialogFragment target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field \'mVideoView\'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVideoDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
  }
}
