package app.catalog;

import android.os.SystemClock;
import app.util.AppHelpers;
import android.util.LruCache;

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
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.Regex;

/**
 * Coroutine body that builds the guide rails from "/catalog" and caches them in
 * ContentRepository.cachedCategories. A stale, missing or bypassed cache leads to a fresh request.
 */
public final class CatalogLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean forceRefresh;

    public CatalogLoader(boolean forceRefresh, Continuation continuation) {
        super(2, continuation);
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CatalogLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each new run keeps the forceRefresh value of the instance it is created from.
        return new CatalogLoader(this.forceRefresh, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            // A null entry means nothing has been loaded yet, so the request is always made.
            CacheEntry cacheEntry = ContentRepository.cachedCategories;
            if (cacheEntry != null) {
                // A cached catalog is reused unless a refresh is forced or it is older than ten minutes
                if (this.forceRefresh || !cacheEntry.isFresh(600000L)) {
                    cacheEntry = null;
                }
                if (cacheEntry != null) {
                    return cacheEntry.value;
                }
            }
            ContentRepository repository = ContentRepository.INSTANCE;
            // A failed request or parse throws before line 147, so the previous cache entry stays
            // as it was.
            String str = HttpClients.get("/catalog");
            JSONArray optJSONArray = new JSONObject(str).optJSONArray("rails");
            Iterable<JSONObject> jsonObjects = JsonViewHelpers.jsonObjects(optJSONArray);
            int size = CollectionsKt.collectionSizeOrDefault(jsonObjects, 10);
            ArrayList arrayList = new ArrayList(size);
            for (JSONObject jSONObject : jsonObjects) {
                String optString = jSONObject.optString("code");
                String optString2 = jSONObject.optString("title");
                JSONArray optJSONArray2 = jSONObject.optJSONArray("items");
                Iterable<JSONObject> jsonObjects2 = JsonViewHelpers.jsonObjects(optJSONArray2);
                ArrayList arrayList2 = new ArrayList();
                for (JSONObject it : jsonObjects2) {
                    // Items that AppHelpers.catalogItemFromJson turns into null are dropped, so a rail can end up with no
                    // items.
                    CatalogItem parseItem = AppHelpers.catalogItemFromJson(it);
                    if (parseItem != null)
                        arrayList2.add(parseItem);
                }
                arrayList.add(new CatalogRail(optString, optString2, arrayList2));
            }
            // LinkedHashMap keeps groups in the order their first rail appears in the response.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            HashMap hashMap = new HashMap();
            HashSet hashSet = new HashSet();
            Iterator it3 = arrayList.iterator();
            while (true) {
                if (!it3.hasNext()) {
                    break;
                }
                Object next = it3.next();
                Regex regex = GuideUtils.timePattern;
                CatalogRail catalogRail = (CatalogRail) next;
                Regex regex2 = GuideUtils.trailingDigitsPattern;
                // Rails whose codes are equal once trailingDigitsPattern matches are removed share
                // one group key, and their items are merged into a single list.
                String replace2 = regex2.replace(catalogRail.code, "");
                Object obj2 = linkedHashMap.get(replace2);
                if (obj2 == null) {
                    String str2 = catalogRail.code;
                    String str3 = catalogRail.title;
                    // This is the same key as replace2. The title comes from mainSections for that
                    // key, or else from the first rail in the group. Later rails never change it.
                    String replace = regex2.replace(str2, "");
                    Object obj3 = ((Map) GuideUtils.mainSections).get(replace);
                    if (obj3 == null) {
                        obj3 = str3;
                    }
                    hashMap.put(replace2, (String) obj3);
                    obj2 = new ArrayList();
                    linkedHashMap.put(replace2, obj2);
                }
                List list = (List) obj2;
                Iterator it4 = catalogRail.items.iterator();
                while (it4.hasNext()) {
                    CatalogItem item = (CatalogItem) it4.next();
                    // hashSet spans every group, so each contentId is listed once in the whole
                    // catalog, under the first group that has it.
                    if (hashSet.add(item.contentId)) {
                        list.add(item);
                    }
                }
            }
            Set entrySet = linkedHashMap.entrySet();
            Iterable<Map.Entry> iterators = (Collection) entrySet;
            ArrayList filterTo = new ArrayList();
            // Groups left empty after removing duplicates are dropped from the result.
            for (Object obj5 : iterators) {
                if (!((Collection) ((Map.Entry) obj5).getValue()).isEmpty())
                    filterTo.add(obj5);
            }
            int size2 = CollectionsKt.collectionSizeOrDefault(filterTo, 10);
            ArrayList arrayList3 = new ArrayList(size2);
            for (Map.Entry entry : (ArrayList<Map.Entry>) filterTo) {
                String code = (String) entry.getKey();
                Object objs = hashMap.get(entry.getKey());
                if (objs == null) {
                    objs = entry.getKey();
                }
                String title = (String) objs;
                List items = (List) entry.getValue();
                arrayList3.add(new GuideRail(code, title, items));
            }
            LruCache cache = TitleCache.cache;
            ArrayList list3 = new ArrayList();
            for (GuideRail it6 : (Iterable<GuideRail>) arrayList3) {
                Iterable iterable = it6.items;
                CollectionsKt.addAll(list3, iterable);
            }
            // Every item that is kept is registered in TitleCache, so SeriesLoader can fill gaps
            // from it later.
            TitleCache.cacheItems(list3);
            ContentRepository contentRepository = ContentRepository.INSTANCE;
            // elapsedRealtime is monotonic, so changes to the wall clock do not affect the
            // ten-minute freshness check.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            CacheEntry cacheEntry2 = new CacheEntry(elapsedRealtime, arrayList3);
            // The cache is replaced only after the whole response has parsed without error.
            ContentRepository.cachedCategories = cacheEntry2;
            return arrayList3;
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
