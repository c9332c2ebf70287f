/*
 * Keeps the SegmentFetcher alongside the per-call fields subject, query, list, iterator and
 * millis; k records the value it receives in result, sets the sign bit of label and re-enters
 * fetchSegments with null, 0 and itself.
 */
package app.drama;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public final class SkipContinuation extends c3.c_2 {
    public Object subject;
    public SkipQuery query;
    public List list;
    public Iterator iterator;
    public long millis;
    public Object result;
    public int label;
    public final SegmentFetcher fetcher;

    public SkipContinuation(SegmentFetcher segmentFetcher, c3.c_2 continuation) {
        super(continuation);
        this.fetcher = segmentFetcher;
    }

    @Override
    public final Object k(Object obj) throws JSONException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.fetcher.fetchSegments(null, 0L, this);
    }
}
