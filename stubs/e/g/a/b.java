// Stand-in for XXPermissions' OnPermissionCallback (com.hjq:xxpermissions, not served; shrunk name e.g.a.b).
package e.g.a;

import java.util.List;

public interface b {

    /** Granted permissions; all is true when every requested permission was granted. */
    void a(List<String> permissions, boolean all);

    /** Denied permissions; never is true when the user chose not to be asked again. */
    void b(List<String> permissions, boolean never);
}
