/*
 * Sends blocking HTTP requests for worker threads and returns the reply as a JSONObject, a raw
 * string or "true". Each OkHttp path builds a fresh client from CoreConfig with a cookie jar and
 * fixed timeouts, plus a proxy selector when mProxy is set; the GET path uses HttpURLConnection
 * instead. mProxy is shared state written only by detectProxy, which only the GET method and the
 * URL-only log method call, so the other paths reuse whatever the last detection left. In the main
 * POST path, mVerifier attaches to the request and inspects the response; when it takes over, the
 * thread waits on a latch and then either resends or throws. Replies with a status other than 200
 * or 304 become ServerException.
 */
package common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.IoUtils;
import com.baidu.hao123.framework.utils.LogUtils;

import common.cookie.CookieJarImpl;
import common.network.util.LazyValue;
import common.network.core.CoreConfig;
import common.network.core.UserAgent;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.Verifier;
import common.network.mvideo.execution.IExecution;
import common.utils.EncryptUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * http请求管理类
 *
 */
@Deprecated
public class HttpManager {

	private static String BASE_HOST = "https://api.video.example/mvideo/";

	public static final String TAG = "HttpManager";

	/**
	 * Both timeouts are milliseconds (10 s to connect, 20 s per read) and are applied to the
	 * OkHttp builders and to the HttpURLConnection GET path alike.
	 */
	public static final int CONNECTTIMEOUT = 10000;
	public static final int READTIMEOUT = 20000;
	private Context mContext;
	/**
	 * Null means a direct connection. Each proxy selector below reads this field when select runs,
	 * not when the client is built.
	 */
	private Proxy mProxy = null;

	/**
	 * The field initializer only creates the LazyValue; MVideoClient's verifier is obtained
	 * through newInstance rather than while HttpManager is constructed.
	 */
	private final LazyValue<Verifier> mVerifier = new LazyValue<Verifier>() {

		@Override
		protected Verifier newInstance() {
			return createVerifier();
		}

		protected Verifier createVerifier() {
			return MVideoClient.getInstance().getVerifier();
		}

	};

	/**
	 * Carries the HTTP status, the raw reply body and the semicolon-joined parameter names of the
	 * request; the no-argument form leaves them null and 0.
	 */
	public static class ServerException extends HttpException {

		private static final long serialVersionUID = 4987010600174743503L;
		private String errorBody;
		private int errorCode;
		private String apiName;

		public ServerException() {
			super();
		}

		public ServerException(int httpCode, String httpBody, String apiName) {
			super();
			errorBody = httpBody;
			errorCode = httpCode;
			this.apiName = apiName;
		}

		public String getApiName() {
			return apiName;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public String getErrorBody() {
			return errorBody;
		}
	}

	/**
	 * The application context is kept so a passed Activity is not retained. The hostname verifier
	 * installed here is process-wide and covers every HttpsURLConnection, including the GET path
	 * below.
	 */
	public HttpManager(Context context) {
		mContext = context.getApplicationContext();
		setDefaultHostnameVerifier();

	}

	/**
	 * CMNET
	 * cmwap
	 * 需要考虑
	 *
	 */
	private void detectProxy() {
		// Clears mProxy first, so a mobile proxy seen earlier is dropped after a switch to Wi-Fi.
		mProxy = null;
		// getActiveNetworkInfo returns null when no network is active, which leaves mProxy null.
		NetworkInfo info = getNetworkInfo(mContext);
		if (info == null || !info.isAvailable()) {
			return;
		}
		// Only mobile networks can get a proxy; Wi-Fi and other types connect directly.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return;
		}

		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort(); // 获取默认端口号

		// Only the host is checked; the port is used as returned.
		if (host != null) {
			InetSocketAddress inetAddress = new InetSocketAddress(//
					host, port);
			mProxy = new Proxy(Proxy.Type.HTTP, inetAddress);
		}

	}

