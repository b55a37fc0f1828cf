// Stand-in for the Hikvision network device SDK (a device, not rebuilt): it answers as a camera
// that is reachable and shows nothing, so the callers' code runs. Login (after NET_DVR_Init) gives
// user id 0 and fills the device information with one analogue channel starting at 1; preview
// gives handle 0 and hands its callback a system header only (no picture data); PTZ, preset, stop
// and logout answer true; NET_DVR_CaptureJPEGPicture writes a plain one-colour JPEG at the path
// asked, and NET_DVR_SaveRealData creates the file it is given (left empty). No network is used.
package com.hikvision.netsdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HCNetSDK {

    /** Data type of the system header that arrives before the stream data. */
    public static final int NET_DVR_SYSHEAD = 1;
    /** Error: the SDK was not initialised. */
    public static final int NET_DVR_NOINIT = 3;
    /** Error: a file could not be created. */
    public static final int NET_DVR_CREATEFILE_ERROR = 34;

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
        if (!initialised) {
            lastError = NET_DVR_NOINIT;
            return -1;
        }
        deviceInfo.byChanNum = 1;
        deviceInfo.byStartChan = 1;
        return 0;
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return true;
    }

    /** The stream starts with its system header (a few zero bytes); no picture data follows. */
    public int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO previewInfo, RealPlayCallBack callBack) {
        byte[] header = new byte[40];
        callBack.fRealDataCallBack(0, NET_DVR_SYSHEAD, header, header.length);
        return 0;
    }

    public boolean NET_DVR_StopRealPlay(int realHandle) {
        return true;
    }

    public boolean NET_DVR_PTZControlWithSpeed(int realHandle, int command, int stop, int speed) {
        return true;
    }

    public boolean NET_DVR_PTZPreset(int realHandle, int presetCommand, int presetIndex) {
        return true;
    }

    /** Writes a 352x288 picture of one grey at fileName. */
    public boolean NET_DVR_CaptureJPEGPicture(int userId, int channel, NET_DVR_JPEGPARA jpegPara, String fileName) {
        Bitmap picture = Bitmap.createBitmap(352, 288, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            return picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            lastError = NET_DVR_CREATEFILE_ERROR;
            return false;
        } finally {
            picture.recycle();
        }
    }

    public boolean NET_DVR_SaveRealData(int realHandle, String fileName) {
        try {
            new File(fileName).createNewFile();
            return true;
        } catch (IOException e) {
            lastError = NET_DVR_CREATEFILE_ERROR;
            return false;
        }
    }

    public boolean NET_DVR_StopSaveRealData(int realHandle) {
        return true;
    }
}
