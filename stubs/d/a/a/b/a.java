// Stand-in for XXPermissions' PermissionUtils (com.hjq:xxpermissions, not served; shrunk name d.a.a.b.a):
// the helpers MainActivity's permission request calls.
package d.a.a.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a {

    /** The permissions as a list that can be added to. */
    public static List<String> a(String[] permissions) {
        return new ArrayList<>(Arrays.asList(permissions));
    }

    /** Android 10 or later. */
    public static boolean c() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /** Android 11 or later. */
    public static boolean d() {
        return Build.VERSION.SDK_INT >= 30;
    }

    /** The permissions the app's manifest declares, or null when they can't be read. */
    public static List<String> c(Context context) {
        try {
            String[] declared = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return declared == null ? null : a(declared);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether every one of the permissions is granted. */
    public static boolean a(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
