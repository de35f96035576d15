// Stand-in replacement of the xUtils 2 class of this name, written for this project
// (not the original library): sends requests with java.net.HttpURLConnection on a small
// pool of background threads and calls the RequestCallBack on the Android main thread.
// The JVM's standard proxy settings (http.proxyHost/http.proxyPort) route the requests.
// Nothing is cached.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    private static final ExecutorService EXECUTOR;

    static {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "HttpUtils");
                t.setDaemon(true);
                return t;
            }
        });
        pool.allowCoreThreadTimeOut(true);
        EXECUTOR = pool;
    }

    private final int timeout;
    private long cacheExpiry;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /** Stored only: responses are never cached. */
    public void configDefaultHttpCacheExpiry(long expiry) {
        this.cacheExpiry = expiry;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        // Each request ends only in onSuccess or onFailure. Unlike xUtils, onStart, onLoading and
        // onCancelled are never called, and send returns no HttpHandler to cancel the request
        // with.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                HttpException error = null;
                try {
                    body = execute(method, url, params);
                } catch (HttpException e) {
                    error = e;
                } catch (Exception e) {
                    String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                    error = new HttpException(msg);
                    error.initCause(e);
                }
                final String result = body;
                final HttpException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (callBack == null) return;
                        if (failure != null) {
                            callBack.onFailure(failure, failure.getMessage());
                        } else {
                            callBack.onSuccess(new ResponseInfo<T>((T) result));
                        }
                    }
                });
            }
        });
    }

    private String execute(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        boolean post = method == HttpRequest.HttpMethod.POST;
        String fullUrl = params == null ? url : params.buildUrl(url, !post);
        HttpURLConnection conn = (HttpURLConnection) new URL(escape(fullUrl)).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            conn.setRequestMethod(method.name());
            // Only POST sends a body here, whereas xUtils attaches the body parameters as the
            // request entity for any method.
            if (post) {
                byte[] data = params == null ? new byte[0] : params.buildBody();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", params == null
                        ? "application/x-www-form-urlencoded; charset=UTF-8" : params.getContentType());
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                String reason = conn.getResponseMessage();
                // Here the status code reaches the callback only inside the message text, whereas
                // the xUtils HttpException also carries it as getExceptionCode().
                throw new HttpException(reason != null ? code + " " + reason : "HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                return new String(bytes.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Percent-encodes (as UTF-8) the characters a URL can't carry as they are: spaces, controls,
     * non-ASCII text and a few others. The app builds some URLs by plain concatenation of user
     * text (e.g. a court name in Chinese), which Android's own HttpURLConnection encodes this way.
     */
    private static String escape(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            i += Character.charCount(cp);
            if (cp > 0x20 && cp < 0x7f && "\"<>\\^`{|}".indexOf(cp) < 0) {
                sb.append((char) cp);
            } else {
                for (byte b : new String(Character.toChars(cp)).getBytes("UTF-8")) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            }
        }
        return sb.toString();
    }
}
