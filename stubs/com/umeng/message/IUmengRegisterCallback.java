// Stand-in for Umeng push's registration callback (an outside push service, not rebuilt).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
