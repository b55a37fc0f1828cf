/*
 * Runs a repeating callback on the Handler of the thread that builds the timer. startTimer records
 * an id and an interval and posts one Runnable. That Runnable calls onTimer and reposts itself
 * while mRunning stays set. stopTimer clears the flag, drops the pending post and reports
 * onTimerEnd with the last id.
 */
package com.tianditu.maps.Utils;

import android.os.Handler;

public class UtilTimer {
	public static interface OnTimerListener {
		public abstract void onTimer(int Id);

		public abstract void onTimerEnd(int Id);
	}

	private OnTimerListener mListener;

	private Handler mTimerHandler;

	private Runnable mRunnable;
	private int mTimerID;
	private boolean mRunning;
	private long mDelayMillis;

	public UtilTimer(OnTimerListener listener) {
		mListener = listener;
		mTimerID = -1;
		mRunning = false;
		mDelayMillis = 0;
		mTimerHandler = new Handler();
		mRunnable = new Runnable() { // runnable对象，处理线性事务

			@Override
			public void run() {
				if (mRunning) {
					if (mListener != null) {
						mListener.onTimer(mTimerID);
					}
					// The repost happens only after onTimer returns, so the interval counts from
					// the end of each callback. If onTimer calls stopTimer, this repost still
					// happens, but the next run sees mRunning false and stops.
					mTimerHandler.postDelayed(this, mDelayMillis);

				}
			}
		};

	}

	/**
	 * 启动计时器
	 * 
	 * @param msgId
	 *            计时器ID
	 * @param intervalMillis
	 *            回调间隔时间
	 */
	public void startTimer(int msgId, int intervalMillis) {
		mTimerID = msgId;
		mRunning = true;
		mDelayMillis = intervalMillis;
		// Any pending post is removed first so only one chain runs, and stopTimer's removeCallbacks ends it.
		mTimerHandler.removeCallbacks(mRunnable);
		mTimerHandler.postDelayed(mRunnable, mDelayMillis); // 接受者对象发送一个请求
	}

	/**
	 * 停止计时
	 */
	public void stopTimer() {
		mRunning = false;
		mTimerHandler.removeCallbacks(mRunnable);
		// onTimerEnd fires on every call. If no timer was ever started, it fires with id -1.
		if (mListener != null)
			mListener.onTimerEnd(mTimerID);
	}
}
