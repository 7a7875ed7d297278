package cn.uc.paysdk.common.webtools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;

public class ParameterUtil {

	/**
	 * Form-encodes the params as k=v&k2=v2, keys and values URL-encoded in UTF-8; a null value
	 * is sent empty.
	 */
	public static String mapToUrl(Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		// A null map gives the same "" as an empty one.
		if (params == null) {
			return "";
		}
		try {
			// Pairs follow the map's iteration order, which is unspecified for a HashMap.
			for (Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				String value = param.getValue() == null ? "" : param.getValue();
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
