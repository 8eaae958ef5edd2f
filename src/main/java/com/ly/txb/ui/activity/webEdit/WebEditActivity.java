/*
 * Hosts a WebView editor page with JavaScript and DOM storage on, and an ImageSaver bridge named
 * "android" that also receives the page title. initBundle reads url and title from the "bundle"
 * extra, and initListener sets up the view and loads the page. When the page asks for a file,
 * openImagePicker starts a system chooser. onActivityResult then passes the chosen image to
 * whichever pending callback is set and clears it.
 */
package com.ly.txb.ui.activity.webEdit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ly.txb.R;
import com.ly.txb.ui.BaseActivity;
import com.ly.txb.widget.LollipopFixedWebView;
import com.ly.txb.widget.WebProgress;

import app.web.image.ImageSaver;
import app.web.image.WebEditChromeClient;

/** The template editor: the editor page of the bundle's "url", with ImageSaver as its JavaScript bridge "android". */
@SuppressLint("SetJavaScriptEnabled")
public class WebEditActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    public static final int REQUEST_PICK_IMAGE = 1101;
    /**
     * Set in initBundle, so it points to the most recently created editor.
     */
    public static WebEditActivity instance;

    public String url;
    public String title;
    public LollipopFixedWebView webView;
    public WebProgress progressBar;
    /**
     * Pending file-chooser callbacks; onActivityResult answers each one once and then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public ValueCallback<Uri> uploadMessage;

    /**
     * Allows any image type from openable sources; the result comes back under REQUEST_PICK_IMAGE.
     */
    public static void openImagePicker(WebEditActivity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK_IMAGE);
    }

    @Override
    public void initBundle() {
        instance = this;
        layoutId = R.layout.activity_web_edit;
        // Without the "bundle" extra, url and title stay null: nothing is loaded and the title is
        // empty.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("bundle_web_top_txt_str");
        }
    }

    @Override
    public void setupTitleText(TextView textView) {
        textView.setText(title);
    }

    @Override
    public void initListener() {
        progressBar = findViewById(R.id.web_progress);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Page scripts reach ImageSaver as window.android; it gets the title read from the bundle.
        webView.addJavascriptInterface(new ImageSaver(this, title), "android");
        webView.setWebChromeClient(new WebEditChromeClient(this));
        webView.setWebViewClient(new WebViewClient());
        // A missing url leaves the WebView blank instead of failing.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        // A cancelled pick, or a result with no data, gives null, so the page learns that no file
        // was chosen.
        Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(picked == null ? null : new Uri[]{picked});
            // Clearing the callback stops it from being answered twice on a later result.
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(picked);
            uploadMessage = null;
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released with the
        // activity.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void initLayout() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackKeyPressed() {
    }
}
