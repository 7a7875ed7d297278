package cn.uc.paysdk.common.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * WAP网关返回的WML跳转页解析
 */
public class WmlUtil {

	private static final Pattern GO_HREF = Pattern.compile(
			"<go\\s[^>]*href\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
	private static final Pattern ON_TIMER = Pattern.compile(
			"ontimer\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	/**
	 * The address a WML page sends the client on to, its go href or else its card's ontimer,
	 * resolved against url; "" when the body is no WML page or holds neither.
	 */
	public static String getWmlRedirectURL(String body, HttpResponse response, String url) {
		// A null body means nothing can be parsed, and the result is the same empty string as for
		// a page that is not WML.
		if (body == null) {
			return "";
		}
		Header type = response == null ? null : response.getFirstHeader("Content-Type");
		// The body or the Content-Type can each mark the page as WML. Lowercasing with Locale.US
		// keeps the check the same in every default locale.
		boolean wml = body.toLowerCase(Locale.US).contains("<wml")
				|| (type != null && type.getValue().toLowerCase(Locale.US).contains("wml"));
		if (!wml) {
			return "";
		}
		// A go href takes precedence over ontimer, and only the first match of either is used.
		Matcher m = GO_HREF.matcher(body);
		if (!m.find()) {
			m = ON_TIMER.matcher(body);
			if (!m.find()) {
				return "";
			}
		}
		try {
			// The attribute is XML-escaped, so &amp; must become & first. A relative target such
			// as final?from=wml&amp;n=1 read from /wml resolves to /final?from=wml&n=1.
			return new URL(new URL(url), m.group(1).replace("&amp;", "&")).toString();
		} catch (MalformedURLException e) {
			return "";
		}
	}
}
