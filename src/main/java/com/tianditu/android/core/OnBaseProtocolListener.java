package com.tianditu.android.core;

/**
 * Steps of a BaseProtocol request: begin runs on the worker thread and does the request, end runs
 * on the thread that started it.
 */
public interface OnBaseProtocolListener {
	void onProtocolBegin();

	void onProtocolEnd();
}
