package project.jw.android.riverforpublic.util;

import com.hikvision.netsdk.HCNetSDK;

/**
 * Turns a Hikvision camera to one of its preset positions, on a running preview.
 */
public class PresetController {

    /** The SDK's PTZ preset command "go to preset". */
    private static final int GOTO_PRESET = 39;

    public static boolean gotoPreset(int realPlayHandle, int presetIndex) {
        return realPlayHandle >= 0
                && HCNetSDK.getInstance().NET_DVR_PTZPreset(realPlayHandle, GOTO_PRESET, presetIndex);
    }
}
