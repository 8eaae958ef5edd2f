package app.share.callback;

/** Why a share failed. */
public class ShareError {

    public final String message;

    public ShareError(String message) {
        this.message = message;
    }
}
