// Stand-in for XXPermissions' PermissionUtils (com.hjq:xxpermissions, not served):
// the helpers MainActivity's permission request calls.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    /** The permissions as a list that can be added to. */
    public static List<String> asArrayList(String[] permissions) {
        return new ArrayList<>(Arrays.asList(permissions));
    }

    /** Android 10 or later. */
    public static boolean isAndroid10() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /** Android 11 or later. */
    public static boolean isAndroid11() {
        return Build.VERSION.SDK_INT >= 30;
    }

    /** The permissions the app's manifest declares, or null when they can't be read. */
    public static List<String> getManifestPermissions(Context context) {
        try {
            String[] declared = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return declared == null ? null : asArrayList(declared);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether every one of the permissions is granted. */
    public static boolean isGrantedPermissions(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
