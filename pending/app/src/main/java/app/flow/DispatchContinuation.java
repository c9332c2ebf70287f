/*
 * Saved state for a suspended ImageEngine.dispatch call. invokeSuspend stores the resumed result,
 * sets the sign bit of flags and calls dispatch again with null and this object.
 */
package app.flow;

import c3.ContinuationImpl;

public final class DispatchContinuation extends ContinuationImpl {
    public EngineStep source;
    public Object result;
    public ImageEngine owner;
    public int flags;

    public DispatchContinuation(ImageEngine receiver, ContinuationImpl completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags = flags | Integer.MIN_VALUE;
        return receiver.dispatch(null, this);
    }

    public final ImageEngine receiver;
}
