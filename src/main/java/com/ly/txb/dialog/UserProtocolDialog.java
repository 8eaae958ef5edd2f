package com.ly.txb.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.ly.txb.R;

import java.util.Objects;

/**
 * Consent dialog that cannot be cancelled by touching outside it. Every listener field must be
 * assigned before the dialog is shown, because each one is called without a null check when its
 * event fires.
 */
public class UserProtocolDialog extends DialogFragment
{

    public TextView withTextView;
    public CheckBox agreeCheckBox;
    public TextView userAgreementText;
    public TextView privacyPolicyText;
    public TextView agreeButton;
    public TextView refuseButton;

    public UserAgreementListener userAgreementListener;

    public PrivacyPolicyListener privacyPolicyListener;

    public AgreeListener agreeListener;

    public RefuseListener refuseListener;

    public ViewClickListener viewClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogNotFull);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Back on ACTION_DOWN first reports to viewClickListener with the dialog's root view, then
        // dismisses.
        Objects.requireNonNull(getDialog()).setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                viewClickListener.onViewClick(getView());
                dismiss();
                return true;
            }
            return false;
        });
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_user_protocol, container);
        agreeButton = view.findViewById(R.id.dialog_protocol_agree_button);
        refuseButton = view.findViewById(R.id.dialog_protocol_refuse_button);
        withTextView = view.findViewById(R.id.dialog_protocol_withTextView);
        agreeCheckBox = view.findViewById(R.id.dialog_protocol_agree_checkBox);
        userAgreementText = view.findViewById(R.id.dialog_protocol_user_agreement_text);
        privacyPolicyText = view.findViewById(R.id.dialog_protocol_privacy_policy_text);

        //给spannableStringBuilder添加不同的文本效果
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.protocol_dialog_content));
        //可通过ClickableSpan监听文本的点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                userAgreementListener.onUserAgreementClick(getView());
            }

        };
        ClickableSpan clickableSpan2 = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                privacyPolicyListener.onPrivacyPolicyClick(getView());
            }
        };
        // Offsets are character indices into protocol_dialog_content with an exclusive end, so
        // each span covers six characters (19–24 and 26–31). If the string text changes, these
        // ranges must move with it. An end past the string length makes setSpan throw.
        spannableStringBuilder.setSpan(clickableSpan1, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2, 26, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //ForegroundColorSpan可设置该段文本颜色
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(Objects.
                requireNonNull(getContext()), R.color.color3375FC));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat
                .getColor(getContext(), R.color.color3375FC));
        // The colour spans use the same ranges as the click spans, so the coloured text is exactly
        // the tappable text.
        spannableStringBuilder.setSpan(foregroundColorSpan1, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan2, 26, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 将TextView的highlightColor属性设置为透明色
        withTextView.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        //开始响应点击事件
        withTextView.setMovementMethod(LinkMovementMethod.getInstance());
        //将spannableStringBuilder设置给要操作的TextView
        withTextView.setText(spannableStringBuilder);

        // These separate text views call the same listeners as the inline links.
        userAgreementText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                userAgreementListener.onUserAgreementClick(getView());
            }
        });
        privacyPolicyText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                privacyPolicyListener.onPrivacyPolicyClick(getView());
            }
        });
        agreeButton.setOnClickListener(button -> {
            // Agreeing requires the checkbox. Without it a toast is shown and the dialog stays
            // open.
            if (agreeCheckBox.isChecked()) {
                agreeListener.onAgree(button);
                dismiss();
            } else {
                Toast.makeText(getContext(), "请阅读并勾选同意用户协议和隐私协议", Toast.LENGTH_LONG).show();
                return;
            }
        });
        // Refusing always notifies the listener and closes, whether or not the checkbox is ticked.
        refuseButton.setOnClickListener(button -> {
            refuseListener.onRefuse(button);
            dismiss();
        });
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = Objects.requireNonNull(getActivity()).getWindowManager().getCurrentWindowMetrics();
            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            screenWidth = metrics.getBounds().width() - insets.left - insets.right;
            // Width is 85% of the usable width, truncated. For example, 1080 px gives 918 px. The
            // branch for older versions uses the full display width without subtracting insets.
            Objects.requireNonNull(dialog.getWindow()).setLayout((int) (screenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            Objects.requireNonNull(dialog.getWindow()).setLayout((int) (screenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Receives the clicked button view.
     */
    public interface AgreeListener
    {

        void onAgree(View view);

    }

    public interface RefuseListener
    {

        void onRefuse(View view);

    }

    /**
     * Receives the dialog's root view from getView(), whether the inline link or the separate text
     * view was clicked.
     */
    public interface UserAgreementListener
    {

        void onUserAgreementClick(View view);

    }

    public interface PrivacyPolicyListener
    {

        void onPrivacyPolicyClick(View view);

    }

    public interface ViewClickListener
    {
        void onViewClick(View view);
    }

}
