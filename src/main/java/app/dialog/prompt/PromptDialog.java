/*
 * Prompt dialog that inflates its layout under the caller's theme, keeps only the scrolling
 * content view public and ignores taps outside the window.
 */
package app.dialog.prompt;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.taolibrary.R;

public class PromptDialog extends Dialog {

    public TextView contentView;

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.t_dialog_prompt);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.white_title);
        findViewById(R.id.white_content);
        contentView = findViewById(R.id.content);
        TextView titleView = findViewById(R.id.title);
        TextView submitView = findViewById(R.id.simple_submit);
        // Long content scrolls inside the TextView instead of stretching the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
