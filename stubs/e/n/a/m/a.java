// Stand-in for the 7moor customer service SDK (not served): its start configuration.
package e.n.a.m;

import android.app.Activity;

public class a {
    /** user id */
    public String a;
    /** user name */
    public String b;
    /** access key */
    public String c;
    /** the activity that starts the chat */
    public Activity d;
    /** log switch */
    public boolean e;
}
