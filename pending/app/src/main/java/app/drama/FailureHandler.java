package app.drama;

/**
 * Registered on the cancellable in SkipFunction; whatever Throwable arrives, it calls d() on the
 * held call.
 */
public final class FailureHandler implements j3.l_2 {

    public final G3.j call;

    public FailureHandler(G3.j call) {
        this.call = call;
    }

    @Override
    public final Object b(Object obj) {
        Throwable cause = (Throwable) obj;
        this.call.d();
        return X2.i.a;
    }
}
