/*
 * Runnable with two steps chosen by mode: mode 0 fades the image view out over 120 ms and chains a
 * mode 1 task, which clears its drawable.
 */
package app.rows;

import android.widget.ImageView;

public final class ImageFadeTask implements Runnable {
    public final int mode;
    public final ImageView imageView;

    public ImageFadeTask(ImageView imageView, int mode) {
        this.mode = mode;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Fades out, then clears the image.
                this.imageView.animate().alpha(0.0f).setDuration(120).withEndAction(new ImageFadeTask(this.imageView, 1)).start();
                return;
            default:
                // Alpha is left at 0 here, so showing the view again needs its alpha restored.
                this.imageView.setImageDrawable(null);
                return;
        }
    }
}
