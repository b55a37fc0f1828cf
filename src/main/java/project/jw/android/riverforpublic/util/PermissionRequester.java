/*
 * Requests runtime permissions through RxPermissions and reports the combined result to an
 * optional Callback: onGranted when the request emits true, onError(null) when it emits false, and
 * onError with the throwable when the stream fails.
 */
package project.jw.android.riverforpublic.util;

import android.app.Activity;

public class PermissionRequester {

	private Activity activity;
	private int pending = 0;
	private Callback callback;

	public PermissionRequester(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The callback is read when a result arrives, so it can be set or replaced after
	 * requestPermissions; with none set, results are dropped.
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void requestPermissions(String... permissions) {
		new com.tbruyelle.rxpermissions2.RxPermissions(activity)
				.request(permissions)
				.subscribe(new io.reactivex.functions.Consumer<Boolean>() {
					@Override
					public void accept(Boolean granted) throws Exception {
						if (callback != null) {
							if (granted) {
								callback.onGranted();
							} else {
								callback.onError(null);
							}
						}
					}
				}, new io.reactivex.functions.Consumer<Throwable>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
						if (callback != null) {
							callback.onError(e);
						}
					}
				});
	}

	/**
	 * onError receives null for a denial and a non-null throwable for a failure.
	 */
	public interface Callback {
		void onGranted();

		void onError(Throwable e);
	}

}
