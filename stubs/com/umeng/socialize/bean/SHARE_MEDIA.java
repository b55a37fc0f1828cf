// Stand-in for Umeng share's platform list (an outside share/sign-in service, not rebuilt).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
