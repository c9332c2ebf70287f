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
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that runs one paged "/search" request, returns SearchResults and registers the
 * hits in TitleCache.
 */
public final class SearchCatalog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int page;
    public final int pageSize;
    public final String query;

    public SearchCatalog(String query, int page, int pageSize, Continuation continuation) {
        super(2, continuation);
        this.query = query;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SearchCatalog) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int i = page;
        int i2 = pageSize;
        return new SearchCatalog(query, i, i2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            // The query is form-encoded as UTF-8 so it cannot break the query string. For example,
            // "a&b c" becomes "a%26b+c". A null query throws here.
            String encoded = URLEncoder.encode(query, "UTF-8");
            ContentRepository repository = ContentRepository.INSTANCE;
            StringBuilder sb = new StringBuilder("/search?q=");
            sb.append(encoded);
            sb.append("&page=");
            // page and pageSize are sent exactly as given, with no range check.
            sb.append(page);
            sb.append("&pageSize=");
            sb.append(pageSize);
            String str = HttpClients.get(sb.toString());
            JSONObject jSONObject = new JSONObject(str);
            // optInt gives 0 when "total" or "page" is missing or not numeric. The page comes from
            // the response, not from the request.
            int optInt = jSONObject.optInt("total");
            int optInt2 = jSONObject.optInt("page");
            JSONArray optJSONArray = jSONObject.optJSONArray("results");
            Iterable<JSONObject> jsonObjects = JsonViewHelpers.jsonObjects(optJSONArray);
            ArrayList arrayList = new ArrayList();
            for (JSONObject it : (Iterable<JSONObject>) jsonObjects) {
                CatalogItem parseItem = AppHelpers.catalogItemFromJson(it);
                if (parseItem != null) {
                    arrayList.add(parseItem);
                }
            }
            SearchResults searchResults = new SearchResults(arrayList, optInt, optInt2);
            // Results are cached so a later series lookup can fill fields the detail response
            // leaves out.
            TitleCache.cacheItems(arrayList);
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
