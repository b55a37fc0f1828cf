// Stand-in for the Hikvision device SDK's preview request structure (a device, not rebuilt).
package com.hikvision.netsdk;

public class NET_DVR_PREVIEWINFO {
    /** Channel to preview. */
    public int lChannel;
    /** 0 main stream, 1 sub stream. */
    public int dwStreamType;
    /** 0 non-blocking, 1 blocking stream fetch. */
    public int bBlocked;
}
