// Stand-in for the Hikvision PlayM4 stream player (a video decoder/renderer, not rebuilt): it has
// no decoder, so it hands out no port and every playing call fails.
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

public class Player {

    /** Stream open mode: real-time stream. */
    public static final int STREAM_REALTIME = 0;
    /** Error code: the decoder is not available. */
    private static final int PLAYM4_NOT_SUPPORT = 17;

    private static Player instance;

    public static synchronized Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    public int getPort() {
        return -1;
    }

    public boolean freePort(int port) {
        return false;
    }

    public int getLastError(int port) {
        return PLAYM4_NOT_SUPPORT;
    }

    public boolean setStreamOpenMode(int port, int mode) {
        return false;
    }

    public boolean openStream(int port, byte[] header, int headerSize, int bufferSize) {
        return false;
    }

    public boolean closeStream(int port) {
        return false;
    }

    public boolean inputData(int port, byte[] data, int size) {
        return false;
    }

    public boolean play(int port, SurfaceHolder holder) {
        return false;
    }

    public boolean stop(int port) {
        return false;
    }

    public boolean playSound(int port) {
        return false;
    }

    public boolean stopSound() {
        return false;
    }

    public boolean setVideoWindow(int port, int regionNum, SurfaceHolder holder) {
        return false;
    }
}
