/*
 * Keeps, in one static field, the time of the previous back press on the home screen.
 */
package app.common;

/**
 * 首页按返回键退出：上一次按返回键的时间
 */
public class ExitTimeHolder {

    public static long lastBackTime;
}
