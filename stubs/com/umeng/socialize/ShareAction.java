// Stand-in for Umeng share's share builder (an outside share service, not rebuilt): it keeps what
// it is given; open() starts a share to the first listed platform, which then fails because the
// service is not reachable.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private String text;
    private UMWeb media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        if (callback == null || displayList.length == 0) {
            return;
        }
        final SHARE_MEDIA platform = displayList[0];
        final UMShareListener listener = callback;
        listener.onStart(platform);
        ServiceUnreachable.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, ServiceUnreachable.error());
            }
        });
    }
}
