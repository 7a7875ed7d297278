/*
 * Performs HTTP GET, HEAD and form POST requests for an Android app and reports each outcome
 * through return values plus the `_responseCode` and `_httpStatusCode` fields. Most request
 * methods first check network availability, then build a fresh Apache client with
 * `buildDefalutHttpClient` or open an `HttpsURLConnection`, execute, read the body and shut the
 * client down. That builder copies a certificate from assets into the files directory and tries to
 * trust only it for https, falling back to the default factory. The POST paths keep their client
 * or connection in volatile fields so that `cancel()` on another thread can abort them, and their
 * finally blocks reset those fields and the cancel flag. The GET paths re-request recursively when
 * a WML redirect is found, and `getBodyStrWithRedirect` also follows 3xx Location headers.
 */
package cn.uc.paysdk.common.net;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;

import cn.uc.paysdk.common.utils.APNUtil;
import cn.uc.paysdk.common.webtools.ParameterUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpConnection {
	/**
	 * Error codes are negative so they never collide with real HTTP status codes stored in the
	 * same `_responseCode` field.
	 */
	public static final int ERR_NO_NEWORK = -1;
	public static final int ERR_NO_RESPONSE = -2;
	public static final int ERR_TIME_OUT = -3;
	public static final int ERR_CANCEL = -4;
	/*
	 * 超时时间
	 */
	private final static int TIMEOUT = 20000;
	/**
	 * Used instead of `TIMEOUT` whenever `APNUtil.needSetProxy` reports true, giving 40000 ms
	 * rather than 20000 ms for both connect and read.
	 */
	private final static int TIMEOUT_CMWAP = 40000;
	
	private static final String CHARSET_UTF8 = "UTF-8";

	protected static final String CONTENT_TYPE_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
	protected static final String ACCEPT_ENCODING_GZIP = "gzip";
	protected static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	protected static final String HEADER_CONTENT_TYPE = "content-type";
	private static final String HEADER_LOCATION = "location";

	// 支付证书的文件路径
	public static final String PAYMENT_CER_PATH= "UCPaySDK";
	/**
	 * Names both the asset path (`UCPaySDK/payment.cer`) and the copy under the app files
	 * directory, so the two locations share these constants.
	 */
	public static final String PAYMENT_CER_FILE = "payment.cer";

	protected Context _context = null;
	protected String userAgent = "";
	/**
	 * Filled in the constructor and applied as the default route proxy to GET and HEAD clients,
	 * set after `checkAndSettingProxy` so it replaces any proxy set there.
	 */
	protected HttpHost proxy = null;
	/**
	 * Set only by `getBodyStrWithRedirect` from a Location header; `hasRedirectUrl` reports
	 * whether any such redirect was seen.
	 */
	private String redirectUrl = null;
	/**
	 * Holds only statuses read from a real response, while `_responseCode` may also hold the
	 * negative error constants.
	 */
	private int _httpStatusCode = -1;
	/**
	 * Volatile so `cancel()` running on another thread sees the connection or client of the POST
	 * currently in flight.
	 */
	private volatile HttpsURLConnection _httpUrlConnection = null;
	private volatile HttpClient _httpClient = null;
	protected int _responseCode;
	// 是否主动取消
	private volatile boolean _isCancel = false;

	public HttpConnection(Context context) {
		this._context = context;
		proxy = APNUtil.getDefaultProxyHost(this._context);

	}

	public HttpConnection(Context context, String userAgent) {
		this(context);
		this.userAgent = userAgent;
	}

	
	
	
	 /**
	  * Reads the stream to its end in 1024-byte chunks and returns all bytes; the caller keeps
	  * ownership and the stream is not closed here.
	  */
	 private static byte[] InputStreamTOByte(InputStream in) throws IOException{
	          
	        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	        byte[] data = new byte[1024];
	        int count = -1;
	        
	        while((count = in.read(data,0,1024)) != -1)
	            outStream.write(data, 0, count);                     
	        return outStream.toByteArray();
	    }
	 
	 
	 
	 
	/**
	 * 创建http请求客户端对象
	 * 
	 * @param context
	 * @param userAgent
	 * @return
	 */
	protected static DefaultHttpClient buildDefalutHttpClient(Context context,
			String userAgent) {
		DefaultHttpClient httpClient;

		// HTTP schema
		SchemeRegistry schemeReg = new SchemeRegistry();
		// Only plain http on port 80 is registered at first; https is added below, either with the
		// copied certificate or with the default factory.
		schemeReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		// Must run before the certificate file is read further down, otherwise the first call on a
		// fresh install finds no file and takes the fallback path.
		ensurePaymentCerFile(context);
		// HTTP params
		HttpParams params = new BasicHttpParams();
		// 多线程版本链接管理
		ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
				params, schemeReg);

		// `userAgent` must be non-null; an empty string leaves the library default agent.
		if (userAgent.length() > 0) {
			params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		}

		// HTTP超时参数
		HttpConnectionParams.setConnectionTimeout(params,
				HttpConnection.getTIMEOUT(context));
		// Both connect and socket timeouts come from `getTIMEOUT`, e.g. 20000 ms normally or 40000
		// ms when a proxy is needed.
		HttpConnectionParams.setSoTimeout(params,
				HttpConnection.getTIMEOUT(context));

		httpClient = new DefaultHttpClient(connectionManager, params);

		// Any failure here (file missing, certificate unparsable, "BC" provider or PKCS12 type
		// unavailable) lands in the catch, which installs the default https factory instead.
		try {
			// 显示注册Https 证书
			KeyStore trustStore = null;
			{
				String filepath = context.getFilesDir().getAbsolutePath()
						+ File.separator + PAYMENT_CER_PATH + File.separator
						+ PAYMENT_CER_FILE;
				InputStream fis = new FileInputStream(filepath);
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				java.security.cert.Certificate cert = cf
						.generateCertificate(fis);

				trustStore = KeyStore.getInstance("PKCS12", "BC");
				trustStore.load(null, null);
				trustStore.setCertificateEntry(
						"trust",cert);
				
				// The key store is passed as the trust store, so a server chain is accepted only
				// if it leads to the single "trust" certificate, and host names are checked
				// strictly.
				SSLSocketFactory factory = new SSLSocketFactory(
						trustStore);
				factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

				Scheme scheme = new Scheme("https", factory, 443);
				// Registers the pinned https scheme on the local registry and again through the
				// client's connection manager.
				schemeReg.register(new Scheme("https", factory, 443));
				httpClient.getConnectionManager().getSchemeRegistry()
						.register(scheme);
				fis.close();
			}

		} catch (Exception e) {
			// 单向SSL https ,不需要导入客户端证书
			e.printStackTrace();
			// Fallback for when the certificate cannot be loaded: the default SSL socket factory,
			// which validates against the platform trust store.
			try {
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				schemeReg.register(new Scheme("https", sf, 443));

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		// May set an APN proxy on the client params; callers that hold their own `proxy` field
		// overwrite it afterwards.
		HttpConnection.checkAndSettingProxy(httpClient, context);

		// 设置HtpClient请求Gzip压缩
		httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
			@Override
			public void process(HttpRequest request, HttpContext context)
					throws HttpException, IOException {

				// Adds the gzip header only if the request lacks one, so the explicit header set
				// by the request methods is not duplicated.
				if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
					request.addHeader(HEADER_ACCEPT_ENCODING, ACCEPT_ENCODING_GZIP);
				}
			}
		});
		// 设置HtpClient返回Gzip解压
		httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
			@Override
			public void process(HttpResponse response, HttpContext context)
					throws HttpException, IOException {
				// Wraps the entity in `GzipDecompressingEntity` when any Content-Encoding element
				// equals "gzip" case-insensitively; returning after the first match stops a second
				// wrapping.
				HttpEntity entity = response.getEntity();
				if (entity == null) {
					return;
				}
				Header ceheader = entity.getContentEncoding();
				if (ceheader != null) {
					HeaderElement[] codecs = ceheader.getElements();
					for (int i = 0; i < codecs.length; i++) {
						if (codecs[i].getName().equalsIgnoreCase(
								ACCEPT_ENCODING_GZIP)) {
							response.setEntity(new GzipDecompressingEntity(
									response.getEntity()));
							return;
						}
					}
				}
			}
		});

		return httpClient;
	}

	/**
	 * 检查程序是否需要使用代理。如果需要，则为Http客户端设置代理
	 * 
	 * @param httpClient
	 * @param context
	 */
	private static void checkAndSettingProxy(DefaultHttpClient httpClient,
			Context context) {
		// Sets a route proxy only when a proxy is needed and an IP is known; the port comes from
		// `APNUtil.getApnPortInt`.
		if (APNUtil.needSetProxy(context)) {
			HttpParams httpParams = httpClient.getParams();
			String ipAddress = APNUtil.getApnProxyIP(context);
			if (ipAddress != null) {
				HttpHost httpHost = new HttpHost(ipAddress,
						APNUtil.getApnPortInt(context));
				httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY,
						httpHost);
			}
		}
	}

	/**
	 * Closes quietly: a null argument is ignored and an `IOException` from `close` is swallowed,
	 * so it can be used freely in finally blocks.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * 将assets中的证书复制到应用文件目录
	 * 
	 * @param context
	 */
	private static void ensurePaymentCerFile(Context context) {
		// The target directory is created if absent, and the copy is made only when no file
		// exists, so an existing copy is never replaced by a newer asset.
		String path = context.getFilesDir().getAbsolutePath()
				+ File.separator + PAYMENT_CER_PATH;
		File pathFile = new File(path);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		String sfile = path + File.separator + PAYMENT_CER_FILE;
		File dcer = new File(sfile);// 复制之前爱呢判断本地是否存在证书
		boolean isExists = dcer.exists();
		if (!isExists) {
			AssetManager amanager = context.getAssets();
			InputStream in = null;
			OutputStream out = null;
			try {
				in = amanager.open(PAYMENT_CER_PATH + File.separator
						+ PAYMENT_CER_FILE);
				out = new FileOutputStream(sfile);
				byte[] buffer = new byte[1024];
				int read = 0;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close(in);
				close(out);
			}

		}

	}

	public static SSLContext genSc() throws KeyManagementException,
			NoSuchAlgorithmException {
		// Null key and trust managers make `init` use the platform defaults, so this context
		// trusts the system certificate store.
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(null, null, new java.security.SecureRandom());
		return sc;
	}

	/**
	 * Mirrors the HttpClient certificate setup for `HttpsURLConnection`, using the default key
	 * store type and a `TrustManagerFactory` built from the copied certificate.
	 */
	private static SSLContext buildPaymentSslContext(Context context)
			throws KeyManagementException, NoSuchAlgorithmException {
		ensurePaymentCerFile(context);
		TrustManager[] trustManagers = null;
		InputStream fis = null;
		try {
			String filepath = context.getFilesDir().getAbsolutePath()
					+ File.separator + PAYMENT_CER_PATH + File.separator
					+ PAYMENT_CER_FILE;
			fis = new FileInputStream(filepath);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			java.security.cert.Certificate cert = cf.generateCertificate(fis);
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			trustStore.setCertificateEntry("trust", cert);
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trustStore);
			trustManagers = tmf.getTrustManagers();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(fis);
		}
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(null, trustManagers, new java.security.SecureRandom());
		return sc;
	}

	/**
	 * 关闭当前连接
	 * */
	public void cancel() {
		// The flag is set before disconnecting so the POST method, when its blocked call throws,
		// reports `ERR_CANCEL` instead of rethrowing.
		_isCancel = true;
		// Volatile fields are copied to locals so a request's finally block nulling them cannot
		// cause a null dereference between the check and the call.
		HttpsURLConnection httpUrlConnection = _httpUrlConnection;
		if (httpUrlConnection != null) {
			httpUrlConnection.disconnect();
		}
		HttpClient httpClient = _httpClient;
		if (httpClient != null) {
			ClientConnectionManager cm = httpClient.getConnectionManager();
			cm.shutdown();
		}
	}

	/**
	 * url编码
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public String encodeUrlWithParams(String url, HashMap<String, String> params) {
		// An https URL first gets an explicit `:443` port from `rectifyHttpsUrl`.
		url = rectifyHttpsUrl(url);

		StringBuilder paramStr = new StringBuilder("");
		// A null or empty map leaves the URL without any "?" suffix.
		if (params != null && params.size() > 0) {
			for (Entry<String, String> param : params.entrySet()) {
				try {
					// Keys are appended unencoded while values are UTF-8 URL-encoded, with null
					// values sent as empty; e.g. `{b=x y}` gives "b=x+y", and pair order follows
					// `HashMap` iteration.
					paramStr.append(param.getKey()).append("=");
					String value = param.getValue();
					if (param.getValue() == null) {
						value = "";
					}
					paramStr.append(URLEncoder.encode(value, CHARSET_UTF8));
					paramStr.append("&");
				} catch (UnsupportedEncodingException e) {
				} catch (Exception e) {
				}
			}

			String paramStrTmp = paramStr.toString();
			// Drops the trailing "&" left by the loop, e.g. "a=1&b=2&" becomes "a=1&b=2".
			paramStrTmp = paramStrTmp.length() > 0 ? paramStrTmp.substring(0,
					paramStr.length() - 1) : paramStrTmp;
			url += "?" + paramStrTmp;
		}
		return url;
	}

	/**
	 * Always takes the Apache HttpClient path, whatever the API level.
	 */
	public byte[] getBodyByHttpClientPost(String url, Map<String, String> params)
			throws ClientProtocolException, IOException {

		return getBodyStrByPostHttpClient(url, params);
	}

	/**
	 * 功能描述：通过get方式访问后台，得到后台返回的数据 参数说明： url：要访问的url地址
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public String getBodyStrByGet(String url, HashMap<String, String> params) {
		BufferedReader reader = null;
		String body = "";
		DefaultHttpClient httpClient = null;
		HttpGet httpGet = null;
		StringBuilder bodyStr = new StringBuilder();
		HttpResponse response = null;
		String redirectURL = "";

		Context context = _context;
		// Returns an empty body with `ERR_NO_NEWORK` without touching the network.
		if (!APNUtil.isNetworkAvailable(context)) {
			_responseCode = ERR_NO_NEWORK;
			return "";
		}

		// 将参数编码后拼接到url
		url = encodeUrlWithParams(url, params);

		try {

			// A new client is built per call and shut down in the finally block, so no connections
			// or cookie store survive between calls.
			httpClient = buildDefalutHttpClient(context, userAgent);

			HttpParams httpParams = httpClient.getParams();
			if (proxy != null) {
				httpParams
						.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			if (userAgent.length() > 0) {
				httpParams.setParameter(CoreProtocolPNames.USER_AGENT,
						userAgent);
			}

			// 通过GET方式生成整个url， 最后跟的参数名
			httpGet = new HttpGet(url);
			httpGet.addHeader("Accept", "*/*");
			httpGet.setHeader(HEADER_ACCEPT_ENCODING, ACCEPT_ENCODING_GZIP);

			// cookie信息
			String cookies = getCookieString(url);
			if (cookies != null && cookies.length() > 0) {
				httpGet.setHeader("Cookie", cookies);
			}

			response = httpClient.execute(httpGet);

			// 通过response得到返回的HttpEntity
			HttpEntity entity = response.getEntity();
			// Reads line by line and re-joins with "\r\n", so original line endings are normalized
			// and the body gains a trailing "\r\n".
			reader = new BufferedReader(new InputStreamReader(
					entity.getContent()), 1024);
			String line = null;
			while ((line = reader.readLine()) != null) {
				bodyStr.append(line + "\r\n");
			}

			// to synchronize cookie when every time request end.
			synCookies(url, httpClient);
			// 获取重定向的Url
			redirectURL = WmlUtil.getWmlRedirectURL(bodyStr.toString(),
					response, url);

		} catch (ClientProtocolException e) {

		} catch (IOException e) {
			// Nulling the response makes the finally block report `ERR_NO_RESPONSE`; other caught
			// exceptions keep any response already received, and its status.
			response = null;
		} catch (IllegalStateException e) {

		} catch (Exception e) {

		} finally {

			if (response != null) {
				_responseCode = response.getStatusLine().getStatusCode();
				_httpStatusCode = _responseCode;
			} else {
				_responseCode = ERR_NO_RESPONSE;
			}

			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpClient != null) {
				ClientConnectionManager cm = httpClient
						.getConnectionManager();
				cm.shutdown();
			}
		}

		if (redirectURL != null && redirectURL.length() > 0) {
			// Recursion with empty params, since the redirect URL already carries its query; the
			// nested call overwrites `_responseCode` with the last hop's status.
			body = getBodyStrByGet(redirectURL, new HashMap<String, String>());
		} else {
			body = bodyStr.toString();
		}

		return body;
	}

	
	/**
	 * 功能描述：通过post方式访问后台，得到后台返回的数据 参数说明： url：要访问的url地址
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	public byte[] getBodyStrByPost(String url, Map<String, String> params)
			throws ClientProtocolException, IOException {

		// 根据系统版本和代理设置选择HttpURLConnection或HttpClient
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD)
			return this.getBodyStrByPostHttpUrlConnection(url,
					ParameterUtil.mapToUrl(params).getBytes());
		// Reached only below API 9.
		if (APNUtil.needSetProxy(_context))
			return this.getBodyStrByPostHttpClient(url, params);
		else if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR_MR1)
			return this.getBodyStrByPostHttpUrlConnection(url,
					ParameterUtil.mapToUrl(params).getBytes());
		else
			return this.getBodyStrByPostHttpClient(url, params);

	}

	/**
	 * 功能描述：获取hosturl的Get请求的返回值 参数说明： hosturl ： 例如： "http://wap.baidu.com/web/";
	 * 
	 * @param hosturl
	 * @param params
	 * @return
	 */
	public String getBodyStrWithRedirect(String hosturl,
			HashMap<String, String> params) {

		BufferedReader reader = null;
		String body = "";
		HttpClient httpClient = null;
		HttpGet httpGet = null;
		StringBuilder bodyStr = new StringBuilder();
		HttpResponse response = null;
		String redirectURL = "";

		Context context = _context;
		if (!APNUtil.isNetworkAvailable(context)) {
			_responseCode = ERR_NO_NEWORK;
			return "";
		}

		// reconstruct hosturl
		String hosturlConnect = encodeUrlWithParams(hosturl, params);

		try {
			httpClient = buildDefalutHttpClient(context, userAgent);
			HttpParams httpParams = httpClient.getParams();
			// Automatic redirects are disabled so the 3xx status and Location header reach the
			// switch below; unlike `getBodyStrByGet`, no cookies are sent or synced here.
			HttpClientParams.setRedirecting(httpParams, false); // 屏蔽自动跳转
			if (proxy != null) {
				httpParams
						.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			if (userAgent.length() > 0) {
				httpParams.setParameter(CoreProtocolPNames.USER_AGENT,
						userAgent);
			}
			// 通过GET方式生成整个url， 最后跟的参数名
			httpGet = new HttpGet(hosturlConnect);
			httpGet.addHeader("Accept", "*/*");
			httpGet.setHeader(HEADER_ACCEPT_ENCODING, ACCEPT_ENCODING_GZIP);

			response = httpClient.execute(httpGet);
			// 通过response得到返回的HttpEntity
			HttpEntity entity = response.getEntity();
			reader = new BufferedReader(new InputStreamReader(
					entity.getContent()), 1024);
			String line = null;
			while ((line = reader.readLine()) != null) {
				bodyStr.append(line + "\r\n");
			}

			// 获取重定向的Url
			redirectURL = WmlUtil.getWmlRedirectURL(bodyStr.toString(),
					response, hosturlConnect);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			response = null;
		} catch (IllegalStateException e) {
		} catch (Exception e) {
		} finally {
			if (response != null) {
				_responseCode = response.getStatusLine().getStatusCode();
				_httpStatusCode = _responseCode;
			} else {
				_responseCode = ERR_NO_RESPONSE;
			}

			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Status codes of 0 or more come only from a received response, so the 3xx branch can read
		// headers from `response`.
		switch (this._responseCode) {

		case HttpStatus.SC_MOVED_TEMPORARILY: // 302
		case HttpStatus.SC_MOVED_PERMANENTLY: // 301
		case HttpStatus.SC_SEE_OTHER: // 303
		case HttpStatus.SC_TEMPORARY_REDIRECT: // 307 跟随location头指定的新地址
			// If several Location headers are present, the last one wins and is also kept in
			// `redirectUrl`.
			Header[] headers = response.getHeaders(HEADER_LOCATION);
			for (Header h : headers) {
				redirectUrl = h.getValue();
			}
			// The client is shut down before recursing, so each hop releases its connections
			// first.
			httpClient.getConnectionManager().shutdown();
			return getBodyStrWithRedirect(redirectUrl, new HashMap<String, String>());

		default:
			if (httpClient != null) {
				ClientConnectionManager cm = httpClient
						.getConnectionManager();
				cm.shutdown();

			}
			// With no HTTP redirect, a WML redirect found in the body is still followed by the
			// same method.
			if (redirectURL != null && redirectURL.length() > 0) {
				body = getBodyStrWithRedirect(redirectURL, new HashMap<String, String>());
			} else {
				body = bodyStr.toString();
			}
		}

		return body;

	}

	/**
	 * 发送head请求 用于获取header信息
	 * 
	 * @param url
	 * @return
	 */
	public HttpResponse getResponseByHead(String url) {
		HttpResponse response = null;
		HttpClient httpClient = null;
		HttpHead httpHead = null;
		StringBuilder bodyStr = new StringBuilder();

		Context context = _context;
		// Does not return early: the request is still attempted, and the finally block replaces
		// this code with the outcome.
		if (!APNUtil.isNetworkAvailable(context)) {
			_responseCode = ERR_NO_NEWORK;
		}

		// A null URL skips `rectifyHttpsUrl`, and the `HttpHead` constructor's failure is then
		// swallowed by the catch blocks below.
		if (url != null) {
			url = rectifyHttpsUrl(url);
		}
		try {

			httpClient = buildDefalutHttpClient(context, userAgent);

			HttpParams httpParams = httpClient.getParams();
			if (proxy != null) {
				httpParams
						.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			if (userAgent.length() > 0) {
				httpParams.setParameter(CoreProtocolPNames.USER_AGENT,
						userAgent);
			}

			httpHead = new HttpHead(url);
			httpHead.setHeader(HEADER_ACCEPT_ENCODING, ACCEPT_ENCODING_GZIP);
			response = httpClient.execute(httpHead);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (IllegalStateException e) {
		} catch (Exception e) {
		} finally {
			if (response != null) {
				_responseCode = response.getStatusLine().getStatusCode();
				_httpStatusCode = _responseCode;
			} else {
				_responseCode = ERR_NO_RESPONSE;
			}
			// The connection manager is shut down before the response is returned, so callers
			// should read only its status line and headers.
			if (httpClient != null) {
				ClientConnectionManager cm = httpClient
				.getConnectionManager();
				cm.shutdown();
			}
		}
		return response;
	}
	
	/**
	 * 返回响应码
	 * 
	 * @return
	 */
	public int getResponseCode() {
		return _responseCode;
	}

	private String getCookieString(String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		String cookies = cookieManager.getCookie(url);
		return cookies;
	}

	/**
	 * The timeout depends on the current proxy need, checked at each call.
	 */
	public static int getTIMEOUT(Context context) {
		int timeout = TIMEOUT;
		if (APNUtil.needSetProxy(context))
			timeout = TIMEOUT_CMWAP;
		return timeout;
	}

	/**
	 * True only when an active network exists and its state is `CONNECTED`; connecting or
	 * suspended states count as disconnected.
	 */
	public boolean isConnect() {
		ConnectivityManager connectivityManager = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a client with this instance's user agent and the same certificate, proxy and gzip
	 * setup as the request methods.
	 */
	protected DefaultHttpClient buildHttpBasicClient() {

		return HttpConnection.buildDefalutHttpClient(_context, userAgent);

	}

	public String getRedirectUrl() {

		return this.redirectUrl;
	}

	public int getHttpStatusCode() {
		return this._httpStatusCode;
	}

	public boolean hasRedirectUrl() {

		return this.redirectUrl != null;
	}

	public void synCookies(String url, DefaultHttpClient httpClient) {
		// `createInstance` must precede `CookieSyncManager.getInstance()` below.
		CookieSyncManager.createInstance(_context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		for (Cookie cookie : cookies) {
			// Builds a Set-Cookie style string, e.g. "sid=abc; Path=/" when only a path is set.
			String cookieString = cookie.getName() + "=" + cookie.getValue();
			if (cookie.getDomain() != null)
				cookieString += "; Domain=" + cookie.getDomain();
			if (cookie.getPath() != null)
				cookieString += "; Path=" + cookie.getPath();
			if (cookie.getExpiryDate() != null)
				cookieString += "; Expires="
						+ cookie.getExpiryDate().toGMTString();
			cookieString += ";";

			// Always true, since at least "=;" was appended; it strips the ";" just added, leaving
			// the string ending after the last attribute.
			if (cookieString.length() > 0) {
				cookieString = cookieString
						.substring(0, cookieString.length() - 1);
			}
			cookieManager.setCookie(url, cookieString);
			cookieManager.removeExpiredCookie();
			// Syncs after every cookie rather than once after the loop.
			CookieSyncManager.getInstance().sync();
		}
	}

	private byte[] getBodyStrByPostHttpClient(String url,
			Map<String, String> params) throws ClientProtocolException,
			IOException {

		HttpPost httpPost = null;
		HttpResponse response = null;

		byte[] bodyByte = null;

		Context context = _context;

		if (!APNUtil.isNetworkAvailable(context)) {
			_responseCode = ERR_NO_NEWORK;
			return null;
		}

		try {
			// Stored in the shared field so `cancel()` can shut its connection manager down
			// mid-request.
			_httpClient = buildDefalutHttpClient(context, userAgent);

			httpPost = new HttpPost(url);
			// setting header
			httpPost.setHeader(HEADER_ACCEPT_ENCODING, ACCEPT_ENCODING_GZIP);

			// Http请求时，保存请求数据
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			// Each map entry becomes one form pair, then the entity is encoded as UTF-8
			// `application/x-www-form-urlencoded`.
			if (params != null) {
				java.util.Iterator<String> itera = params.keySet().iterator();
				while (itera.hasNext()) {
					String key = itera.next();
					postParams.add(new BasicNameValuePair(key,
							params.get(key)));
				}
			}

			httpPost.setEntity(new UrlEncodedFormEntity(postParams, CHARSET_UTF8));

			// A cancel that arrived before this point skips the request entirely.
			if (!this._isCancel) {

				response = _httpClient.execute(httpPost);
				bodyByte = EntityUtils.toByteArray(response.getEntity());
			}

		} catch (ClientProtocolException e) {
			// Network errors are rethrown to the caller unless a cancel caused them, in which case
			// they are reported as `ERR_CANCEL`.
			if (!this._isCancel) {
				throw e;
			} else {
				_responseCode = ERR_CANCEL;
			}
		} catch (IOException e) {
			if (!this._isCancel) {
				throw e;
			} else {
				_responseCode = ERR_CANCEL;
			}
		} finally {
			if (response != null) {
				_responseCode = response.getStatusLine().getStatusCode();
				_httpStatusCode = _responseCode;
			} else {
				_responseCode = ERR_NO_RESPONSE;
			}

			// Checked after the status is set, so a cancel always wins: the code becomes
			// `ERR_CANCEL` and any partly read body is dropped.
			if (_isCancel) {
				_responseCode = ERR_CANCEL;
				bodyByte = null;
			}
			if (_httpClient != null) {
				ClientConnectionManager cm = _httpClient
						.getConnectionManager();
				cm.shutdown();
			}
			// Clears shared state so the same instance can run another request; this finally block
			// must stay last in the sequence.
			_isCancel = false;
			_httpUrlConnection = null;
			_httpClient = null;
		}

		return bodyByte;
	}

	private byte[] getBodyStrByPostHttpUrlConnection(String url, byte[] params)
			throws ClientProtocolException, IOException {
		byte[] bodyByte = null;
		Context context = _context;

		if (!APNUtil.isNetworkAvailable(context)) {
			_responseCode = ERR_NO_NEWORK;
			return null;
		}

		try {
			// The URL must be https, since the connection is cast to `HttpsURLConnection`; an http
			// URL throws `ClassCastException`, which is not caught here.
			_httpUrlConnection = (HttpsURLConnection) new URL(url)
					.openConnection();
			_httpUrlConnection.setConnectTimeout(HttpConnection.getTIMEOUT(context));
			_httpUrlConnection.setReadTimeout(HttpConnection.getTIMEOUT(context));
			// making the changes to urlConnection
			_httpUrlConnection.setDoOutput(true);
			_httpUrlConnection.setDoInput(true);
			_httpUrlConnection.setRequestMethod("POST");
			_httpUrlConnection.setUseCaches(false);
			_httpUrlConnection.setInstanceFollowRedirects(true); // allow
															// http.redirect
			_httpUrlConnection.setRequestProperty("Content-Type",
					CONTENT_TYPE_X_WWW_FORM_URLENCODED);
			// connection has to be made after setting up
			System.setProperty("http.keepAlive", "false");

			if (APNUtil.needSetProxy(_context)) {
				String apnProxyIP = APNUtil.getApnProxyIP(_context);
				if (apnProxyIP != null) {
					System.setProperty("http.proxyHost", apnProxyIP);
					System.setProperty("http.proxyPort",
							String.valueOf(APNUtil.getApnPortInt(_context)));
				} else {
					System.clearProperty("http.proxyHost");
					System.clearProperty("http.proxyPort");
				}
			} else {
				System.clearProperty("http.proxyHost");
				System.clearProperty("http.proxyPort");
			}

			// The payment certificate context replaces the default socket factory before
			// `connect()`, which is required because the factory cannot be changed after
			// connecting.
			SSLContext sc = buildPaymentSslContext(context);
			_httpUrlConnection.setSSLSocketFactory(sc.getSocketFactory());
			_httpUrlConnection.connect();

			// A cancel during connection setup skips writing the body.
			if (!this._isCancel) {
				// output params

				DataOutputStream outStream = new DataOutputStream(
						_httpUrlConnection.getOutputStream());

				outStream.write(params);
				outStream.flush();

				// The status is read before the body; for error statuses `getInputStream` throws
				// an `IOException`, which propagates unless the request was cancelled.
				_responseCode = _httpUrlConnection.getResponseCode();
				_httpStatusCode = _responseCode;
				outStream.close();
				bodyByte = InputStreamTOByte(_httpUrlConnection.getInputStream());

				_httpUrlConnection.disconnect();
			}

		} catch (ClientProtocolException e) {
			if (!this._isCancel) {
				throw e;
			} else {
				_responseCode = ERR_CANCEL;
			}
		} catch (IOException e) {
			if (!this._isCancel) {
				throw e;
			} else {
				_responseCode = ERR_CANCEL;
			}
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} finally {
			if (_isCancel) {
				_responseCode = ERR_CANCEL;
				bodyByte = null;
			}
			_isCancel = false;
			_httpUrlConnection = null;
			_httpClient = null;
		}

		return bodyByte;
	}

	/**
	 * 为未指定端口的Https地址补上443端口
	 * 
	 * @param url
	 * @return
	 */
	public String rectifyHttpsUrl(String url) {
		if (URLUtil.isHttpsUrl(url)) {
			URL httpURL = null;
			try {
				httpURL = new URL(url);

				if (httpURL.getPort() == -1) {

					String protoColAndHost = httpURL.getProtocol() + "://"
							+ httpURL.getHost() + ":" + "443"
							+ httpURL.getPath();
					if (httpURL.getQuery() != null)
						protoColAndHost = protoColAndHost + "?"
								+ httpURL.getQuery();
					url = protoColAndHost;
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

		}
		return url;
	}

	// gzip解压
	public static class GzipDecompressingEntity extends HttpEntityWrapper {

		/**
		 * Used by the response interceptor so gzip bodies are decompressed transparently for
		 * `EntityUtils` and readers.
		 */
		public GzipDecompressingEntity(final HttpEntity entity) {
			super(entity);
		}

		@Override
		public InputStream getContent() throws IOException,
				IllegalStateException {

			// the wrapped entity's getContent() decides about repeatability
			InputStream wrappedin = wrappedEntity.getContent();

			// Each call wraps a fresh stream from the wrapped entity, so whether it can be read
			// twice depends on that entity.
			return new GZIPInputStream(wrappedin);

		}

		/**
		 * -1 tells readers the length is unknown, since the header length describes the compressed
		 * bytes.
		 */
		@Override
		public long getContentLength() {
			// length of ungzipped content is not known
			return -1;
		}

	}
}
