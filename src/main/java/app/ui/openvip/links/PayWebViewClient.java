/*
 * Steers a payment WebView. URLs with the payment-page prefix are reloaded with a fixed Referer,
 * payment-app schemes go to installed apps through ACTION_VIEW intents, and every other URL is
 * loaded here with the same Referer. Both error callbacks swap in errorPage only when the
 * description matches one exact string. The stored context starts activities and shows the toast
 * and dialog, so it should be an Activity.
 */
package app.ui.openvip.links;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;

public class PayWebViewClient extends WebViewClient {


    /**
     * Shown through loadData as UTF-8 HTML when an error callback matches.
     */
    public String errorPage = "<html><body><h1>Page not find</h1></body></html>";
    public Context context;

    public PayWebViewClient(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only an exact match on the description replaces the page, and any other error keeps the
        // default handling.
        if ("net::ERR_INTERNET_DESCRIPTION".equals(description)){
            view.loadData(errorPage, "text/html", "UTF-8");
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // getDescription returns a CharSequence, so this equals only matches when it is a String
        // with the same text.
        if ("net::ERR_INTERNET_DESCRIPTION".equals(error.getDescription())){
            view.loadData(errorPage, "text/html", "UTF-8");
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书有误时取消加载
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("https://wx.tenpay.com")) {
            // On releases 4.4.3 and 4.4.4 the URL opens through a script redirect with the site
            // root as base URL, not through loadUrl with a header.
            if (Build.VERSION.RELEASE.equals("4.4.3") || Build.VERSION.RELEASE.equals("4.4.4")) {
                view.loadDataWithBaseURL("http://www.app.example", "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
            } else {
                HashMap<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "http://www.app.example");
                view.loadUrl(url, extraHeaders);
            }
            return true;
        }

        if (url.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // When no installed app handles the scheme this throws, and the catch shows the
                // toast.
                context.startActivity(intent);
            } catch (Exception e) {
                // 无法打开时提示
                Toast.makeText(context, "未检测到微信客户端，请安装后重试。", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                // The dialog offers to open the download page in a browser, or to dismiss.
                new AlertDialog.Builder(context)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", (dialog, which) -> {
                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                            context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                        }).setNegativeButton("取消", null).show();
            }
            return true;
        }


        // Any other URL, whatever its scheme, is loaded here with the Referer before the return
        // value is decided.
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "http://www.app.example");
        view.loadUrl(url, extraHeaders);

        // An https URL also starts with http, so every http or https URL returns true and any
        // other returns false.
        if (url.startsWith("http") || url.startsWith("https")) {
            return true;
        } else {
            return false;
        }
    }
}
