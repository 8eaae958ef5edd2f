// Stands in for RxHttp (not served): a request whose answer is an rxjava3 Observable<String> of the body,
// fetched with HttpURLConnection on Schedulers.io() and delivered on the main thread, sent to the address
// RequestFactory.reroute gives.
package http.client.request;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpRequest {
    public final Param param = new Param();
    private final String method;
    private final String url;

    HttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Observable<String> asString() {
        return Observable.fromCallable(this::execute)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private String execute() throws IOException {
        boolean post = "POST".equals(method);
        String query = param.encode();
        // Unlike RxHttp, which requests the url it was given, this stub sends the request to
        // whatever address reroute returns, so the txb.server property can send every call to
        // another server.
        String target = RequestFactory.reroute(url);
        if (!post && !query.isEmpty()) {
            target += (target.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                // A status outside 2xx fails the Observable with a plain IOException in this stub,
                // whereas RxHttp reports it with an exception type of its own that carries the
                // status code.
                throw new IOException("HTTP " + code + " for " + target);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The request's parameters: the query of a GET, the form body of a POST. */
    public static final class Param {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Param addAll(Map<String, ?> map) {
            values.putAll(map);
            return this;
        }

        String encode() throws IOException {
            StringBuilder out = new StringBuilder();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (out.length() > 0) {
                    out.append('&');
                }
                Object value = entry.getValue();
                out.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
            return out.toString();
        }
    }
}
