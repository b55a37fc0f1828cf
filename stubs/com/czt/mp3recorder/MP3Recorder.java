// Replacement for the MP3 recorder (com.czt.mp3recorder, served by no registry): it records the
// microphone through the framework's MediaRecorder into the file the caller names. The framework
// has no MP3 encoder, so the file holds AAC audio (ADTS stream) under the caller's file name.
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    /** The loudest volume getVolume reports. */
    private static final int MAX_VOLUME = 2000;

    private final File mRecordFile;
    private MediaRecorder mRecorder;
    private boolean mIsRecording = false;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    /** Starts recording into the file; does nothing while already recording. */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(128000);
            recorder.setOutputFile(mRecordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (RuntimeException e) {
            recorder.release();
            throw new IOException("recording could not start", e);
        }
        mRecorder = recorder;
        mIsRecording = true;
    }

    /** The current loudness, from 0 to 2000. */
    public int getVolume() {
        if (!mIsRecording) {
            return 0;
        }
        try {
            return mRecorder.getMaxAmplitude() * MAX_VOLUME / 32767;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Stops recording and closes the file; does nothing when not recording. */
    public void stop() {
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio arrived: the file holds no usable audio
        } finally {
            mRecorder.release();
            mRecorder = null;
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }
}
