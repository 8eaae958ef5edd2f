package app.share.callback;

/** The screen that starts a share and hands its outcome to a ResultListener. */
public interface ShareListener {
}
