/*
 * Per-ImageView attach-state listener that holds the delegate currently owning the view. On attach
 * it calls the delegate's image loader again with the delegate's stored request. On detach it
 * cancels the delegate's job and unregisters the delegate and its target, but keeps the delegate
 * so a later attach can still use it.
 */
package app.imageload;

import android.view.View;
import android.widget.ImageView;

import coroutines.CoroutineBuilders;
import coroutines.Job;
import observers.ObserverRegistry;
import targets.ImageViewTarget;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final ImageView imageView;
    public ViewTargetRequestDelegate delegate;
    /**
     * Replaced under this object's lock by ViewTargetRequestDelegate.onDestroy.
     */
    public Job job;
    public RequestHandle request;
    public boolean isAttached;

    public ViewAttachListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        ViewTargetRequestDelegate viewTargetRequestDelegate = this.delegate;
        // Without a delegate the attach is ignored and isAttached is left unchanged.
        if (viewTargetRequestDelegate == null) return;
        this.isAttached = true;
        viewTargetRequestDelegate.imageLoader.b(viewTargetRequestDelegate.request);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        ViewTargetRequestDelegate viewTargetRequestDelegate = this.delegate;
        if (viewTargetRequestDelegate != null) {
            CoroutineBuilders.cancel(viewTargetRequestDelegate.job);
            ObserverRegistry registry = viewTargetRequestDelegate.lifecycle;
            ImageViewTarget target = viewTargetRequestDelegate.target;
            if (target != null) {
                registry.removeObserver(target);
            }
            registry.removeObserver(viewTargetRequestDelegate);
        }
    }
}
