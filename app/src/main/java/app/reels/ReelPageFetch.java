/*
 * Coroutine body that loads one page of the reel catalog, optionally filtered by source and search
 * query. Unqueried requests are served from the shared pages cache when younger than fifteen
 * minutes and stored there afterwards; queried ones always go to the network. The response's
 * titles become reels and its sources become source summaries, skipping entries without an id or
 * source name. Both are wrapped in a ReelPage with the reported totals.
 */
package app.reels;

import android.os.SystemClock;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import app.net.HttpClients;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.util.JsonViewHelpers;
import app.util.HashUtils;

public final class ReelPageFetch extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final String source;
    public final int page;
    public final int pageSize;
    public final String query;

    public ReelPageFetch(String source, int page, int pageSize, String query, Continuation continuation) {
        super(2, continuation);
        this.source = source;
        this.page = page;
        this.pageSize = pageSize;
        this.query = query;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReelPageFetch) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReelPageFetch(this.source, this.page, this.pageSize, this.query, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.ResultKt.throwOnFailure(result);
            String source = this.source;
            int page = this.page;
            int pageSize = this.pageSize;
            // Example: source abc, page 2 and pageSize 30 give key abc:2:30; the query is not part
            // of the key, which is why queried pages stay out of the cache.
            String cacheKey = source + ":" + page + ":" + pageSize;
            String query = this.query;
            // Only requests without a search query are cached.
            boolean noQuery = query == null || query.length() == 0;
            if (noQuery) {
                CacheEntry cacheEntry = (CacheEntry) ReelCaches.pages.get(cacheKey);
                if (cacheEntry != null) {
                    // Same fifteen-minute limit as the details cache; a stale entry is overwritten
                    // after a successful fetch.
                    if (SystemClock.elapsedRealtime() - cacheEntry.storedAt >= 900000L) {
                        cacheEntry = null;
                    }
                    if (cacheEntry != null) {
                        return cacheEntry.value;
                    }
                }
            }
            // An empty source adds no source parameter.
            String sourceParam = source.length() == 0 ? "" : HashUtils.concat("&source=", URLEncoder.encode(source, "UTF-8"));
            String queryParam = !noQuery ? HashUtils.concat("&q=", URLEncoder.encode(query, "UTF-8")) : "";
            // Example: page 1, pageSize 20, source abc and no query give
            // /reels?page=1&pageSize=20&source=abc.
            StringBuilder sb = new StringBuilder("/reels?page=");
            sb.append(page);
            sb.append("&pageSize=");
            String path = sb.append(pageSize).append(sourceParam).append(queryParam).toString();
            JSONObject json = new JSONObject(HttpClients.get(path));
            // Missing fields fall back to 0, except page, which falls back to 1.
            int total = json.optInt("total");
            int currentPage = json.optInt("page", 1);
            int currentPageSize = json.optInt("pageSize");
            Iterable titles = JsonViewHelpers.jsonObjects(json.optJSONArray("titles"));
            ArrayList reels = new ArrayList();
            for (JSONObject titleJson : (Iterable<JSONObject>) titles) {
                String id;
                Reel reel;
                // Null elements and titles without an id are skipped; a missing episode count
                // becomes 0.
                if (titleJson != null && (id = JsonViewHelpers.optStringOrNull(titleJson, "id")) != null) {
                    String title = JsonViewHelpers.optStringOrNull(titleJson, "title");
                    if (title == null) {
                        title = "Sin título";
                    }
                    String cover = JsonViewHelpers.optStringOrNull(titleJson, "cover");
                    String reelSourceName = JsonViewHelpers.optStringOrNull(titleJson, "source");
                    reel = new Reel(id, title, cover, reelSourceName, titleJson.optInt("episodes"));
                } else {
                    reel = null;
                }
                if (reel != null) {
                    reels.add(reel);
                }
            }
            Iterable sources = JsonViewHelpers.jsonObjects(json.optJSONArray("sources"));
            ArrayList sourceList = new ArrayList();
            for (JSONObject sourceJson : (Iterable<JSONObject>) sources) {
                String name = JsonViewHelpers.optStringOrNull(sourceJson, "source");
                ReelSource reelSource;
                // Sources without a name are skipped; missing counts become 0 and harvestedAt may
                // be null.
                if (name == null) {
                    reelSource = null;
                } else {
                    String harvestedAt = JsonViewHelpers.optStringOrNull(sourceJson, "harvestedAt");
                    reelSource = new ReelSource(sourceJson.optInt("titles"), sourceJson.optInt("episodes"), name, harvestedAt);
                }
                if (reelSource != null) {
                    sourceList.add(reelSource);
                }
            }
            ReelPage reelPage = new ReelPage(total, currentPage, currentPageSize, reels, sourceList);
            // Stamped with the time after the fetch, so the fifteen minutes count from when the
            // data arrived.
            if (noQuery) {
                ReelCaches.pages.put(cacheKey, new CacheEntry(SystemClock.elapsedRealtime(), reelPage));
            }
            return reelPage;
        } catch (Throwable thrown) {
            // Encoding, network and JSON errors propagate unchanged, and nothing is cached.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
