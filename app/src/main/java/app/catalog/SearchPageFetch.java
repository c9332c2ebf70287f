/*
 * Runs one paged search as a coroutine body. The query is URL-encoded into a "/search" path along
 * with page and pageSize, fetched with HttpClients.get, and the JSON response is turned into
 * SearchResults. Each result object goes through AppHelpers.catalogItemFromJson and null results
 * are skipped, so the list can be shorter than the page size or the total. The parsed items are
 * also handed to TitleCache.cacheItems before the results are returned.
 */
package app.catalog;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.HttpClients;
import app.util.JsonViewHelpers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.util.AppHelpers;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SearchPageFetch extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int page;
    public final int pageSize;
    public final String query;

    public SearchPageFetch(String query, int page, int pageSize, Continuation continuation) {
        super(2, continuation);
        this.query = query;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SearchPageFetch) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets a fresh instance carrying the same query, page and pageSize.
        return new SearchPageFetch(query, page, pageSize, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            // URLEncoder applies form encoding with UTF-8, so "star wars" becomes "star+wars" in
            // the query string.
            String encoded = URLEncoder.encode(query, "UTF-8");
            StringBuilder sb = new StringBuilder("/search?q=");
            sb.append(encoded);
            sb.append("&page=");
            sb.append(page);
            sb.append("&pageSize=");
            sb.append(pageSize);
            String body = HttpClients.get(sb.toString());
            JSONObject json = new JSONObject(body);
            // optInt returns 0 when a key is missing or not numeric. The page comes from the
            // response, not from the requested page.
            int total = json.optInt("total");
            int responsePage = json.optInt("page");
            JSONArray resultsJson = json.optJSONArray("results");
            Iterable<JSONObject> resultObjects = JsonViewHelpers.jsonObjects(resultsJson);
            ArrayList items = new ArrayList();
            for (JSONObject itemJson : resultObjects) {
                CatalogItem item = AppHelpers.catalogItemFromJson(itemJson);
                if (item != null) {
                    items.add(item);
                }
            }
            SearchResults searchResults = new SearchResults(items, total, responsePage);
            TitleCache.cacheItems(items);
            return searchResults;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
