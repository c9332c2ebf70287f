/*
 * Coroutine body that returns a column's name and sub-columns. It serves the tree from
 * ContentRepository.columnTreeCache while the entry is under 30 minutes old, and otherwise fetches
 * /columns/{id}, parses it and stores the result. invoke and create each build a fresh instance
 * for the same column, and invokeSuspend does all the work.
 */
package app.catalog;

import android.os.SystemClock;
import android.util.LruCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.HttpClients;
import app.util.JsonViewHelpers;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ColumnFetch extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int columnId;

    public ColumnFetch(int columnId, Continuation continuation) {
        super(2, continuation);
        this.columnId = columnId;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return new ColumnFetch(this.columnId, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ColumnFetch(this.columnId, completion);
    }

    @Override
    public final Object invokeSuspend(Object receiver) {
        try {
            ResultKt.throwOnFailure(receiver);
            LruCache cache = ContentRepository.columnTreeCache;
            int column = this.columnId;
            // The int id is boxed as the cache key. A stale entry is not removed here; the put
            // below overwrites it.
            CacheEntry cached = (CacheEntry) cache.get(column);
            if (cached != null) {
                // 1800000 ms is 30 minutes, so an entry stored at elapsedRealtime 1000000 counts
                // as fresh until 2800000.
                CacheEntry entry = cached.isFresh(1800000) ? cached : null;
                if (entry != null) {
                    return entry.value;
                }
            }
            String body = HttpClients.get("/columns/" + column);
            JSONObject root = new JSONObject(body);
            String name = root.optString("name");
            JSONArray subColumns = root.optJSONArray("subColumns");
            Iterable subColumnObjects = JsonViewHelpers.jsonObjects(subColumns);
            ArrayList subColumnList = new ArrayList(CollectionsKt.collectionSizeOrDefault(subColumnObjects, 10));
            // Each sub-column keeps its id and name, and optInt and optString give 0 and empty
            // text when these are absent; kind comes from optStringOrNull.
            for (JSONObject subColumn : (Iterable<JSONObject>) subColumnObjects) {
                int id = subColumn.optInt("id");
                String subName = subColumn.optString("name");
                subColumnList.add(new SubColumn(id, subName, JsonViewHelpers.optStringOrNull(subColumn, "kind")));
            }
            ColumnTree result = new ColumnTree(name, subColumnList);
            // The timestamp is taken after parsing, so the 30 minutes run from when the tree was
            // stored.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            cache.put(column, new CacheEntry(elapsedRealtime, result));
            return result;
        } catch (Throwable throwable) {
            // Rethrows the original Throwable unchanged, checked ones included, because the
            // generic cast is erased at runtime.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
