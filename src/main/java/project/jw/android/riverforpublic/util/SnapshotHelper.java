package project.jw.android.riverforpublic.util;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_JPEGPARA;

import java.io.File;

/**
 * Saves a JPEG snapshot of a Hikvision channel to a file.
 */
public class SnapshotHelper {

    /**
     * False when not logged in or when the device gives no picture.
     */
    public static boolean saveSnapshot(int loginId, int channel, String path) {
        if (loginId < 0) {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        NET_DVR_JPEGPARA jpegPara = new NET_DVR_JPEGPARA();
        // Picture size 0xff: the current stream's resolution; quality 0: best.
        jpegPara.wPicSize = 0xff;
        jpegPara.wPicQuality = 0;
        return HCNetSDK.getInstance().NET_DVR_CaptureJPEGPicture(loginId, channel, jpegPara, path);
    }
}
