/*
 * Coroutine body that ViewTargetRequestDelegate.onDestroy launches to tear down an ImageView's
 * current request. It cancels the attached delegate's job, unregisters that delegate and its
 * target from their lifecycle registry, and then clears the listener's delegate. The same disposal
 * steps also appear in ViewAttachListener and ViewTargetRequestDelegate.
 */
package app.imageload;

import continuation.Continuation;
import core.Unit;
import coroutines.CoroutineBuilders;
import coroutines.CoroutineScope;
import functions.SuspendLambda;
import lambda.ContinuationImpl;
import observers.ObserverRegistry;
import targets.ImageViewTarget;

public final class OnDestroyContinuation extends ContinuationImpl implements SuspendLambda {
    public final ViewAttachListener listener;

    public OnDestroyContinuation(ViewAttachListener viewAttachListener, Continuation continuation) {
        super(continuation);
        this.listener = viewAttachListener;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj is the scope and obj2 the continuation; create yields a fresh instance bound to the
        // same listener.
        return ((OnDestroyContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.a);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new OnDestroyContinuation(this.listener, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        app.util.AppHelpers.b0(obj);
        ViewAttachListener viewAttachListener = this.listener;
        ViewTargetRequestDelegate viewTargetRequestDelegate = viewAttachListener.delegate;
        if (viewTargetRequestDelegate != null) {
            CoroutineBuilders.cancel(viewTargetRequestDelegate.job);
            ObserverRegistry registry = viewTargetRequestDelegate.lifecycle;
            ImageViewTarget target = viewTargetRequestDelegate.target;
            if (target != null) {
                registry.removeObserver(target);
            }
            registry.removeObserver(viewTargetRequestDelegate);
        }
        // Runs even when no delegate was set. With delegate null, a later attach event does
        // nothing.
        viewAttachListener.delegate = null;
        return Unit.a;
    }
}
