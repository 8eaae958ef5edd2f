package app.prefetch;

import com.ly.txb.application.PicApplication;

import e.j.a.a;
import e.j.a.b;

public class SilentPrefetcher extends a {
    public SilentPrefetcher(PicApplication app, b listener) {
        super(listener);
    }

    @Override
    public boolean a(int code, String message) {
        return false;
    }
}
