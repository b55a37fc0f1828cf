// Stand-in for the Hikvision PlayM4 stream player (a video decoder/renderer, not rebuilt): it hands
// out port 0 and answers true to opening, playing, feeding and stopping a stream, but decodes and
// draws nothing (the device stand-in sends no picture data).
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

public class Player {

    /** Stream open mode: real-time stream. */
    public static final int STREAM_REALTIME = 0;

    private static Player instance;

    public static synchronized Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    public int getPort() {
        return 0;
    }

    public boolean freePort(int port) {
        return true;
    }

    public int getLastError(int port) {
        return 0;
    }

    public boolean setStreamOpenMode(int port, int mode) {
        return true;
    }

    public boolean openStream(int port, byte[] header, int headerSize, int bufferSize) {
        return true;
    }

    public boolean closeStream(int port) {
        return true;
    }

    public boolean inputData(int port, byte[] data, int size) {
        return true;
    }

    public boolean play(int port, SurfaceHolder holder) {
        return true;
    }

    public boolean stop(int port) {
        return true;
    }

    public boolean playSound(int port) {
        return true;
    }

    public boolean stopSound() {
        return true;
    }

    public boolean setVideoWindow(int port, int regionNum, SurfaceHolder holder) {
        return true;
    }
}
