// Stand-in for XXPermissions' XXPermissions settings (com.hjq:xxpermissions, not served; shrunk name e.g.a.d):
// a_4 is the debug flag (null until decided), which turns on the manifest checks.
package e.g.a;

public class d_2 {

    public static Boolean a_4;
}
