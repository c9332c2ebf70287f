package app.image;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler that ignores failures from the loader's background work.
 */
public final class ExceptionLogger extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * The enclosing [ImageLoader].
     */
    public final ImageLoader loader;

    /**
     * Ignores the failure.
     *
     * @param context The coroutine context.
     * @param exception The failure.
     */
    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Only touches the loader; the exception is neither logged nor rethrown.
        loader.getClass();
    }

    public ExceptionLogger(ImageLoader imageLoader) {
        // Registering under the handler key makes this the context's single exception handler.
        super(CoroutineExceptionHandler.Key);
        this.loader = imageLoader;
    }
}
