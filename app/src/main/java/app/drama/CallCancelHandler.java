package app.drama;

/**
 * Registered on the request's continuation (DramaLoader.get): when the coroutine is cancelled, for
 * whatever cause, it cancels the held call.
 */
public final class CallCancelHandler implements kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {

    public final okhttp3.Call call;

    public CallCancelHandler(okhttp3.Call call) {
        this.call = call;
    }

    @Override
    public final kotlin.Unit invoke(Throwable cause) {
        // The cause is ignored. Cancelling makes the enqueued call fail, and the callback drops
        // that failure because the continuation is no longer active.
        this.call.cancel();
        return kotlin.Unit.INSTANCE;
    }
}
