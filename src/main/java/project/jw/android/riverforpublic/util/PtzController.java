/*
 * Sends pan, tilt, zoom and focus commands to a camera through the HCNetSDK singleton, using one
 * shared controller instance. A caller sets the user id with setUserId, then pairs each start call
 * with a stop call for the same direction or sign, since the stop sends the same command code with
 * third argument 1 instead of 0. Every start and stop method does nothing while the stored user id
 * is negative.
 */
package project.jw.android.riverforpublic.util;

import android.content.Context;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

/**
 * 海康云台控制类
 */
public class PtzController {
    public static final String ACTION_START_RENDERING = "action_start_rendering";
    public static final String ACTION_DVR_OUTLINE = "action_dvr_outline";
    private static final String TAG = "HC_DEBUG";
    private Context context;

    private NET_DVR_DEVICEINFO_V30 deviceInfo = null;
    private int channelNo = 0;

    /**
     * Defaults to 0, which passes the non-negative checks, so commands go out with id 0 until
     * setUserId is called.
     */
    private int userId = 0;

    private static PtzController instance = null;


    private PtzController() {
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Synchronized so concurrent first calls cannot create two controllers; all callers then share
     * the same userId.
     */
    public synchronized static PtzController getInstance() {
        if (instance == null) {
            instance = new PtzController();
        }
        return instance;
    }


    // direction 为方向编号 1~9，以指定速度开始转动
    public void startPtz(int direction, int speed) {
        // Each direction 1 to 9 maps to its own command code; any other value sends nothing. The
        // caller's speed is passed through unchanged.
        if (userId >= 0) {
            switch (direction) {
                case 1:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 27, 0, speed);

                    break;
                case 2:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 22, 0, speed);

                    break;
                case 3:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 28, 0, speed);

                    break;
                case 4:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 23, 0, speed);

                    break;
                case 5:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 29, 0, speed);

                    break;
                case 6:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 24, 0, speed);

                    break;
                case 7:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 25, 0, speed);

                    break;
                case 8:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 21, 0, speed);

                    break;
                case 9:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 26, 0, speed);

                    break;
            }
        }

    }

    // direction 为方向编号 1~9，停止转动
    public void stopPtz(int direction) {
        if (userId >= 0) {
            switch (direction) {
                case 1:
                    // Stops reuse the direction's command code with third argument 1 and a fixed
                    // speed of 2, whatever speed the start used.
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 27, 1, 2);

                    break;
                case 2:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 22, 1, 2);

                    break;
                case 3:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 28, 1, 2);

                    break;
                case 4:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 23, 1, 2);

                    break;
                case 5:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 29, 1, 2);

                    break;
                case 6:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 24, 1, 2);

                    break;
                case 7:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 25, 1, 2);

                    break;
                case 8:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 21, 1, 2);

                    break;
                case 9:
                    HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 26, 1, 2);

                    break;
            }
        }
    }


    public void startZoom(int value) {
        if (userId >= 0) {
            // A negative value picks code 12 and zero or positive picks 11, so stopZoom must get a
            // value of the same sign to stop the same command.
            if (value < 0) {
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 12, 0, 4);// 广角

            } else {
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 11, 0, 4);// 远焦

            }
        }
    }

    public void stopZoom(int value) {
        if (userId >= 0) {
            if (value < 0) {
                // Fixed speed 4 matches startZoom; only the third argument changes to 1.
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 12, 1, 4);// 广角

            } else {
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 11, 1, 4);// 远焦
            }
        }
    }

    public void startFocus(int value) {

        if (userId >= 0) {
            // Same sign rule as zoom: negative sends code 13, zero or positive sends 14, and
            // stopFocus must get a value of the same sign.
            if(value<0){
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 13, 0, 4);// 焦点近
            }else {
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 14, 0, 4);// 焦点远
            }
        }
    }

    public void stopFocus(int value) {
        if (userId >= 0) {
            if(value<0){
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 13, 1, 4);// 焦点近
            }else {
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, 14, 1, 4);// 焦点远
            }
        }
    }

}
