package com.tianditu.engine;

/**
 * Engine-wide counters; the network flow is the number of bytes the engine has sent and received.
 */
public class TiandituSoftParam {
	private static long sNetFlow = 0;

	public static synchronized void Add_NetFlowCounter(int bytes) {
		if (bytes > 0)
			sNetFlow += bytes;
	}
}
