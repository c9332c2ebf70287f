/*
 * Keeps the state of a suspended ContentRepository.fetchColumnFor call. On resumption,
 * invokeSuspend stores the result in value, sets the top bit of stateBits, and calls
 * fetchColumnFor again with null as its first argument and this object as the continuation.
 */
package app.catalog;

import c3.ContinuationImpl;

public final class FetchColumnForContinuation extends ContinuationImpl {
    public int stateBits;
    public Object value;
    public ContentKind lastSeries;

    public final ContentRepository repository;

    public ContentRepository lastRepository;

    public FetchColumnForContinuation(ContentRepository contentRepository, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.repository = contentRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return repository.fetchColumnFor(null, this);
    }
}
