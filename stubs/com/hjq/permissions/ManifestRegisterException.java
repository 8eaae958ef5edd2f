// Stand-in for XXPermissions' ManifestRegisterException (com.hjq:xxpermissions, not served):
// a requested permission is not declared in the manifest.
package com.hjq.permissions;

public class ManifestRegisterException extends RuntimeException {

    public ManifestRegisterException() {
        super("No permission is registered in the AndroidManifest.xml file");
    }

    public ManifestRegisterException(String permission) {
        super(permission + ": the permission is not registered in the AndroidManifest.xml file");
    }
}
