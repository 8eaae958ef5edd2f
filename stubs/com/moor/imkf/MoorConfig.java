// Stand-in for the 7moor customer service SDK (not served): its start configuration.
package com.moor.imkf;

import android.app.Activity;

public class MoorConfig {
    public String userId;
    public String userName;
    public String accessKey;
    /** the activity that starts the chat */
    public Activity activity;
    public boolean logSwitch;
}
