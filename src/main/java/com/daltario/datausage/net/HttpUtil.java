package com.daltario.datausage.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Plain HTTP GET and POST of text, with the answer handed to a listener.
 */
public class HttpUtil {
	private static final String TAG = "3gw.HttpUtil";

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * A request can block up to 15 s to connect and 30 s on each read.
	 */
	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 30000;

	/**
	 * The MIME type is sent as the Content-Type of a POST body and as the Accept of a GET.
	 */
	public enum DataFormat {
		CSV("text/csv"),
		JSON("application/json");

		private final String mimeType;

		DataFormat(String mimeType) {
			this.mimeType = mimeType;
		}
	}

	public static class HttpResult {
		/** true for a 2xx answer. */
		public boolean ok;
		/** The HTTP status, or -1 when no answer came. */
		public int statusCode;
		public String statusMsg;
		public String content;
	}

	public interface ResultListener {
		void onResultReceived(HttpResult result);
	}

	/**
	 * POSTs the body; when async, on a thread of its own, else on the caller's thread. The
	 * listener may be null.
	 */
	public static void post(final String url, final String body, final DataFormat dataFormat, boolean async,
			final ResultListener listener) {
		// The listener runs on the request's thread: a new one when async, else the caller's.
		run(new Runnable() {
			@Override
			public void run() {
				deliver(listener, request("POST", url, body, dataFormat));
			}
		}, async);
	}

	/**
	 * GETs the url, asking for the given format; when async, on a thread of its own.
	 */
	public static void get(final String url, final DataFormat dataFormat, boolean async, final ResultListener listener) {
		run(new Runnable() {
			@Override
			public void run() {
				deliver(listener, request("GET", url, null, dataFormat));
			}
		}, async);
	}

	private static void run(Runnable runnable, boolean async) {
		if (async)
			new Thread(runnable, "3GW HttpUtil").start();
		else
			runnable.run();
	}

	private static void deliver(ResultListener listener, HttpResult result) {
		if (listener != null)
			listener.onResultReceived(result);
	}

	/**
	 * Blocks the calling thread and never throws for I/O or runtime failures. Those come back as
	 * ok false, statusCode -1 and the exception text in statusMsg.
	 */
	static HttpResult request(String method, String url, String body, DataFormat dataFormat) {
		HttpResult result = new HttpResult();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.setRequestMethod(method);
			if (body != null) {
				byte[] bytes = body.getBytes(UTF8);
				connection.setDoOutput(true);
				// The charset named here matches the UTF-8 bytes written below.
				connection.setRequestProperty("Content-Type", dataFormat.mimeType + "; charset=utf-8");
				// Sets Content-Length and streams the body without buffering it again.
				connection.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			} else {
				connection.setRequestProperty("Accept", dataFormat.mimeType);
			}
			result.statusCode = connection.getResponseCode();
			result.statusMsg = connection.getResponseMessage();
			result.ok = result.statusCode >= 200 && result.statusCode < 300;
			// A non-2xx body comes from getErrorStream, which can be null; content is then null.
			InputStream in = result.ok ? connection.getInputStream() : connection.getErrorStream();
			result.content = in != null ? readAll(in) : null;
		} catch (IOException | RuntimeException e) {
			if (Log.isLoggable(TAG, Log.WARN))
				Log.w(TAG, String.format("%s %s failed: %s", method, url, e));
			result.ok = false;
			result.statusCode = -1;
			result.statusMsg = e.toString();
		} finally {
			// Runs on failure too, so the connection is released whatever happened.
			if (connection != null)
				connection.disconnect();
		}
		return result;
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads to end of stream, holding the whole body in memory before UTF-8 decoding.
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return new String(out.toByteArray(), UTF8);
		} finally {
			in.close();
		}
	}
}
