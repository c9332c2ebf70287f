/*
 * Saved state of a suspended EngineStep.resolve call; unlike its sibling continuations, its
 * receiver is an EngineStep. invokeSuspend records the result, sets the sign bit of flags and
 * calls resolve(null, this).
 */
package app.flow;

import c3.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {
    public EngineStep source;
    public ImageEngine owner;
    public Object result;
    public int flags;

    public ResolveContinuation(EngineStep receiver, ContinuationImpl completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags = flags | Integer.MIN_VALUE;
        return receiver.resolve(null, this);
    }

    public final EngineStep receiver;
}
