/*
 * Loads the file named in the "bundle" extra into a preview with Glide and, when the share button
 * is clicked, sends it as an image stream through a chooser. Every outcome goes to one
 * ResultListener: an error when the path is missing, the file is gone or no app can take the
 * chooser, and success or cancel from the chooser's result.
 */
package com.ly.txb.ui.activity.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ly.txb.R;
import com.ly.txb.ui.BaseActivity;

import java.io.File;

import app.share.callback.ResultListener;
import app.share.callback.ShareError;
import app.share.callback.ShareListener;
import app.ui.toast.ToastResultListener;

/** Shows the image ImageSaver saved ("file_str") and shares it through the system's share sheet. */
public class ShareActivity extends BaseActivity implements View.OnClickListener, ShareListener {

    /**
     * Marks the chooser's result in onActivityResult; results with other codes are passed over.
     */
    public static final int REQUEST_SHARE = 1102;

    public String filePath;
    public ResultListener resultListener;

    @Override
    public void initBundle() {
        layoutId = R.layout.activity_share;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            filePath = bundle.getString("file_str");
        }
    }

    @Override
    public void setupTitleText(TextView textView) {
        textView.setText("分享");
    }

    @Override
    public void initListener() {
        // Created before the button gets its click listener, so onClick always finds it set.
        resultListener = new ToastResultListener(this, this);
        ImageView image = findViewById(R.id.share_image);
        // With no path there is no preview, but the button still works and reports the missing
        // file.
        if (filePath != null) {
            Glide.with(this).load(new File(filePath)).into(image);
        }
        findViewById(R.id.share_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked on every click, since the file may be gone after the screen opened; the message
        // shows "null" when no path was passed.
        if (filePath == null || !new File(filePath).exists()) {
            resultListener.onError(new ShareError("no file: " + filePath));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        // Shares a file Uri built straight from the path.
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        try {
            startActivityForResult(Intent.createChooser(send, "分享到"), REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            resultListener.onError(new ShareError(e.getMessage()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SHARE) {
            return;
        }
        // Any code other than RESULT_OK, including RESULT_CANCELED, counts as a cancel; data may
        // be null even on success.
        if (resultCode == RESULT_OK) {
            resultListener.onSuccess(data);
        } else {
            resultListener.onCancel();
        }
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
