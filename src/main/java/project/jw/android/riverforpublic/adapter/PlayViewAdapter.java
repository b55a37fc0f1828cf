/*
 * Binds play-view rows: convert casts each item to PlayViewBean and passes it to bindPlayView.
 */
package project.jw.android.riverforpublic.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PlayViewBean;
import project.jw.android.riverforpublic.customview.VoisePlayingIcon;

public class PlayViewAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        PlayViewBean bean = (PlayViewBean)item;
        bindPlayView(helper,bean);
    }

    public PlayViewAdapter() {
        super(R.layout.recycler_item_play_view);
    }

    protected void bindPlayView(BaseViewHolder helper, PlayViewBean bean){
        // Registering the image as a child click target sends taps on it to the adapter's
        // item-child click listener with this row's position, not to the row's own click handler.
        helper.addOnClickListener(R.id.image);

        VoisePlayingIcon voisePlayingIcon = (VoisePlayingIcon) helper.getView(R.id.voise_playint_icon);

        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progressBar);
    }
}
