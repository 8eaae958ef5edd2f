/*
 * Dialog subclass that only forwards the context and theme resource to Dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class ThemedDialog extends Dialog {
    public ThemedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
