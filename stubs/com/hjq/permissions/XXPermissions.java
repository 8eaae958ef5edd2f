// Stand-in for XXPermissions' XXPermissions settings (com.hjq:xxpermissions, not served):
// debugMode is the debug flag (null until decided), which turns on the manifest checks.
package com.hjq.permissions;

public class XXPermissions {

    public static Boolean debugMode;
}
