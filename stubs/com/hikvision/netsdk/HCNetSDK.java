// Stand-in for the Hikvision network device SDK (a device, not rebuilt): no camera or recorder is
// reachable here, so every device call answers as one that is not there would: login and preview
// return -1, the other calls false, and NET_DVR_GetLastError the "network fail connect" code.
package com.hikvision.netsdk;

public class HCNetSDK {

    /** Data type of the system header that arrives before the stream data. */
    public static final int NET_DVR_SYSHEAD = 1;
    /** Error: the SDK was not initialised. */
    public static final int NET_DVR_NOINIT = 3;
    /** Error: the device could not be reached over the network. */
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;

    private static HCNetSDK instance;

    private boolean initialised;
    private int lastError;

    public static synchronized HCNetSDK getInstance() {
        if (instance == null) {
            instance = new HCNetSDK();
        }
        return instance;
    }

    public boolean NET_DVR_Init() {
        initialised = true;
        lastError = 0;
        return true;
    }

    public boolean NET_DVR_Cleanup() {
        initialised = false;
        return true;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    public int NET_DVR_GetSDKVersion() {
        return 0;
    }

    public int NET_DVR_GetSDKBuildVersion() {
        return 0;
    }

    public int NET_DVR_Login_V30(String ip, int port, String userName, String password,
                                 NET_DVR_DEVICEINFO_V30 deviceInfo) {
        return fail();
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return failed();
    }

    public int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO previewInfo, RealPlayCallBack callBack) {
        return fail();
    }

    public boolean NET_DVR_StopRealPlay(int realHandle) {
        return failed();
    }

    public boolean NET_DVR_PTZControlWithSpeed(int realHandle, int command, int stop, int speed) {
        return failed();
    }

    public boolean NET_DVR_PTZPreset(int realHandle, int presetCommand, int presetIndex) {
        return failed();
    }

    public boolean NET_DVR_CaptureJPEGPicture(int userId, int channel, NET_DVR_JPEGPARA jpegPara, String fileName) {
        return failed();
    }

    public boolean NET_DVR_SaveRealData(int realHandle, String fileName) {
        return failed();
    }

    public boolean NET_DVR_StopSaveRealData(int realHandle) {
        return failed();
    }

    /** Records why the call failed (no device is reachable) and returns -1. */
    private int fail() {
        lastError = initialised ? NET_DVR_NETWORK_FAIL_CONNECT : NET_DVR_NOINIT;
        return -1;
    }

    private boolean failed() {
        fail();
        return false;
    }
}
