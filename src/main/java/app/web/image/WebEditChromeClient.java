/*
 * Links a WebView to WebEditActivity: page load progress drives the activity's progress bar, and
 * each file-chooser request from the page stores its callback on the activity and opens the
 * activity's image picker.
 */
package app.web.image;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ly.txb.ui.activity.webEdit.WebEditActivity;

public class WebEditChromeClient extends WebChromeClient {

    public final WebEditActivity activity;

    public WebEditChromeClient(WebEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setWebProgress(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        activity.filePathCallback = filePathCallback;

        WebEditActivity.openImagePicker(activity);

        // Returning true tells WebView the app will answer filePathCallback, so the activity must
        // call it, even with null, before the page can open another chooser.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        activity.uploadMessage = valueCallback;
        WebEditActivity.openImagePicker(activity);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {

        activity.uploadMessage = valueCallback;

        WebEditActivity.openImagePicker(activity);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

        activity.uploadMessage = valueCallback;

        WebEditActivity.openImagePicker(activity);
    }
}
