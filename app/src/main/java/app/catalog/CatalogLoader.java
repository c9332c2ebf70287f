package app.catalog;

import android.os.SystemClock;
import app.util.AppHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.JsonViewHelpers;
import app.net.HttpClients;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;

/**
 * Coroutine body that builds the guide rails from "/catalog" and caches them in
 * ContentRepository.cachedHomeRails. A stale, missing or bypassed cache leads to a fresh request.
 */
public final class CatalogLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean forceRefresh;

    public CatalogLoader(boolean forceRefresh, Continuation continuation) {
        super(2, continuation);
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CatalogLoader) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each new run keeps the forceRefresh value of the instance it is created from.
        return new CatalogLoader(this.forceRefresh, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            // A null entry means nothing has been loaded yet, so the request is always made.
            CacheEntry cacheEntry = ContentRepository.cachedHomeRails;
            if (cacheEntry != null) {
                // A cached catalog is reused unless a refresh is forced or it is older than ten minutes
                if (this.forceRefresh || !cacheEntry.isFresh(600000L)) {
                    cacheEntry = null;
                }
                if (cacheEntry != null) {
                    return cacheEntry.value;
                }
            }
            // A failed request or parse throws before the cache is replaced below, so the previous
            // cache entry stays as it was.
            String body = HttpClients.get("/catalog");
            JSONArray railsJson = new JSONObject(body).optJSONArray("rails");
            Iterable<JSONObject> railObjects = JsonViewHelpers.jsonObjects(railsJson);
            int size = CollectionsKt.collectionSizeOrDefault(railObjects, 10);
            ArrayList rails = new ArrayList(size);
            for (JSONObject railJson : railObjects) {
                String railCode = railJson.optString("code");
                String railTitle = railJson.optString("title");
                JSONArray itemsJson = railJson.optJSONArray("items");
                Iterable<JSONObject> itemObjects = JsonViewHelpers.jsonObjects(itemsJson);
                ArrayList railItems = new ArrayList();
                for (JSONObject itemJson : itemObjects) {
                    // Items that AppHelpers.catalogItemFromJson turns into null are dropped, so a rail can end up with no
                    // items.
                    CatalogItem parsedItem = AppHelpers.catalogItemFromJson(itemJson);
                    if (parsedItem != null)
                        railItems.add(parsedItem);
                }
                rails.add(new CatalogRail(railCode, railTitle, railItems));
            }
            // LinkedHashMap keeps groups in the order their first rail appears in the response.
            LinkedHashMap groups = new LinkedHashMap();
            HashMap groupTitles = new HashMap();
            HashSet seenIds = new HashSet();
            Iterator railIterator = rails.iterator();
            while (true) {
                if (!railIterator.hasNext()) {
                    break;
                }
                CatalogRail catalogRail = (CatalogRail) railIterator.next();
                Regex trailingDigits = CatalogText.trailingDigitsPattern;
                // Rails whose codes are equal once trailingDigitsPattern matches are removed share
                // one group key, and their items are merged into a single list.
                String groupKey = trailingDigits.replace(catalogRail.code, "");
                Object group = groups.get(groupKey);
                if (group == null) {
                    String railCode = catalogRail.code;
                    String railTitle = catalogRail.title;
                    // This is the same key as groupKey. The title comes from mainSections for that
                    // key, or else from the first rail in the group. Later rails never change it.
                    String sectionKey = trailingDigits.replace(railCode, "");
                    String groupTitle = CatalogText.mainSections.get(sectionKey);
                    if (groupTitle == null) {
                        groupTitle = railTitle;
                    }
                    groupTitles.put(groupKey, groupTitle);
                    group = new ArrayList();
                    groups.put(groupKey, group);
                }
                List groupItems = (List) group;
                Iterator itemIterator = catalogRail.items.iterator();
                while (itemIterator.hasNext()) {
                    CatalogItem item = (CatalogItem) itemIterator.next();
                    // seenIds spans every group, so each contentId is listed once in the whole
                    // catalog, under the first group that has it.
                    if (seenIds.add(item.contentId)) {
                        groupItems.add(item);
                    }
                }
            }
            Set entrySet = groups.entrySet();
            Iterable<Map.Entry> entries = entrySet;
            ArrayList filledGroups = new ArrayList();
            // Groups left empty after removing duplicates are dropped from the result.
            for (Map.Entry groupEntry : entries) {
                if (!((Collection) groupEntry.getValue()).isEmpty())
                    filledGroups.add(groupEntry);
            }
            int filledCount = CollectionsKt.collectionSizeOrDefault(filledGroups, 10);
            ArrayList homeRails = new ArrayList(filledCount);
            for (Map.Entry entry : (ArrayList<Map.Entry>) filledGroups) {
                String code = (String) entry.getKey();
                Object storedTitle = groupTitles.get(entry.getKey());
                if (storedTitle == null) {
                    storedTitle = entry.getKey();
                }
                String title = (String) storedTitle;
                List items = (List) entry.getValue();
                homeRails.add(new HomeRail(code, title, items));
            }
            ArrayList allItems = new ArrayList();
            for (HomeRail homeRail : (Iterable<HomeRail>) homeRails) {
                Iterable railItems = homeRail.items;
                CollectionsKt.addAll(allItems, railItems);
            }
            // Every item that is kept is registered in TitleCache, so SeriesLoader can fill gaps
            // from it later.
            TitleCache.cacheItems(allItems);
            // elapsedRealtime is monotonic, so changes to the wall clock do not affect the
            // ten-minute freshness check.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            CacheEntry newEntry = new CacheEntry(elapsedRealtime, homeRails);
            // The cache is replaced only after the whole response has parsed without error.
            ContentRepository.cachedHomeRails = newEntry;
            return homeRails;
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
