// Stand-in for XXPermissions' OnPermissionCallback (com.hjq:xxpermissions, not served).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Granted permissions; all is true when every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Denied permissions; never is true when the user chose not to be asked again. */
    void onDenied(List<String> permissions, boolean never);
}
