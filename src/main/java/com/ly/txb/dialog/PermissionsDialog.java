/*
 * Shows a non-cancelable dialog telling the user that a named permission is disabled. One button
 * opens this app's page in system settings and the other closes the dialog. The permission name
 * arrives through the "permissions_name" argument in onCreate and is held in a field. onCreateView
 * writes that name into the message when it inflates the layout and wires the buttons. onStart
 * then sizes the window to 70% of the usable screen width with wrapped height.
 */
package com.ly.txb.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ly.txb.R;

import java.util.Objects;

public class PermissionsDialog extends DialogFragment
{
    public String permissionsName;
    public TextView messageView;
    public TextView settingsButton;
    public TextView closeButton;

    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Not cancelable, so outside touches do not dismiss it; the back key is handled by the key
        // listener set in onCreateView.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogNotFull);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Stays null if the argument is missing, in which case the message below starts with
            // the text "null".
            permissionsName = arguments.getString("permissions_name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState)
    {
        // Dismisses on the back key's down event and returns true to consume it; other keys return
        // false and reach default handling.
        Objects.requireNonNull(getDialog()).setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dismiss();
                return true;
            }
            return false;
        });
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_permissions, container);
        messageView = view.findViewById(R.id.dialog_permission_message_textView);
        settingsButton = view.findViewById(R.id.dialog_permission_go2Setting_button);
        closeButton = view.findViewById(R.id.dialog_close_button);
        // Puts the permission name before a notice asking the user to grant it in settings.
        messageView.setText(permissionsName + "被禁用，请在设置中授予权限后，更好的为您开启功能服务。");
        settingsButton.setOnClickListener(v -> {
            // The package URI points the settings screen at this app's own details page, and the
            // dialog closes after launching it.
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().getPackageName(), null)));
            dismiss();
        });
        closeButton.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        int screenWidth;
        // From API 30 the width is the window bounds minus the left and right system bar insets.
        // For example, bounds 2400 wide with a 96 px bar on the right give 2304, and the cast
        // truncates 2304 * 0.7 to 1612.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = Objects.requireNonNull(getActivity()).getWindowManager().getCurrentWindowMetrics();
            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            screenWidth = metrics.getBounds().width() - insets.left - insets.right;
            Objects.requireNonNull(dialog.getWindow()).setLayout((int) (screenWidth * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Older versions use the full display width in pixels, so a width of 1080 gives a 756
            // px dialog.
            screenWidth = dm.widthPixels;
            Objects.requireNonNull(dialog.getWindow()).setLayout((int) (screenWidth * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

}
