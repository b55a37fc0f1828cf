/*
 * Downloads a URL into a local file on top of BaseProtocol. StartDownLoadThread sets 20-second
 * timeouts, registers this object as its own protocol listener, stores the URL, file name and
 * callback, then starts the base search. onProtocolBegin fetches the URL with getRequest and
 * streams the body into the file. onProtocolEnd passes mError and the file name to the callback.
 * isNeedsUpdateFile decides from a file's age whether to fetch it again.
 */
package com.tianditu.maps.Utils;

import android.net.Uri;

import com.tianditu.android.core.BaseProtocol;
import com.tianditu.android.core.OnBaseProtocolListener;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

public class UtilsURLToFile  extends BaseProtocol
implements OnBaseProtocolListener {
	
	public interface DownLoadToFileinterface {
		
		void DownLoadOver(int error,String strFile);

	}

	private static final String TAG = "UtilsURLToFile";
	
	private String mUrl;
	private String mFileName;
	
	private DownLoadToFileinterface mListener;

	public UtilsURLToFile() {
		super();
	}

	public boolean StartDownLoadThread(String strUrl, String strFileName, DownLoadToFileinterface listener) {

		TIME_OUT_CONNECTION = 20000;// 连接超时
		TIME_OUT_LONG = 20000;// 数据读取超时

		this.setListener(this);
		mUrl = strUrl;
		mFileName = strFileName;
		mListener = listener;
		// Returns whatever the base startSearch reports, and the download runs through the two
		// protocol callbacks below.
		return super.startSearch();
	}
	

	@Override
	public void cancelSearch() {
		super.cancelSearch();
		super.mError = 0;
	}

	@Override
	public void onProtocolBegin() {
		// begin to read content...
		// the encoded result is not used; the raw url is requested
		Uri.encode(mUrl, "/=&:?");

		// send get request
		InputStream is = super.getRequest(mUrl);
		// A null stream leaves mError as the base class set it. -13 marks only a failed file
		// write.
		if (is != null) {
			if (!UtilsFile.writeToFile(mFileName, is)) {
				super.mError = -13;
			}

			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	@Override
	public void onProtocolEnd() {
		if (mListener != null) {
			if (super.mError == 0) {
				mListener.DownLoadOver(super.mError,mFileName);
			} else {
				mListener.DownLoadOver(super.mError,mFileName);
			}
		}
	}
	
	public static boolean isNeedsUpdateFile(String strFile, int idays) {
		boolean bNeedsUpdate = true;

		File file = new File(strFile);
		// A missing file or a day count of zero or less always needs an update. This check also
		// keeps the division below away from zero.
		if (!file.exists() || idays <= 0) {
			return bNeedsUpdate;
		}

		Date curDate = Calendar.getInstance().getTime();
		Long diff = curDate.getTime() - file.lastModified();

		// The test means the file is at most idays old. For example, with idays 2, a file 3 days
		// old gives 259200000 / 2 = 129600000 ms, which is more than 86400000, so the file needs
		// an update.
		if ((diff / idays) <= 24 * 60 * 60 * 1000) {
			bNeedsUpdate = false;
		}
		return bNeedsUpdate;
	}

}
