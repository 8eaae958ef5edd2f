package app.share.callback;

/** The outcome of a share. */
public interface ResultListener {

    void onSuccess(Object result);

    void onError(ShareError error);

    void onCancel();
}
