package app.channels;

import app.continuations.BaseContinuation;

public final class EpgLoadContinuation extends BaseContinuation {

    public long timestamp;

    public TimeUtils nowNext;

    public final EpgRepository repository;

    public Object result;

    public int flags;

    public EpgLoadContinuation(EpgRepository repository, BaseContinuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit to mark a resumed call, so loadNowNext continues from its saved state
        // rather than starting over.
        this.flags |= Integer.MIN_VALUE;
        // The null and zero arguments are placeholders when resuming; the real state is kept in
        // this continuation.
        return this.repository.loadNowNext(null, null, 0L, this);
    }
}
