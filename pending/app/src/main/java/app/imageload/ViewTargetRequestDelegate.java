/*
 * Binds one image request to its ImageViewTarget and lifecycle registry, and records it as the
 * delegate on the view's ViewAttachListener. start and restart both dispose of the delegate that
 * held the view before, cancelling its job and unregistering it and its target, and then install
 * this one. restart does so only for a detached view and then throws. onDestroy schedules the same
 * disposal through OnDestroyContinuation.
 */
package app.imageload;

import java.util.concurrent.CancellationException;

import coroutines.AppScope;
import coroutines.CoroutineBuilders;
import coroutines.Job;
import coroutines.JobHandle;
import dispatch.MainDispatchers;
import app.image.ImageLoader;
import observers.ObserverRegistry;
import targets.ImageViewTarget;
import views.ViewUtils;

public final class ViewTargetRequestDelegate implements RequestDelegate {
    public final ImageLoader imageLoader;
    public final ImageRequest request;
    public final ImageViewTarget target;
    public final ObserverRegistry lifecycle;
    public final JobHandle job;

    public ViewTargetRequestDelegate(ImageLoader imageLoader, ImageRequest request, ImageViewTarget target, ObserverRegistry registry, JobHandle job) {
        this.imageLoader = imageLoader;
        this.request = request;
        this.target = target;
        this.lifecycle = registry;
        this.job = job;
    }

    @Override
    public final void start() {
        ObserverRegistry registry = this.lifecycle;
        registry.addObserver(this);
        ImageViewTarget target = this.target;
        if (target != null) {
            // The target is removed before it is added, so it is never registered twice.
            registry.removeObserver(target);
            registry.addObserver(target);
        }
        ViewAttachListener viewAttachListener = ViewUtils.getAttachListener(target.view);
        ViewTargetRequestDelegate viewTargetRequestDelegate = viewAttachListener.delegate;
        // The previous owner of the view is cancelled and unregistered before it is replaced, so
        // one delegate at a time is recorded for the view.
        if (viewTargetRequestDelegate != null) {
            CoroutineBuilders.cancel(viewTargetRequestDelegate.job);
            ObserverRegistry registry2 = viewTargetRequestDelegate.lifecycle;
            ImageViewTarget target2 = viewTargetRequestDelegate.target;
            if (target2 != null) {
                registry2.removeObserver(target2);
            }
            registry2.removeObserver(viewTargetRequestDelegate);
        }
        viewAttachListener.delegate = this;
    }

    @Override
    public final void restart() {
        ImageViewTarget target = this.target;
        // An attached view is left as it is. A detached view is claimed by this delegate, and the
        // view's attach listener then uses the delegate once the view attaches.
        if (target.view.isAttachedToWindow()) {
            return;
        }
        ViewAttachListener viewAttachListener = ViewUtils.getAttachListener(target.view);
        ViewTargetRequestDelegate viewTargetRequestDelegate = viewAttachListener.delegate;
        if (viewTargetRequestDelegate != null) {
            CoroutineBuilders.cancel(viewTargetRequestDelegate.job);
            ObserverRegistry registry = viewTargetRequestDelegate.lifecycle;
            ImageViewTarget target2 = viewTargetRequestDelegate.target;
            if (target2 != null) {
                registry.removeObserver(target2);
            }
            registry.removeObserver(viewTargetRequestDelegate);
        }
        viewAttachListener.delegate = this;
        throw new CancellationException("'ViewTarget.view' must be attached to a window.");
    }

    @Override
    public final void onDestroy(androidx.lifecycle.u_2 owner) {
        ViewAttachListener viewAttachListener = ViewUtils.getAttachListener(this.target.view);
        // Locking the listener makes replacing its cleanup job and clearing request one step for
        // any other code that locks it.
        synchronized (viewAttachListener) {
            Job job = viewAttachListener.job;
            // An earlier cleanup that is still pending is cancelled in favour of the new one.
            if (job != null) {
                CoroutineBuilders.cancel(job);
            }
            viewAttachListener.job = CoroutineBuilders.launch(AppScope.INSTANCE, MainDispatchers.main.immediate, null, new OnDestroyContinuation(viewAttachListener, null), 2);
            viewAttachListener.request = null;
        }
    }
}
