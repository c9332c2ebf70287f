/*
 * Resumes a suspended ContentRepository.loadSearchResults call. invokeSuspend records the incoming
 * result in value, sets the top bit of stateBits, and re-enters loadSearchResults with this object
 * as its continuation.
 */
package app.catalog;

import c3.ContinuationImpl;

public final class LoadSearchResultsContinuation extends ContinuationImpl {
    public int stateBits;
    public Object value;
    public final ContentRepository repository;
    public ContentRepository lastRepository;

    public LoadSearchResultsContinuation(ContentRepository catalogRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = catalogRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return repository.loadSearchResults(this);
    }
}
