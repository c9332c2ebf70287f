package app.image;

import app.loader.ImageLoaderBuilder;

import app.support.SyncLazy;

import android.content.Context;

import com.norromex.core.LtdzApp;

/**
 * Lazy provider for the application image loader.
 */
public final class ImageLoaderProvider {

    /**
     * Instance of the provider, also used as the creation lock.
     */
    public static final ImageLoaderProvider instance = new ImageLoaderProvider();

    /**
     * Cached application image loader.
     */
    public static volatile ImageLoader imageLoader;

    /**
     * Returns the application image loader, creating it on first use.
     *
     * @param context A [Context].
     * @return Application [ImageLoader].
     */
    public static ImageLoader getImageLoader(Context context) {
        // Read once without the lock; after the loader is published, later calls return here
        // without synchronizing.
        ImageLoader loader = imageLoader;
        if (loader == null) {
            synchronized (instance) {
                // Read again under the lock so two threads that both saw null build only one
                // loader.
                loader = imageLoader;
                if (loader == null) {
                    Context ctx = context.getApplicationContext();
                    // Only an application context that implements ImageLoaderFactory gets the
                    // custom HTTP client; any other context falls back to the default builder.
                    ImageLoaderFactory factory = ctx instanceof ImageLoaderFactory ? (ImageLoaderFactory) ctx : null;
                    if (factory != null) {
                        // The application builds its loader on top of its own HTTP client.
                        LtdzApp app = (LtdzApp) factory;
                        ImageLoaderBuilder builder = new ImageLoaderBuilder(app);
                        HttpClientFactory clientFactory = new HttpClientFactory(3);
                        // The client is wrapped lazily, so it is built on the first network fetch
                        // rather than here.
                        builder.callFactory = new SyncLazy(clientFactory);
                        loader = builder.build();
                    } else {
                        loader = new ImageLoaderBuilder(context).build();
                    }
                    // Published only after the loader is fully built, so the unlocked read never
                    // sees a partial loader.
                    imageLoader = loader;
                }
            }
        }
        return loader;
    }
}
