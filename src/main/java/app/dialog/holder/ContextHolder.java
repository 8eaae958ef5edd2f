/*
 * Takes a Context in its constructor but stores no fields.
 */
package app.dialog.holder;

import android.content.Context;

public class ContextHolder {

    public ContextHolder(Context context) {
    }
}
