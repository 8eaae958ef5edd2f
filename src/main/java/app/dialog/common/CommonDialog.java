/*
 * Dialog built from a fixed layout under a caller-chosen theme. The constructor inflates the
 * layout once, then looks up the title and content areas, the text views and both buttons, and
 * keeps them in public fields for callers to fill. The String fields sit beside these views for
 * callers that prepare the text first.
 */
package app.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.taolibrary.R;

/**
 * 通用对话框
 */
public class CommonDialog extends Dialog {

    public View titleLayout;
    public View contentLayout;
    public TextView contentView;
    public TextView titleView;
    public TextView submitView;
    public TextView cancelView;

    public String leftButtonText;
    public String rightButtonText;

    public String titleText;
    public String subtitleText;
    public String hintText;
    public String contentText;
    public String submitText;
    public String cancelText;

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);

        // Must run before the findViewById calls below, which search this inflated layout and
        // would find nothing without it.
        setContentView(R.layout.t_dialog_commom);
        // A tap outside the window does not close the dialog.
        setCanceledOnTouchOutside(false);

        titleLayout = findViewById(R.id.white_title);
        contentLayout = findViewById(R.id.white_content);
        contentView = findViewById(R.id.content);
        titleView = findViewById(R.id.title);
        submitView = findViewById(R.id.submit);
        cancelView = findViewById(R.id.cancel);
        // Lets long content scroll inside its TextView instead of stretching the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
