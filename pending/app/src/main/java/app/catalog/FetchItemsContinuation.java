/*
 * Resumes a suspended ContentRepository.fetchItems call. invokeSuspend records the result in
 * value, sets the top bit of stateBits, and calls fetchItems again with 0 and this object.
 */
package app.catalog;

import c3.ContinuationImpl;

public final class FetchItemsContinuation extends ContinuationImpl {
    public int stateBits;
    public Object value;
    public final ContentRepository repository;

    public FetchItemsContinuation(ContentRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;

        return repository.fetchItems(0, this);
    }
}
