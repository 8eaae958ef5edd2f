/*
 * Holds one public static long counter, starting at zero.
 */
package app.stats;

public class SessionCounter {
    public static long count = 0;
}
