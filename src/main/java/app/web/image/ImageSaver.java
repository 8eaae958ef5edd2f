/*
 * Downloads an image or zip file requested by the web page's JavaScript, saves it under DCIM and
 * reports the result. getPic_iOS stores the URL and file name in static fields and starts
 * downloadTask on a new thread; the task opens an HTTP connection, builds a file name and calls
 * saveImage, which writes the file and sets statusMessage; resultHandler then shows a toast and,
 * for a saved image, opens ShareActivity with the saved path. All download state is static, so it
 * is shared by every instance and touched by both the worker thread and the handler. The two other
 * bridge methods open the login or VIP screens.
 */
package app.web.image;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ly.txb.R;
import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.activity.openVip.OpenVipActivity;
import com.ly.txb.ui.activity.share.ShareActivity;
import com.ly.txb.ui.activity.webEdit.WebEditActivity;

import org.greenrobot.eventbus.EventBus;

import app.util.EventReporter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageSaver {

    /**
     * Both are set during a download; savedPath is later handed to ShareActivity.
     */
    public static String savedName;
    public static String savedPath;

    /**
     * imageUrl also acts as a guard: getPic_iOS skips a URL equal to it, and resultHandler clears
     * it after each attempt, so the same URL can be fetched again only once the previous result is
     * handled.
     */
    public static String imageUrl;
    public static String imageName;
    /**
     * resultHandler compares this by value against the failure text, so every success path must
     * replace it with a different message.
     */
    public static String statusMessage = "图片保存失败！";

    public static Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            //每次下载前重置为失败状态
            statusMessage = "图片保存失败！";
            try {

                // With an empty URL no connection is made, but the handler still gets a message
                // and shows the failure toast.
                if (!TextUtils.isEmpty(imageUrl)) {
                    URL imgUrl = new URL(imageUrl);
                    //开启连接
                    HttpURLConnection connection = (HttpURLConnection) imgUrl.openConnection();
                    connection.setRequestMethod("GET");
                    //网络连接超时时间
                    connection.setConnectTimeout(20 * 1000);
                    //从inputstream中读取数据的时间
                    connection.setReadTimeout(20 * 1000);
                    //建立实际的连接
                    connection.connect();
                    // The name is a fixed prefix, the user id, the current millis and an
                    // extension, e.g. user 42 at millis 1000 gives the prefix plus "421000.png";
                    // any name without ".zip" is saved as .png whatever its real format.
                    if (imageName.contains(".zip")) {
                        savedName = "PicXB" + PicApplication.instance.userInfo.getId() + System.currentTimeMillis() + ".zip";
                    } else {
                        savedName = "PicXB" + PicApplication.instance.userInfo.getId() + System.currentTimeMillis() + ".png";
                    }
                    saveImage(connection, savedName);
                }

            } catch (IOException e) {
                statusMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each run sends exactly one message, whether or not the save worked.
            resultHandler.sendMessage(resultHandler.obtainMessage());
        }
    };

    @SuppressLint("HandlerLeak")
    public static Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {

            // Clearing the URL lets the same image be requested again.
            imageUrl = null;

            if (statusMessage.equals("图片保存失败！")) {
                Toast.makeText(PicApplication.instance, statusMessage, Toast.LENGTH_SHORT).show();
            } else {
                // Zip downloads get a fixed toast; a saved image also opens ShareActivity with
                // savedPath, using WebEditActivity.instance as the context.
                if (!imageName.contains(".zip")) {

                    Toast.makeText(PicApplication.instance, statusMessage, Toast.LENGTH_SHORT).show();

                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(WebEditActivity.instance, ShareActivity.class);
                    bundle.putString("file_str", savedPath);
                    intent.putExtra("bundle", bundle);
                    WebEditActivity.instance.startActivity(intent);

                } else {
                    Toast.makeText(PicApplication.instance, "压缩文件已成功保存到files/DCIM", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    public static void saveImage(HttpURLConnection connection, String name) throws IOException {
        // On Android 10 and later the file is first written to the app-specific DCIM folder and
        // images are then copied into MediaStore under DCIM, while zip files stay only in the app
        // folder; older versions write straight to public DCIM and start a media scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            savedPath = WebEditActivity.instance.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + name;
            File file = new File(savedPath);

            if (copyStream(connection.getInputStream(), file)) {

                if (!imageName.contains(".zip")) {

                    // The MIME type is guessed from the file name's extension.
                    String mimeType = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
                    String displayName = file.getName();

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    // RELATIVE_PATH puts the new entry under DCIM in shared storage.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                    ContentResolver contentResolver = PicApplication.instance.getContentResolver();
                    Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    // If the insert fails, the copy in the app folder remains but the failure
                    // message is shown.
                    if (imageUri == null) {
                        statusMessage = "图片保存失败！";
                    } else {
                        try {
                            OutputStream os = contentResolver.openOutputStream(imageUri);
                            InputStream is = new FileInputStream(file);
                            FileUtils.copy(is, os);
                            is.close();
                            os.close();
                            statusMessage = "图片已成功保存到/DCIM";
                        } catch (IOException e) {
                            statusMessage = "图片保存失败！";
                            e.printStackTrace();
                        }
                    }
                } else {
                    statusMessage = "压缩文件已成功保存到files/DCIM";
                }
            }
        } else {

            savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + name;
            File file = new File(savedPath);

            // If copyStream fails, statusMessage keeps the failure text set by the task.
            if (copyStream(connection.getInputStream(), file)) {
                new MediaScanner(WebEditActivity.instance, savedPath);
                // A zip also gets the image message here, but resultHandler decides by imageName,
                // so it still shows the zip toast.
                statusMessage = "图片已成功保存到/DCIM";
            }
        }
    }

    /**
     * Held weakly and read on each bridge call.
     */
    public WeakReference<FragmentActivity> activityRef;
    public String pageTag;

    /**
     * The tag is reported with each analytics event.
     */
    public ImageSaver(FragmentActivity activity, String tag) {
        activityRef = new WeakReference<>(activity);
        this.pageTag = tag;
    }

    /**
     * Bridge call from the page: logs the download and page-source events, shows a tip toast and
     * opens LoginActivity.
     */
    @JavascriptInterface
    public void jumpToLogin_iOS(String data) {
        EventReporter.onEvent(activityRef.get(), "Download", pageTag);
        EventReporter.onEvent(PicApplication.instance, "down_img", PicApplication.pageSource + "-" + pageTag);
        Toast.makeText(activityRef.get(), R.string.text_click_download_tips, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activityRef.get(), LoginActivity.class);
        activityRef.get().startActivity(intent);
    }

    @JavascriptInterface
    public void appPay_iOS(String data) {

        EventReporter.onEvent(activityRef.get(), "Download", pageTag);
        EventReporter.onEvent(activityRef.get(), "Paypage", pageTag);
        EventReporter.onEvent(PicApplication.instance, "down_img", PicApplication.pageSource + "-" + pageTag);

        // For a user who is not a VIP, a user-info refresh is posted through EventBus before the
        // VIP page opens.
        if (PicApplication.instance.userInfo.getIs_vip() != 1) {
            EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_get_user_info",
                    PicApplication.instance.userInfo.getToken(), null));
        }
        Intent intent = new Intent(activityRef.get(), OpenVipActivity.class);
        activityRef.get().startActivity(intent);
    }

    @JavascriptInterface
    public void getPic_iOS(String url) {

        // A null URL, or one equal to the URL still in progress, starts nothing.
        if (url != null) {
            if (!url.equals(imageUrl)) {

                EventReporter.onEvent(activityRef.get(), "Download", pageTag);
                EventReporter.onEvent(PicApplication.instance, "down_img", PicApplication.pageSource + "-" + pageTag);

                imageUrl = url;
                // The name is the text after the last slash, e.g. ".../a/b.zip" gives "b.zip"; it
                // decides zip or png handling throughout.
                imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);

                new Thread(downloadTask).start();
            }
        }
    }

    /**
     * Copies in 1024-byte chunks and returns true only after all bytes are written and flushed; an
     * IOException returns false and may leave a partial file. The output, the raw input and its
     * buffered wrapper are closed separately, each error caught, so one failed close does not skip
     * the others.
     */
    public static boolean copyStream(InputStream is, File outputFile) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(is, 1024);
            out = new BufferedOutputStream(new FileOutputStream(outputFile), 1024);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
