package com.tianditu.android.core;

/**
 * Worker thread with a running flag that stopThread clears, so a cancelled run can drop its
 * result.
 */
public class BaseThread extends Thread {
	public volatile boolean mRunning = false;

	public void startThread() {
		mRunning = true;
		start();
	}

	public void stopThread() {
		mRunning = false;
	}
}
