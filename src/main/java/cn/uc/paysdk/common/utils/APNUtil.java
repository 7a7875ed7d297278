package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import org.apache.http.HttpHost;

/**
 * Network and APN proxy state, read from the system's connectivity and proxy settings.
 */
public class APNUtil {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may give null, and that is treated as having no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * A proxy is needed on a mobile (APN) connection that has one set, as WAP gateways do.
	 */
	public static boolean needSetProxy(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Only a mobile connection with a non-empty default proxy host needs the proxy. Wi-Fi
		// never gets one, even when a default host is set.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& !TextUtils.isEmpty(getApnProxyIP(context));
	}

	public static String getApnProxyIP(Context context) {
		// The context is not read. The host comes from android.net.Proxy and may be null or empty
		// when none is set.
		return Proxy.getDefaultHost();
	}

	public static int getApnPortInt(Context context) {
		return Proxy.getDefaultPort();
	}

	/**
	 * @return the APN proxy, or null when no proxy is needed
	 */
	public static HttpHost getDefaultProxyHost(Context context) {
		if (!needSetProxy(context)) {
			return null;
		}
		// This is reached only after needSetProxy, so the host here is never empty.
		return new HttpHost(getApnProxyIP(context), getApnPortInt(context));
	}
}
