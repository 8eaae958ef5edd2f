/*
 * Loading dialog that inflates its layout under the DialogNotDim_Tao theme and exposes the
 * container and message TextView so callers can change the text.
 */
package app.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taolibrary.R;

public class LoadingDialog2 extends Dialog {

    public LinearLayout loadingLayout;
    public TextView loadingText;

    public LoadingDialog2(Context context) {
        super(context, R.style.DialogNotDim_Tao);
        initView(context);
    }

    /**
     * Called from the constructor; calling it again re-inflates the layout and replaces both
     * public view fields.
     */
    public final void initView(Context context) {
        setContentView(R.layout.t_dialog_loading);
        loadingLayout = findViewById(R.id.ll_loading);
        ProgressBar progressBar = findViewById(R.id.pb_loading);
        loadingText = findViewById(R.id.tv_loading);
        TextView textView = findViewById(R.id.tv_loading);

        // A tap outside the window does not close the dialog.
        setCanceledOnTouchOutside(false);
    }
}
