/*
 * Asks the system media scanner to index one file so it appears in the gallery: the constructor
 * connects, the connected callback requests a scan of filePath, and the completion callback
 * disconnects. Creating the object is enough to start the whole sequence.
 */
package app.web.image;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScannerConnection connection;
    public Context context;
    public String filePath;

    public MediaScanner(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
        connection = new MediaScannerConnection(this.context, this);
        connection.connect();
    }

    //MediaScannerConnectionClient中onMediaScannerConnected方法：当连接的时候被调用
    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner work the type out from the file extension.
        connection.scanFile(filePath, null);
    }

    //MediaScannerConnectionClient中onScanCompleted方法：当扫描成功之后，断开连接
    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
