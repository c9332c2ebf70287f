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
        int i = this.mode;
        ImageView imageView2 = this.imageView;
        switch (i) {
            case 0:
                // Fades out, then clears the image.
                imageView2.animate().alpha(0.0f).setDuration(120).withEndAction(new ImageFadeTask(imageView2, 1)).start();
                return;
            default:
                imageView2.setImageDrawable(null);
                return;
        }
    }
}
