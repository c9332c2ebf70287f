/*
 * Resumes ImageEngine.fetch. invokeSuspend stores the result in this object, sets the sign bit of
 * flags, and calls fetch again with null for all five regular arguments and this object last, so
 * the inputs fetch used before suspending live only in the fields here.
 */
package app.flow;

import app.image.ComponentRegistry;
import app.image.NoOpCallbacks;
import app.imageload.LoadContext;
import app.imageload.LoadRequest;

import c3.ContinuationImpl;

/**
 * Saved state of a suspended ImageEngine.fetch call, keeping its components, loadContext, request and loop
 * index across suspensions.
 */
public final class FetchContinuation extends ContinuationImpl {
    public ComponentRegistry components;
    public LoadContext loadContext;
    public NoOpCallbacks callbacks;
    public Object payload;
    public LoadRequest request;
    public int index;
    public Object result;
    public ImageEngine owner;
    public int flags;

    public FetchContinuation(ImageEngine receiver, ContinuationImpl completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags = flags | Integer.MIN_VALUE;
        return receiver.fetch(null, null, null, null, null, this);
    }

    public final ImageEngine receiver;
}
