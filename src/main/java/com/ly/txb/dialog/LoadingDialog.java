/*
 * A progress-only dialog fragment: no title, a transparent window and a bare ProgressBar as
 * content, and it does not close on touches outside it.
 */
package com.ly.txb.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * 加载数据时的进度框
 */
public class LoadingDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the no-title style applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is non-null only while the fragment shows as a dialog; requireNonNull makes
        // any other use fail here at once.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only outside touches are turned off, so the back key can still cancel it.
        getDialog().setCanceledOnTouchOutside(false);
        return new ProgressBar(inflater.getContext());
    }
}
