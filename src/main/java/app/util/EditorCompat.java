/*
 * Saves SharedPreferences edits with Editor.apply, looked up once by reflection, and falls back to
 * commit when that method is absent or the reflective call fails.
 */
package app.util;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EditorCompat {
    public static final Method applyMethod;

    static {
        Method method;
        try {
            method = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            method = null;
        }
        // A null value records that apply was not found, and applyOrCommit checks for it on every
        // call.
        applyMethod = method;
    }

    public static void applyOrCommit(SharedPreferences.Editor editor) {
        try {
            Method method = applyMethod;
            if (method != null) {
                method.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException unused) {
        }
        // Reached only when applyMethod is null or invoking it threw; a successful apply returns
        // before this line.
        editor.commit();
    }
}
