// Stands in for RxHttp (its generated RxHttp class is lost; the library is not served): the factory of the
// app's requests, RxHttp.get(url, formatArgs) and RxHttp.postForm(url).
package http.client.request;

import java.util.regex.Matcher;

public final class RequestFactory {
    private RequestFactory() {
    }

    /** A GET request; args are format arguments when the url holds %s. */
    public static HttpRequest create(String url, Object... args) {
        // Formats only when %s appears; RxHttp formats whenever arguments are given.
        return new HttpRequest("GET", url.contains("%s") ? String.format(url, args) : url);
    }

    /** A form POST (application/x-www-form-urlencoded). */
    public static HttpRequest postForm(String url) {
        return new HttpRequest("POST", url);
    }

    /**
     * The setting: the system property `txb.server` (e.g. http://127.0.0.1:8099), when set, replaces scheme, host
     * and port of the url (path and query stay); unset, the url is kept. Pages loaded in a WebView can use it too.
     */
    public static String reroute(String url) {
        String base = System.getProperty("txb.server");
        if (base == null || base.isEmpty()) {
            return url;
        }
        String address = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(address));
    }
}
