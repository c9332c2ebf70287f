/*
 * Saved state of a suspended ImageEngine.load call, keeping components, fetcher, context,
 * callbacks, request and loop index between suspensions. invokeSuspend stores the resumed result,
 * sets the sign bit of flags, and calls the static load with the receiver, null for its six other
 * arguments and this object.
 */
package app.flow;

import app.fetch.SourceFetcher;
import app.image.ComponentRegistry;
import app.image.NoOpCallbacks;
import app.imageload.LoadContext;
import app.imageload.LoadRequest;

import c3.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public ComponentRegistry components;
    public SourceFetcher fetcher;
    public LoadContext loadContext;
    public NoOpCallbacks callbacks;
    public Object payload;
    public LoadRequest request;
    public int index;
    public Object result;
    public ImageEngine owner;
    public int flags;

    public LoadContinuation(ImageEngine receiver, ContinuationImpl completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags = flags | Integer.MIN_VALUE;
        return ImageEngine.load(receiver, null, null, null, null, null, null, this);
    }

    public final ImageEngine receiver;
}
