// Stand-in for the Hikvision device SDK's device-information structure (a device, not rebuilt):
// the fields a login fills in; the stand-in's login sets one analogue channel starting at 1 and
// leaves the rest zero.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte byDVRType;
    public byte byChanNum;
    public byte byStartChan;
    public byte byIPChanNum;
    public byte byZeroChanNum;
    public byte byStartDChan;
    public byte byHighDChanNum;
}
