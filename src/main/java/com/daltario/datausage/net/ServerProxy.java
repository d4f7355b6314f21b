package com.daltario.datausage.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltario.datausage.ParamsMgr;

/**
 * The analytics server as the report operation sees it: reachability, the configuration (params)
 * download and the day data upload. Requests run on a thread of their own.
 */
public class ServerProxy {

	private final Context context;
	/**
	 * Volatile because requests may run on any thread; it is read only by toString.
	 */
	private volatile String lastUrl;

	public ServerProxy(Context context) {
		this.context = context;
		this.lastUrl = null;
	}

	/**
	 * A network connection is up; a deep test also needs the configuration server to answer.
	 */
	public boolean isServerReachable(boolean deep) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network both count as unreachable.
		NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
		if (activeNetwork == null || !activeNetwork.isConnected())
			return false;
		if (!deep)
			return true;
		String url = ParamsMgr.getInstance().getDaltarioConfigurationApiUrl();
		lastUrl = url;
		// Any HTTP answer, even an error status, counts as reachable; only -1, no answer, does
		// not. It blocks for up to the request timeouts.
		return HttpUtil.request("GET", url, null, HttpUtil.DataFormat.JSON).statusCode > 0;
	}

	public void getParamsAsJson(String url, HttpUtil.ResultListener listener) {
		lastUrl = url;
		HttpUtil.get(url, HttpUtil.DataFormat.JSON, true, listener);
	}

	public void postDayDataAsCsv(String url, String csv, HttpUtil.ResultListener listener) {
		lastUrl = url;
		HttpUtil.post(url, csv, HttpUtil.DataFormat.CSV, true, listener);
	}

	@Override
	public String toString() {
		return String.format("ServerProxy[%s]", lastUrl);
	}
}
