// Stand-in for the 7moor customer service SDK (com.moor.imkf, not served): its log switch.
package com.moor.imkf.utils;

public class LogUtils {
    public static boolean sLogSwitch;
}
