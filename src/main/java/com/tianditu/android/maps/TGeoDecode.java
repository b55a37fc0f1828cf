package com.tianditu.android.maps;

import android.net.Uri;

import com.tianditu.android.core.BaseProtocol;
import com.tianditu.android.core.LoadServicesURL;
import com.tianditu.android.core.OnBaseProtocolListener;
import com.tianditu.maps.GeoPointEx;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Locale;

/**
 * 逆地理编码：把坐标点查询为地址。The query goes to the engine's search service on a worker
 * thread; the listener gets the address and 0, or null and an error code, on the thread that
 * called search.
 */
public class TGeoDecode extends BaseProtocol implements OnBaseProtocolListener {

	public interface OnGeoResultListener {
		void onGeoDecodeResult(TGeoAddress address, int error);
	}

	private OnGeoResultListener mListener;
	private GeoPoint mPoint;
	private TGeoAddress mAddress;

	public TGeoDecode(OnGeoResultListener listener) {
		mListener = listener;
	}

	public boolean search(GeoPoint point) {
		cancelSearch();
		mPoint = point;
		mAddress = null;
		setListener(this);
		return startSearch();
	}

	@Override
	public void onProtocolBegin() {
		if (mPoint == null) {
			mError = -1;
			return;
		}
		String postStr = String.format(Locale.US, "{'lon':%.6f,'lat':%.6f,'ver':1}",
				GeoPointEx.getdX(mPoint), GeoPointEx.getdY(mPoint));
		String url = LoadServicesURL.getSearchService() + "?postStr=" + Uri.encode(postStr) + "&type=geocode";
		InputStream is = getRequest(url);
		if (is == null) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(new String(getByteArrayBuffer(is).toByteArray(), "UTF-8"));
			if (!"0".equals(obj.optString("status"))) {
				mError = -5;
				return;
			}
			JSONObject component = obj.getJSONObject("result").getJSONObject("addressComponent");
			mAddress = new TGeoAddress(component.optString("city"), component.optString("address"),
					component.optString("poi"));
		} catch (Exception e) {
			e.printStackTrace();
			mError = -5;
		}
	}

	@Override
	public void onProtocolEnd() {
		if (mListener != null) {
			mListener.onGeoDecodeResult(mAddress, mAddress == null && mError == 0 ? -1 : mError);
		}
	}
}