	private void setDefaultHostnameVerifier() {
		// Delegates to OkHttp's verifier so HttpsURLConnection requests match certificate host
		// names the same way OkHttp requests do.
		final HostnameVerifier verifier = new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				// 校验证书中的主机名
				return OkHostnameVerifier.INSTANCE.verify(hostname, session);
			}
		};

		HttpsURLConnection.setDefaultHostnameVerifier(verifier);
	}

	/**
	 * 发送请求
	 * @param params NameValuePair数组包装的请求参数
	 * @param url 完整的url路径
	 * @return
	 * @throws Exception
	 */
	public JSONObject sendAndWaitResponse(ArrayList<NameValuePair> params,
										  String url) throws Exception {
		// An empty format selects the form-encoded branch, and false means any signing error is
		// swallowed and the request goes out unsigned.
		return sendAndWaitResponse(params, url, "", false);
	}

	/**
	 * 发送请求
	 * @param params NameValuePair数组包装的请求参数
	 * @param url 完整的url路径
	 * @param paramFormat 请求参数的格式
	 * @param isThrowOutSignException 是否需要抛出生成Sign的异常
	 * @return
	 * @throws Exception
	 */
	public JSONObject sendAndWaitResponse(ArrayList<NameValuePair> params,
										  String url, String paramFormat, boolean isThrowOutSignException)
			throws Exception {
		// Only spaces are escaped; every other character is passed on unchanged.
		url = url.replaceAll(" ", "%20");
		FormBody.Builder paramList = new FormBody.Builder();
		String api_name = "";
		Request.Builder builder = new Request.Builder();
		//指定Content-type类型
		if (!TextUtils.isEmpty(paramFormat) && paramFormat.equals("application/json")) {
			FormBody.Builder builder1 = new FormBody.Builder();
			for (NameValuePair param : params) {
				builder1.add(param.getName(), param.getValue());
			}

			MediaType type = MediaType.parse(paramFormat);
			// putOpt skips pairs with a null value, and a repeated name keeps its last value, so
			// params a=1, a=2 give {"a":"2"}.
			JSONObject j = new JSONObject();
			for (NameValuePair p : params) {
				j.putOpt(p.getName(), p.getValue());
			}
			RequestBody requestBody
					= RequestBody.create(type, j.toString());
			// This branch adds no api_name and no sign to the URL.
			builder.url(url).header("Content-type", paramFormat).post(requestBody);
		} else {
			for (NameValuePair param : params) {
				paramList.add(param.getName(), param.getValue());
				// Builds a list of names, e.g. a=1, b=2 give "a;b;", and the trim below turns it
				// into "a;b".
				api_name += param.getName() + ";";
			}
			if (!TextUtils.isEmpty(api_name)) {
				api_name = api_name.substring(0, api_name.length() - 1);
			}

			RequestBody requestBody = paramList.build();

			// The names are joined with '&', so ...?x=1 becomes ...?x=1&api_name=a;b.
			if (url.contains(".video.example")) {
				url = url + "&api_name=" + api_name;
			}

			// HttpUrl.parse returns null for a URL it cannot parse, and the newBuilder call then
			// throws NullPointerException.
			HttpUrl parsedUrl = HttpUrl.parse(url);
			HttpUrl.Builder urlBuilder = parsedUrl.newBuilder();
			//添加sign
			if (url.contains(".video.example")) {
				try {
					// The signature covers the query, including the api_name just appended,
					// together with the body parameters, and is then added as a separate sign
					// query parameter.
					String sign = EncryptUtils.sign(parsedUrl.query(), params);
					urlBuilder.addQueryParameter("sign", sign);
				} catch (IllegalArgumentException e) {
					// The IllegalArgumentException is rethrown only on request; otherwise the
					// request is sent without sign.
					if (isThrowOutSignException) {
						throw e;
					}
				}
			}

			builder.url(urlBuilder.build())
					.header("Content-type", "application/x-www-form-urlencoded")
					.header("Charset", "UTF-8")
					.post(requestBody);
		}

		// attach runs on the builder before build(), so whatever it adds becomes part of this
		// request and of every resend.
		mVerifier.get().attach(builder);

		Request request = builder.build();

		OkHttpClient.Builder okHttpClient =
				CoreConfig.newBuilder()
						.cookieJar(new CookieJarImpl())//cookie持久化
						.connectTimeout(CONNECTTIMEOUT, TimeUnit.MILLISECONDS)
						.readTimeout(READTIMEOUT, TimeUnit.MILLISECONDS);

		// Every URI is routed through the one detected proxy. connectFailed ignores failures, so
		// OkHttp gets no other route from this selector.
		if (mProxy != null) {
			okHttpClient.proxySelector(new ProxySelector() {
				@Override
				public List<Proxy> select(URI uri) {
					List<Proxy> proxies = new ArrayList<Proxy>();
					proxies.add(mProxy);
					return proxies;
				}


				@Override
				public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

				}
			});
		}

		OkHttpClient client = okHttpClient.build();

		// The Verifier may call back on another thread. A latch of count 1 lets this thread block
		// until either execute or fail has recorded its state.
		final ExecutionResult result = new ExecutionResult();
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		Call call = client.newCall(request);
		// execute blocks this thread. A network failure throws here, before the try, so there is
		// no response for the finally block to close.
		Response okhttpResponse = call.execute();
		try {
			// A true result means the verifier has taken the response over, and the outcome comes
			// through the callbacks. A false result lets the body be read normally.
			boolean passed = mVerifier.get().verify(okhttpResponse, call,
					new IExecution() {

						@Override
						public void execute() {
							result.setSuccess();
							countDownLatch.countDown();
						}

						@Override
						public void fail(Exception e) {
							result.setFailure(e);
							countDownLatch.countDown();
						}

					});

			if (passed) {
				try {
					countDownLatch.await();
				} catch (InterruptedException e) {
					// Interruption is reported as an Exception with no message.
					throw new Exception();
				}

				// 1: 校验通过后重新请求, 2: 校验失败
				if (result.getState() == 1) {
					// State 1 resends with the same parameters. In the form branch, url at this
					// point already carries the api_name appended above.
					return sendAndWaitResponse(params, url, paramFormat, isThrowOutSignException);

				} else if (result.getState() == 2) {

					throw result.getException();
				}
			}

			// The body is read before the status check so an error reply's text can go into the
			// ServerException.
			String res = convertStream2String(okhttpResponse.body().byteStream());
			LogUtils.info("HttpManager", "response url: " + url + "\n" + "response str: " + res);

			int status = okhttpResponse.code();

			// Only 200 and 304 pass. For example, 302 or 500 throws with the status, the body and
			// api_name.
			if (status != 200 && status != 304) {
				throw new ServerException(okhttpResponse.code(), res, api_name);
			}

			// Throws JSONException when the body is not a JSON object, e.g. a plain-text or array
			// reply.
			JSONObject response = new JSONObject(res);

			return response;
		} finally {

			// Runs on every exit, including the resend return and any thrown exception, so the
			// first response is closed before the caller continues.
			if (okhttpResponse.body() != null) {
				okhttpResponse.close();
			}

		}

	}

	/**
	 * 发送请求,用于post一个jsonobject
	 * @param jsonParam jsonObject包装的请求参数
	 * @param url 完整的url路径
	 * @return 后台返回的原始字符串
	 * @throws Exception
	 */
	public String sendAndWaitResponse(JSONObject jsonParam,
									  String url) throws Exception {
		// This overload neither attaches the verifier nor signs the request; it returns the body
		// text unparsed.
		url = url.replaceAll(" ", "%20");

		String json = jsonParam.toString();
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

		Request.Builder builder = new Request.Builder();
		builder.url(url)
				.header("Content-type", "application/x-www-form-urlencoded")
				.header("Charset", "UTF-8")
				.post(requestBody);

		Request request = builder.build();

		OkHttpClient.Builder okHttpClient =
				CoreConfig.newBuilder()
						.cookieJar(new CookieJarImpl())//cookie持久化
						.connectTimeout(CONNECTTIMEOUT, TimeUnit.MILLISECONDS)
						.readTimeout(READTIMEOUT, TimeUnit.MILLISECONDS);

		if (mProxy != null) {
			okHttpClient.proxySelector(new ProxySelector() {
				@Override
				public List<Proxy> select(URI uri) {
					List<Proxy> proxies = new ArrayList<Proxy>();
					proxies.add(mProxy);
					return proxies;
				}


				@Override
				public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

				}
			});
		}

		OkHttpClient client = okHttpClient.build();

		Call call = client.newCall(request);
		Response okhttpResponse = call.execute();

		okhttp3.ResponseBody responseBody = okhttpResponse.body();
		// The body is consumed before the status check, but a failing status throws a
		// ServerException with no code or body.
		String result = convertStream2String(responseBody.byteStream());
		LogUtils.info("HttpManager", "response url: " + url + "\n" + "response str: " + result);

		int status = okhttpResponse.code();

		if (status != 200 && status != 304) {
			throw new ServerException();
		}
		if (responseBody != null) responseBody.close();
		return result;
	}

	/**
	 * 发送get请求
	 * @param url 完整的url路径
	 * @param bOutputData bool值决定是否向返回的json中加入data字段
	 * @return
	 * @throws Exception
	 */
	public JSONObject sendAndWaitResponse(String url, boolean bOutputData)
			throws Exception {
		// Refreshes mProxy from the current network before the connection is opened with or
		// without it.
		detectProxy();
		JSONObject response = null;
		url = url.replaceAll(" ", "%20");

		URL urlget = new URL(url);
		HttpURLConnection connection;
		if (mProxy != null) {
			connection = (HttpURLConnection) urlget.openConnection(mProxy);
		} else {
			connection = (HttpURLConnection) urlget.openConnection();
		}
		connection.setConnectTimeout(CONNECTTIMEOUT);
		connection.setDoInput(true);
		connection.setRequestMethod("GET");

		// Asks the server to close the connection after this reply instead of keeping it alive.
		connection.setRequestProperty("Connection", "close");// 不需要保持连接 Keep-Live
		connection.setRequestProperty("Charset", "UTF-8");
		connection.setRequestProperty("accept", "*/*");

		connection.setReadTimeout(READTIMEOUT);

		connection.setRequestProperty("User-Agent", UserAgent.getUserAgent());

		// HttpURLConnection does not use the OkHttp cookie jar, so the cookie string from
		// CookieProvider is attached by hand.
		String cookie = CookieProvider.getInstance().getCookie();
		if (!TextUtils.isEmpty(cookie)) {
			connection.addRequestProperty("Cookie", cookie);
		}
		connection.connect();

		int status = connection.getResponseCode();

		if (status == 200 || status == 304) {

			InputStream retis = connection.getInputStream();

			String res = readInputStream(retis);

			LogUtils.info("HttpManager", "get url: " + url + "\n" + "get response: " + res);

			// bOutputData lets a reply that is not JSON through, e.g. a body of ok becomes
			// {"data":"ok"}; otherwise the body must parse as a JSON object.
			if (bOutputData) {
				response = new JSONObject();
				response.put("data", res);
			} else {
				response = new JSONObject(res);
			}

			connection.disconnect();
		} else {
			// Disconnects before throwing, so a failed request does not leave the connection open.
			connection.disconnect();
			throw new ServerException();
		}

		return response;
	}


	/**
	 * 暂用于发送日志,日志不关心返回值,也不处理异常
	 * @param url get请求的完整url
	 * @return
	 * @throws Exception
	 */
	public String sendAndWaitResponseForLog(String url) throws Exception {
		// The reply body is never read; on success the result is always the string "true".
		detectProxy();
		url = url.replaceAll(" ", "%20");

		Request.Builder rBuilder = new Request.Builder();
		rBuilder.url(url)
				.header("Content-type", "application/x-www-form-urlencoded")
				.header("Charset", "UTF-8")
				.header("accept", "*/*");

		Request request = rBuilder.build();

		OkHttpClient.Builder okclientbuilder =
				CoreConfig.newBuilder()
						.cookieJar(new CookieJarImpl())//cookie持久化
						.connectTimeout(CONNECTTIMEOUT, TimeUnit.MILLISECONDS)
						.readTimeout(READTIMEOUT, TimeUnit.MILLISECONDS);

		if (mProxy != null) {
			okclientbuilder.proxySelector(new ProxySelector() {
				@Override
				public List<Proxy> select(URI uri) {
					List<Proxy> proxies = new ArrayList<Proxy>();
					proxies.add(mProxy);
					return proxies;
				}


				@Override
				public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

				}
			});
		}

		OkHttpClient client = okclientbuilder.build();

		Call call = client.newCall(request);
		Response okhttpResponse = call.execute();
		ResponseBody responseBody = okhttpResponse.body();
		int status = okhttpResponse.code();


		if (status != 200 && status != 304) {
			throw new ServerException();
		}
		if (responseBody != null) responseBody.close();
		return "true";
	}

	/**
	 * Uses the shared client from CoreConfig.getOkHttpClient, so neither mProxy nor the timeouts
	 * above apply here. The body is drained and discarded before the status check.
	 */
	public String sendAndWaitResponseForLog(ArrayList<NameValuePair> params, String url) throws Exception {
		url = url.replaceAll(" ", "%20");
		Request.Builder rBuilder = new Request.Builder();
		FormBody.Builder paramList = new FormBody.Builder();
		for (NameValuePair param : params) {
			paramList.add(param.getName(), param.getValue());
		}
		FormBody requestBody = paramList.build();

		rBuilder.url(url)
				.header("Content-type", "application/x-www-form-urlencoded")
				.header("Charset", "UTF-8")
				.post(requestBody);

		Request request = rBuilder.build();

		OkHttpClient client = CoreConfig.getOkHttpClient();

		Call call = client.newCall(request);
		Response okhttpResponse = call.execute();
		ResponseBody response = okhttpResponse.body();
		IoUtils.convertStream2String(response.byteStream());


		int status = okhttpResponse.code();


		if (status != 200 && status != 304) {
			throw new ServerException();
		}

		IoUtils.close(response);
		return "true";
	}

	@SuppressWarnings("deprecation")
	private static NetworkInfo getNetworkInfo(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/**
	 * 转换字符串
	 * 
	 * @param is
	 * @return
	 */
	public static String convertStream2String(InputStream is) {
		// InputStreamReader uses the platform default charset, and readLine drops line breaks, so
		// a body of "a\nb" comes back as "ab".
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder result = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
		} catch (IOException e) {
			LogUtils.error(TAG, e.toString());
		} catch (OutOfMemoryError e) {
			LogUtils.error(TAG, e.toString());
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				LogUtils.error(TAG, e.toString());
			}
		}
		return result.toString();
	}

	/**
	 * Copies 1024-byte chunks and decodes them as UTF-8. A read error or OutOfMemoryError yields
	 * the bytes read so far, and an empty result means nothing could be read.
	 */
	public static String convertGzipStream2String(GZIPInputStream is) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				bo.write(buf, 0, len);
			}
		} catch (IOException e) {
			LogUtils.error(TAG, e.toString());
		} catch (OutOfMemoryError e) {
			LogUtils.error(TAG, e.toString());
		} finally {
			try {
				is.close();
				bo.close();
			} catch (IOException e) {
				LogUtils.error(TAG, e.toString());
			}
		}
		String str = "";
		try {
			str = new String(bo.toByteArray(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}

	/**
	 * Decodes with the platform default charset. After an IOException, the bytes read so far are
	 * still returned; after OutOfMemoryError, the result is "".
	 */
	private static String readInputStream(InputStream is) {
		ByteArrayOutputStream bo = null;
		byte[] buffer = new byte[1024];
		try {
			bo = new ByteArrayOutputStream();

			int readsize = 0;
			try {
				while ((readsize = is.read(buffer)) != -1) {
					bo.write(buffer, 0, readsize);
				}
				bo.close();
				is.close();
			} catch (IOException e) {
				LogUtils.error(TAG, e.toString());
			}

			String res = new String(bo.toByteArray());
			return res;
		} catch (OutOfMemoryError e) {
			System.gc();
			LogUtils.error(TAG, e.toString());
			return "";
		}
	}
}
