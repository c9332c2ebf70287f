/*
 * Saved state of a suspended ImageEngine.save call, holding four m_2 values, the request, a key
 * and a value. invokeSuspend stores the result, sets the sign bit of flags, and calls save with
 * the receiver, four nulls and this object.
 */
package app.flow;

import k3.m_2;

import app.imageload.LoadRequest;

import c3.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
    public m_2 first;
    public m_2 second;
    public m_2 third;
    public m_2 fourth;
    public LoadRequest loader;
    public Object key;
    public Object value;
    public Object result;
    public ImageEngine owner;
    public int flags;

    public SaveContinuation(ImageEngine receiver, ContinuationImpl completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags = flags | Integer.MIN_VALUE;
        return ImageEngine.save(receiver, null, null, null, null, this);
    }

    public final ImageEngine receiver;
}
