package app.image;

import app.imageload.LoadRequest;
import app.imageload.RequestDelegate;

import android.graphics.Bitmap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state holder for {@link ImageLoader#execute}.
 */
public final class ImageLoadContinuation extends ContinuationImpl {

    public final ImageLoader owner;

    /** The [ImageLoader] under suspension. */
    public ImageLoader loader;

    /** The [RequestDelegate] under suspension. */
    public RequestDelegate requestDelegate;

    /** The [LoadRequest] under suspension. */
    public LoadRequest loadRequest;

    /** The [NoOpCallbacks] under suspension. */
    public NoOpCallbacks callbacks;

    /** The [Bitmap] under suspension. */
    public Bitmap bitmap;

    /** The result of the suspension. */
    public Object value;

    /** The flags. */
    public int flags;

    /**
     * Stores the result and resumes {@link ImageLoader#execute}.
     *
     * @return The result of the resumed call.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        // The high bit marks this as a resumption, so execute continues from its saved state
        // instead of starting a new call.
        flags |= Integer.MIN_VALUE;

        // The request argument is null because execute reads its state from this continuation.
        return ImageLoader.execute(owner, null, this);
    }

    /**
     * The owner is the loader whose execute suspended; completion is the caller's continuation.
     */
    public ImageLoadContinuation(ImageLoader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
}
