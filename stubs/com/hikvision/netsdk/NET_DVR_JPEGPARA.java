// Stand-in for the Hikvision device SDK's JPEG capture parameters (a device, not rebuilt).
package com.hikvision.netsdk;

public class NET_DVR_JPEGPARA {
    /** Picture size code; 0xff: the current stream's resolution. */
    public short wPicSize;
    /** 0 best, 1 better, 2 average. */
    public short wPicQuality;
}
