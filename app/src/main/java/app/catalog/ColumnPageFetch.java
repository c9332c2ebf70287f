/*
 * Coroutine body that loads one page of a column's items, cached in
 * ContentRepository.columnContentsCache by column, page and page size with a 15-minute lifetime.
 * On a miss it requests /column-contents and turns each item object into a CatalogItem. It then
 * passes the list to TitleCache, caches the page and returns it.
 */
package app.catalog;

import android.os.SystemClock;
import app.util.AppHelpers;
import android.util.LruCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.HttpClients;
import app.util.JsonViewHelpers;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ColumnPageFetch extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int columnId;
    public final int page;
    public final int pageSize;

    public ColumnPageFetch(int columnId, int page, int pageSize, Continuation continuation) {
        super(2, continuation);
        this.columnId = columnId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Unlike ColumnFetch, goes through create, which copies all three request values into the
        // new instance.
        return ((ColumnPageFetch) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ColumnPageFetch(this.columnId, this.page, this.pageSize, completion);
    }

    @Override
    public final Object invokeSuspend(Object receiver) {
        try {
            ResultKt.throwOnFailure(receiver);
            // Column 7, page 2 and size 20 give the key "7:2:20", so each page and size pairing is
            // cached separately.
            String cacheKey = this.columnId + ":" + this.page + ":" + this.pageSize;
            CacheEntry cached = ContentRepository.columnContentsCache.get(cacheKey);
            if (cached != null) {
                // 900000 ms is 15 minutes.
                CacheEntry entry = cached.isFresh(900000) ? cached : null;
                if (entry != null) {
                    return entry.value;
                }
            }
            String body = HttpClients.get("/column-contents?columnId=" + this.columnId + "&page=" + this.page + "&pageSize=" + this.pageSize);
            JSONObject root = new JSONObject(body);
            int total = root.optInt("total");
            // The stored page and pageSize come from the response, not the request; the cache key
            // still uses the requested values.
            int respPage = root.optInt("page");
            int respPageSize = root.optInt("pageSize");
            JSONArray itemsArray = root.optJSONArray("items");
            Iterable itemObjects = JsonViewHelpers.jsonObjects(itemsArray);
            ArrayList items = new ArrayList();
            for (Object itemObject : itemObjects) {
                CatalogItem catalogItem = AppHelpers.catalogItemFromJson((JSONObject) itemObject);
                // Objects that catalogItemFromJson cannot turn into an item come back null and are
                // dropped, so items may be shorter than the response array while total is kept as
                // sent.
                if (catalogItem != null) {
                    items.add(catalogItem);
                }
            }
            ColumnContents result = new ColumnContents(total, respPage, respPageSize, items);
            TitleCache.cacheItems(items);
            LruCache lruCache = ContentRepository.columnContentsCache;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            lruCache.put(cacheKey, new CacheEntry(elapsedRealtime, result));
            return result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
