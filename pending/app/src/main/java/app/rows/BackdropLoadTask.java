/*
 * Deferred call that, when invoked, has the backdrop view try loading the next entry of its URL
 * list, passing on the same list, cache key and image view unchanged.
 */
package app.rows;

import android.widget.ImageView;

import com.norromex.ui.StageBackdropView;

import java.util.ArrayList;

public final class BackdropLoadTask implements j3.a_2 {
    public final StageBackdropView backdrop;
    public final ArrayList urls;
    public final int index;
    public final String cacheKey;
    public final ImageView imageView;

    // Moves on to the next candidate in the list.
    @Override
    public final Object a() {
        this.backdrop.loadImage(this.urls, this.index + 1, this.cacheKey, this.imageView);
        return X2.i.a;
    }

    public BackdropLoadTask(StageBackdropView stageBackdropView, ArrayList urls, int index, String cacheKey, ImageView imageView) {
        this.backdrop = stageBackdropView;
        this.urls = urls;
        // index is the entry just tried; the call uses index + 1.
        this.index = index;
        this.cacheKey = cacheKey;
        this.imageView = imageView;
    }
}
