/*
 * Covers the WebView editor, the JavaScript bridge it exposes under the name "android", and the
 * share screen a saved image is handed to. Each test first logs in through TestSupport.login, then
 * opens WebEditActivity with a bundle holding the page URL and title. The first test follows one
 * image from the bridge's getPic_iOS into the app's external DCIM folder and a MediaStore row,
 * then through ShareActivity's chooser to the success toast. The second checks zips, failed
 * downloads, and the bridge's login and pay calls. The third checks the file chooser's answers and
 * the share screen's cancel and missing-file toasts.
 */
package com.ly.txb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.activity.openVip.OpenVipActivity;
import com.ly.txb.ui.activity.share.ShareActivity;
import com.ly.txb.ui.activity.webEdit.WebEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.web.image.ImageSaver;

/** The editor (WebEditActivity) and its page's bridge ImageSaver; sharing the saved image (ShareActivity). */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    static final String PAGE = "https://app.templates.example/h5/editor.html?template_id=5001&from=android";
    /**
     * Collects EventBus events in the one test that registers it.
     */
    final TestSupport.MainEvents events = new TestSupport.MainEvents();

    @After
    public void unregister() {
        // Unregistering after each test keeps this subscriber from receiving events posted by a
        // later test.
        EventBus.getDefault().unregister(events);
    }

    /**
     * The "url" key sets the page that is loaded and "bundle_web_top_txt_str" sets the title.
     * setup() takes the activity through create, start and resume.
     */
    static WebEditActivity openEditor() {
        Bundle bundle = new Bundle();
        bundle.putString("url", PAGE);
        bundle.putString("bundle_web_top_txt_str", "春节祝福海报");
        return Robolectric.buildActivity(WebEditActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
    }

    /**
     * Returns the object the activity registered with addJavascriptInterface under "android", the
     * same one the page's scripts call.
     */
    static ImageSaver bridge(WebEditActivity editor) {
        return (ImageSaver) shadowOf(editor.webView).getJavascriptInterface("android");
    }

    /**
     * Returns as soon as any toast exists. A caller expecting a second toast must reset
     * ShadowToast first, or the older one satisfies the wait.
     */
    static String awaitToast() {
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void editorPageSavesAnImageThroughItsBridgeAndItIsShared() throws Exception {
        UserInfoBean user = TestSupport.login("editor");
        WebEditActivity editor = openEditor();
        assertEquals(PAGE, shadowOf(editor.webView).getLastLoadedUrl());
        assertTrue(editor.webView.getSettings().getJavaScriptEnabled());
        assertEquals("春节祝福海报", editor.titleTextView.getText().toString());
        // The chrome client is called directly: progress 40 shows the bar at 40, and 100 hides it.
        WebChromeClient chrome = shadowOf(editor.webView).getWebChromeClient();
        chrome.onProgressChanged(editor.webView, 40);
        assertEquals(40, editor.progressBar.getProgress());
        assertEquals(View.VISIBLE, editor.progressBar.getVisibility());
        chrome.onProgressChanged(editor.webView, 100);
        assertEquals(View.GONE, editor.progressBar.getVisibility());

        // Saving a PNG through the bridge both toasts the DCIM path and starts the share screen.
        // TestSupport.started returns that intent.
        bridge(editor).getPic_iOS(TestSupport.server().baseUrl() + "/img/t101.png");
        Intent share = TestSupport.started(editor);
        assertEquals("图片已成功保存到/DCIM", ShadowToast.getTextOfLatestToast());
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getBundleExtra("bundle").getString("file_str"));
        assertEquals(editor.getExternalFilesDir(Environment.DIRECTORY_DCIM), saved.getParentFile());
        // The name is PicXB, the user's id, a 13-digit number (the length of a current millisecond
        // timestamp), then .png.
        assertTrue(saved.getName(), saved.getName().matches("PicXB" + user.getId() + "\\d{13}\\.png"));
        assertTrue(saved.length() > 100);
        // The save also inserts a MediaStore row whose display name matches the file and whose
        // relative path is DCIM.
        ContentValues row = shadowOf(PicApplication.instance.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getName(), row.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals(Environment.DIRECTORY_DCIM, row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));

        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        shareScreen.findViewById(R.id.share_button).performClick();
        // The share button starts a chooser for a result. Its wrapped intent is ACTION_SEND with
        // the saved file's Uri as the stream.
        Intent chooser = shadowOf(shareScreen).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A RESULT_OK from the chooser is reported as a successful share.
        shadowOf(shareScreen).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeSavesZipsWithoutSharingReportsFailuresAndSendsToLoginOrPay() throws Exception {
        UserInfoBean user = TestSupport.login("bridge");
        EventBus.getDefault().register(events);
        WebEditActivity editor = openEditor();
        ImageSaver saver = bridge(editor);

        // A zip is saved under a .zip name with its own toast and opens no share screen. Its name
        // and path are read from ImageSaver's static fields.
        saver.getPic_iOS(TestSupport.server().baseUrl() + "/img/t102.zip");
        assertEquals("压缩文件已成功保存到files/DCIM", awaitToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(ImageSaver.savedName.matches("PicXB" + user.getId() + "\\d{13}\\.zip"));
        assertTrue(new File(ImageSaver.savedPath).length() > 100);

        // Cleared so awaitToast waits for the failure toast rather than returning the zip one.
        ShadowToast.reset();
        saver.getPic_iOS(TestSupport.server().baseUrl() + "/img/missing.jpg");
        assertEquals("图片保存失败！", awaitToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Sending the page's login request toasts the download tip and opens LoginActivity.
        saver.jumpToLogin_iOS("");
        assertEquals(editor.getString(R.string.text_click_download_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // a user who is not VIP (is_vip 0) asks for fresh user info on the way to the VIP page
        saver.appPay_iOS("");
        assertEquals(OpenVipActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The event is tagged for the main screen's user-info request and carries the logged-in
        // user's token.
        assertEquals("event_bus_str_app_main_get_user_info", events.list.get(0).getFrom());
        assertEquals(user.getToken(), events.list.get(0).getToken());
    }

    @Test
    public void fileChooserHandsThePickedImageToThePageAndShareOutcomesAreToasted() throws Exception {
        TestSupport.login("chooser");
        WebEditActivity editor = openEditor();
        WebChromeClient chrome = shadowOf(editor.webView).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        assertTrue(chrome.onShowFileChooser(editor.webView, answers::add, null));
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        Intent get = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // A RESULT_OK carrying data answers the callback with an array holding that one Uri. The
        // RESULT_CANCELED below answers with null.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked/7")));
        chrome.onShowFileChooser(editor.webView, answers::add, null);
        picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // Each chooser round answers exactly once, giving two answers for the two requests.
        assertEquals(2, answers.size());
        assertArrayEquals(new Uri[]{Uri.parse("content://media/picked/7")}, answers.get(0));
        assertNull(answers.get(1));

        // ShareActivity is opened directly with a file path, without going through the editor.
        File image = new File(editor.getCacheDir(), "PicXB1.png");
        assertTrue(image.createNewFile());
        Bundle bundle = new Bundle();
        bundle.putString("file_str", image.getPath());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
        share.findViewById(R.id.share_button).performClick();
        // Cancelling the chooser is reported with the cancel toast.
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(image.delete());
        // With the file deleted, the share button reports failure and starts no chooser.
        share.findViewById(R.id.share_button).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivityForResult());
    }
}
