/*
 * Logger adapter whose isLoggable returns false for every call, so each message routed through it
 * is dropped; only the format strategy is passed to the parent.
 */
package app.prefetch;

import com.ly.txb.application.PicApplication;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;

public class SilentPrefetcher extends AndroidLogAdapter {
    public SilentPrefetcher(PicApplication app, FormatStrategy listener) {
        super(listener);
    }

    @Override
    public boolean isLoggable(int code, String message) {
        return false;
    }
}
