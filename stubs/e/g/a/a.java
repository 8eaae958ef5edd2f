// Stand-in for XXPermissions' ManifestRegisterException (com.hjq:xxpermissions, not served; shrunk name e.g.a.a):
// a requested permission is not declared in the manifest.
package e.g.a;

public class a extends RuntimeException {

    public a() {
        super("No permission is registered in the AndroidManifest.xml file");
    }

    public a(String permission) {
        super(permission + ": the permission is not registered in the AndroidManifest.xml file");
    }
}
