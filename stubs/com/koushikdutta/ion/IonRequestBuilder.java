// Stand-in for the HTTP request library's request builder the app calls as IonRequestBuilder:
// load(url), setBodyParameters(form fields), then asString() for a text reply or write(File) to
// download into a file, then setCallback(callback).
// Real HTTP with HttpURLConnection on a background thread: the fields are POSTed as
// application/x-www-form-urlencoded UTF-8 (GET when there are none); the callback runs on the
// main thread with (null, reply text), (null, written File) or (exception, null), a non-2xx
// status counting as a failure.
package com.koushikdutta.ion;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.koushikdutta.async.future.FutureCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class IonRequestBuilder {
    private String url;
    private Map<String, List<String>> fields;
    private File target;

    public IonRequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    /** Accepted for the callers' sake; they show and dismiss the dialog themselves. */
    public IonRequestBuilder progressDialog(ProgressDialog dialog) {
        return this;
    }

    public IonRequestBuilder setBodyParameters(Map<String, List<String>> fields) {
        this.fields = fields;
        return this;
    }

    /** The reply is to be handed over as text. */
    public IonRequestBuilder asString() {
        target = null;
        return this;
    }

    /** The reply is to be written into {@code file}, which is handed over. */
    public IonRequestBuilder write(File file) {
        target = file;
        return this;
    }

    /** Sends the request; {@code callback} is told on the main thread. */
    public void setCallback(FutureCallback callback) {
        final String url = this.url;
        final Map<String, List<String>> fields = this.fields;
        final File target = this.target;
        new Thread(() -> {
            Object result = null;
            Exception error = null;
            try {
                result = fetch(url, fields, target);
            } catch (Exception e) {
                error = e;
                if (target != null) {
                    target.delete();
                }
            }
            final Object r = result;
            final Exception ex = error;
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(ex, r));
        }, "http-request").start();
    }

    private static Object fetch(String url, Map<String, List<String>> fields, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            if (fields != null && !fields.isEmpty()) {
                byte[] body = encode(fields).getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = conn.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = conn.getInputStream();
                 OutputStream out = target != null ? new FileOutputStream(target) : new ByteArrayOutputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                if (target != null) {
                    return target;
                }
                return ((ByteArrayOutputStream) out).toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(Map<String, List<String>> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            for (String value : field.getValue()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            }
        }
        return sb.toString();
    }
}
