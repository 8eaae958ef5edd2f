/*
 * Runnable that asks Glide, using the application instance, to load an image into a 1 by 1 pixel
 * target.
 */
package app.prefetch;

import com.bumptech.glide.Glide;
import com.ly.txb.application.PicApplication;

public class ImagePreloader implements Runnable {
    @Override
    public void run() {
        Glide.with(PicApplication.instance)
                .load("")
                .submit(1, 1);
    }
}
