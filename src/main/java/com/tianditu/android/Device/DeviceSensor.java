/*
 * Wraps one Android sensor type, stores its first reading with the display rotation added, and
 * passes events to a caller listener only while enabled. enableSensor registers this object with
 * the SensorManager once. Later calls and disableSensor only flip the forwarding flag, so readings
 * keep updating mValue while forwarding is off.
 */
package com.tianditu.android.Device;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class DeviceSensor implements SensorEventListener {
	private int  mSensorType = 0;
	private Sensor mSensor = null;
	private boolean mEnable = false;
	private float mValue = 0;               // 值
	private SensorEventListener mListener = null;
	private Context	mContext = null;
	
	public DeviceSensor (Context context, int type, SensorEventListener listener) {
		mContext = context;
		mSensorType = type;
		mListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if( event.sensor.getType() != mSensorType )
		    return;
		
		// 横屏时变换方向值
		float val = event.values[0];
		// The context must be an Activity or this cast throws. Rotation 0 to 3 adds 0, 90, 180 or
		// 270 degrees, and the sum is not wrapped, so 300 with rotation 1 gives 390.
		int rotation = ((Activity)mContext).getWindowManager().getDefaultDisplay().getOrientation();
		val += rotation * 90;

		// 有效变化
		if( (int)val != (int)mValue ) {
			mValue = val;
			if( mEnable ) {
				if( mListener != null )
					mListener.onSensorChanged(event);
			}			
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if( mEnable ) {
			if( mListener != null )
				mListener.onAccuracyChanged(sensor, accuracy);
		}
	}
	
	public boolean enableSensor() {
		boolean ret = false;
		
		if( mSensor == null ) {
			SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
			mSensor = sm.getDefaultSensor(mSensorType);
			if( mSensor != null ) {
				sm.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
				mEnable = true;
				ret = true;
			}
		} else {
			mEnable = true;
			ret = true;
		}
		
		return ret;
	}
	
	public void disableSensor() {
		mEnable = false;
	}
	public boolean isEnabled() {
		return mEnable && mSensor!=null;
	}
	public float getValue() {
		return mValue;
	}
}
