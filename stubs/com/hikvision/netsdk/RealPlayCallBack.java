// Stand-in for the Hikvision device SDK's live-stream callback (a device, not rebuilt).
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
