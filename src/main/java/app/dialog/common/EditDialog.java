/*
 * Dialog with an editable title field and a scrolling content view, using a fixed theme and
 * layout; taps outside the window do not close it.
 */
package app.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.taolibrary.R;

/**
 * 通用对话框
 */
public class EditDialog extends Dialog {

    public TextView contentView;


    public EditDialog(Context context) {
        // The theme is fixed here, whereas CommonDialog takes it from the caller.
        super(context, R.style.Dialog_Tao);

        setContentView(R.layout.t_dialog_editext);

        setCanceledOnTouchOutside(false);

        findViewById(R.id.white_title);
        findViewById(R.id.white_content);
        // contentView is the only view kept after construction.
        contentView = findViewById(R.id.content);
        EditText titleEditText = findViewById(R.id.title);
        TextView submitView = findViewById(R.id.submit);
        TextView cancelView = findViewById(R.id.cancel);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

    }
}
