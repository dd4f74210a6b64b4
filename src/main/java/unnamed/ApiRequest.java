/*
 * Sends a signed POST request over a shared OkHttp client and returns the outcome to Volley-style
 * listeners on the main thread. post builds a header JSON from NetParamsUtils, adds a timestamp
 * and a signature computed over it, and puts the whole JSON into one request header. A non-null
 * params object is wrapped in an outer object, encoded with EncodeUtils and sent as the body. The
 * response body is decoded and its numeric code field picks success or a StarbabaServerError. Each
 * outcome posts a log step and the listener call through ThreadHelper.postToMain.
 */
package unnamed;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.xmiles.sceneadsdk.base.net.NetParamsUtils;
import com.xmiles.sceneadsdk.base.net.StarbabaServerError;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.sceneadsdk.encode.EncodeUtils;
import com.xmiles.vipgift.StringDecoder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
	/**
	 * Log tag shared by logResponse and logError.
	 */
	protected static final String tag = StringDecoder.decode("");
	/**
	 * Created lazily by getClient and then reused by every post call.
	 */
	private static OkHttpClient client;

	/**
	 * Builds the client on first use with a 30-second connect timeout, the NetEventListener
	 * factory and retry on connection failure; later calls return the same instance.
	 */
	public static OkHttpClient getClient() {
		if (ApiRequest.client == null) {
			ApiRequest.client = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).eventListenerFactory(NetEventListener.factory()).retryOnConnectionFailure(true).build();
		}
		return ApiRequest.client;
	}

	public static void post(Context context, final String url, final JSONObject params, final com.android.volley.Response.Listener<JSONObject> listener, final com.android.volley.Response.ErrorListener errorListener) {
		final String paramsJson;
		final JSONObject jsonObject = NetParamsUtils.getHeaderJson(context);
		try {
			// The timestamp is put before sign is computed, so the signature covers it; the
			// signature is added afterwards and so is not part of the signed data.
			jsonObject.put(StringDecoder.decode(""), System.currentTimeMillis());
			final String sign = EncodeUtils.sign(jsonObject);
			jsonObject.put(StringDecoder.decode(""), sign);
		}
		catch (JSONException ex) {}
		paramsJson = jsonObject.toString();
		final Headers.Builder builder = new Headers.Builder();
		// addUnsafeNonAscii lets the JSON header value carry non-ASCII characters, which the plain
		// add method would reject.
		builder.addUnsafeNonAscii(StringDecoder.decode(""), paramsJson);
		final Request.Builder requestBuilder = new Request.Builder().url(url).headers(builder.build());
		// With null params no body is set, so the builder keeps OkHttp's default GET method.
		if (params != null) {
			final JSONObject bodyJson = new JSONObject();
			try {
				// The params are nested under one key of a fresh outer object rather than sent as
				// they are.
				bodyJson.put(StringDecoder.decode(""), params);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			// The body is the EncodeUtils-encoded text of the outer object, not raw JSON.
			requestBuilder.post(RequestBody.create(MediaType.parse(StringDecoder.decode("")), EncodeUtils.encode(bodyJson.toString())));
		}
		final Request request = requestBuilder.build();
		// enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below start off
		// the main thread and each listener call is moved to the main thread.
		getClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException exception) {
				// With a null errorListener the failure is dropped without logging.
				if (errorListener != null) {
					ThreadHelper.postToMain(() -> {
						ApiRequest.logError(call, paramsJson, params, exception);
						errorListener.onErrorResponse(new VolleyError(exception.getMessage()));
					});
				}
			}

			@Override
			public void onResponse(final Call call, final Response response) {
				try {
					final ResponseBody body = response.body();
					if (body != null) {
						// The body text is decoded with EncodeUtils before parsing; a decode
						// failure, a JSON parse failure or an IOException from body.string() lands
						// in the catch below.
						final JSONObject jsonObject = new JSONObject(EncodeUtils.decode(body.string()));
						final int code = jsonObject.optInt(StringDecoder.decode(""));
						// optInt returns 0 when the code field is missing, so a response without a
						// code field also takes the success path.
						if (code == 0) {
							if (listener != null) {
								ThreadHelper.postToMain(() -> {
									ApiRequest.logResponse(call, paramsJson, params, jsonObject);
									// The listener receives only the nested object under one key;
									// optJSONObject gives null when that key is absent or not an
									// object.
									listener.onResponse(jsonObject.optJSONObject(StringDecoder.decode("")));
								});
							}
						}
						else {
							// Any other code, such as 1 or -1, becomes a StarbabaServerError
							// carrying that code and the response's message field.
							final String msg = jsonObject.optString(StringDecoder.decode(""));
							final StarbabaServerError serverError = new StarbabaServerError();
							serverError.setErrorCode(code);
							serverError.setMessage(msg);
							if (errorListener != null) {
								ThreadHelper.postToMain(() -> {
									ApiRequest.logResponse(call, paramsJson, params, jsonObject);
									errorListener.onErrorResponse(serverError);
								});
							}
						}
					}
					else {
						// A null body is reported as a ParseError wrapping a NullPointerException
						// that is created here, not thrown.
						final NullPointerException npe = new NullPointerException(StringDecoder.decode(""));
						final ParseError error = new ParseError(npe);
						error.setStackTrace(npe.getStackTrace());
						if (errorListener != null) {
							ThreadHelper.postToMain(() -> {
								ApiRequest.logError(call, paramsJson, params, npe);
								errorListener.onErrorResponse(error);
							});
						}
					}
				}
				catch (Exception e) {
					if (LogUtils.isLogEnable()) {
						e.printStackTrace();
					}
					final ParseError error = new ParseError(e);
					error.setStackTrace(e.getStackTrace());
					if (errorListener != null) {
						ThreadHelper.postToMain(() -> {
							ApiRequest.logError(call, paramsJson, params, e);
							errorListener.onErrorResponse(error);
						});
					}
				}
			}
		});
	}

	/**
	 * Logs only when LogUtils logging is enabled: the method, URL, raw params, the header JSON
	 * string and the decoded response, between marker lines.
	 */
	private static void logResponse(final Call call, final String paramsPartEncoded, final JSONObject rawParams, final JSONObject response) {
		if (LogUtils.isLogEnable()) {
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode(""));
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode(""));
			final Request request = call.request();
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode("") + request.method());
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode("") + request.url());
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode("") + ((rawParams == null) ? "" : rawParams.toString()));
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode("") + paramsPartEncoded);
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode("") + response);
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode(""));
		}
	}

	/**
	 * Same layout as logResponse, with the exception message in place of the response.
	 */
	private static void logError(final Call call, final String paramsPartEncoded, final JSONObject rawParams, final Exception e) {
		if (LogUtils.isLogEnable()) {
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode(""));
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode(""));
			final Request request = call.request();
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode("") + request.method());
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode("") + request.url());
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode("") + ((rawParams == null) ? "" : rawParams.toString()));
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode("") + paramsPartEncoded);
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode("") + e.getMessage());
			LogUtils.logv(ApiRequest.tag, StringDecoder.decode(""));
		}
	}
}
