package app.drama;

/**
 * Registered on the cancellable in SkipFunction; whatever Throwable arrives, it calls d() on the
 * held call.
 */
public final class FailureHandler implements kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {

    public final okhttp3.Call call;

    public FailureHandler(okhttp3.Call call) {
        this.call = call;
    }

    @Override
    public final kotlin.Unit invoke(Throwable cause) {
        this.call.cancel();
        return kotlin.Unit.INSTANCE;
    }
}
