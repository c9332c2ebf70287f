package app.catalog;

import android.os.SystemClock;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.net.HttpClients;
import app.util.JsonViewHelpers;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Loads one series detail. The content cache is checked first, then the server is asked. Fields
 * the server omits are filled from the TitleCache item, or else from fixed defaults.
 */
public final class SeriesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String seriesId;

    public SeriesLoader(String seriesId, Continuation continuation) {
        super(2, continuation);
        this.seriesId = seriesId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SeriesLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SeriesLoader(seriesId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            ContentRepository repository = ContentRepository.INSTANCE;
            String str = seriesId;
            // On a hit the method returns without making any request.
            TitleDetail cachedContent = ContentRepository.getCachedContent(str);
            if (cachedContent != null) {
                return cachedContent;
            }
            // This is read before the request. It is null when the id was never seen in a catalog
            // or search list, and then every fallback below ends in a default.
            CatalogItem titleItem = TitleCache.getMediaItem(str);
            String str2 = HttpClients.get("/series/".concat(str));
            JSONObject jSONObject = new JSONObject(str2);
            Iterable<JSONObject> jsonObjects = JsonViewHelpers.jsonObjects(jSONObject.optJSONArray("posters"));
            ArrayList arrayList = new ArrayList();
            List posterList = arrayList;
            for (JSONObject jSONObject8 : (Iterable<JSONObject>) jsonObjects) {
                Poster poster;
                // Posters without a "url" are skipped rather than kept with an empty address.
                if (jSONObject8 == null) {
                    poster = null;
                } else {
                    String optStringOrNull = JsonViewHelpers.optStringOrNull(jSONObject8, "url");
                    if (optStringOrNull == null) {
                        poster = null;
                    } else {
                        poster = new Poster(optStringOrNull, JsonViewHelpers.optStringOrNull(jSONObject8, "kind"), JsonViewHelpers.optStringOrNull(jSONObject8, "size"));
                    }
                }
                if (poster != null) {
                    arrayList.add(poster);
                }
            }
            // contentId falls back to the requested id, so it is never null.
            String optStringOrNull2 = JsonViewHelpers.optStringOrNull(jSONObject, "contentId");
            if (optStringOrNull2 == null) {
                optStringOrNull2 = seriesId;
            }
            // The name falls back to the cached item's name and then to a fixed placeholder, so it
            // is never null.
            String optStringOrNull3 = JsonViewHelpers.optStringOrNull(jSONObject, "name");
            if (optStringOrNull3 == null) {
                if (titleItem != null) {
                    optStringOrNull3 = titleItem.name;
                } else {
                    optStringOrNull3 = null;
                }
                if (optStringOrNull3 == null) {
                    optStringOrNull3 = "Sin t\u00edtulo";
                }
            }
            // The alias has no final default and may stay null.
            String optStringOrNull4 = JsonViewHelpers.optStringOrNull(jSONObject, "alias");
            if (optStringOrNull4 == null) {
                if (titleItem != null) {
                    optStringOrNull4 = titleItem.alias;
                } else {
                    optStringOrNull4 = null;
                }
            }
            String optStringOrNull5 = JsonViewHelpers.optStringOrNull(jSONObject, "kind");
            if (optStringOrNull5 == null) {
                optStringOrNull5 = "series";
            }
            String optStringOrNull6 = JsonViewHelpers.optStringOrNull(jSONObject, "description");
            String optStringOrNull7 = JsonViewHelpers.optStringOrNull(jSONObject, "director");
            String optStringOrNull8 = JsonViewHelpers.optStringOrNull(jSONObject, "country");
            Double dopubble = null;
            // The score stays null when it is absent, JSON null or not numeric. optDouble gives
            // NaN in the last two cases.
            if (!jSONObject.isNull("score")) {
                double scored = jSONObject.optDouble("score");
                if (!Double.isNaN(scored)) {
                    dopubble = scored;
                }
            }
            String optStringOrNull9 = JsonViewHelpers.optStringOrNull(jSONObject, "releaseTime");
            if (optStringOrNull9 == null) {
                if (titleItem != null) {
                    optStringOrNull9 = titleItem.releaseTime;
                } else {
                    optStringOrNull9 = null;
                }
            }
            String optStringOrNull10 = JsonViewHelpers.optStringOrNull(jSONObject, "duration");
            // The server's tags win only if the list is non-empty. Otherwise the cached item's
            // tags are used, or an empty list.
            List stringList = JsonViewHelpers.stringList(jSONObject.optJSONArray("tags"));
            if (stringList.isEmpty()) {
                stringList = (titleItem != null) ? (List) titleItem.tags : null;
                if (stringList == null) {
                    stringList = EmptyList.INSTANCE;
                }
            }
            List stringList2 = JsonViewHelpers.stringList(jSONObject.optJSONArray("cast"));
            JSONObject optJSONObject = jSONObject.optJSONObject("poster");
            Poster poster2 = null;
            if (optJSONObject != null) {
                String optStringOrNull11 = JsonViewHelpers.optStringOrNull(optJSONObject, "url");
                if (optStringOrNull11 != null) {
                    poster2 = new Poster(optStringOrNull11, JsonViewHelpers.optStringOrNull(optJSONObject, "kind"), JsonViewHelpers.optStringOrNull(optJSONObject, "size"));
                }
            }
            // The cached item's poster is used only when the response has no poster with a "url".
            Poster poster3 = poster2;
            if (poster2 == null) {
                poster3 = (titleItem != null) ? titleItem.poster : null;
            }
            // The cached posters replace the list only when no poster was parsed from the
            // response.
            if (arrayList.isEmpty()) {
                ArrayList itemPosters = (titleItem != null) ? titleItem.posters : null;
                posterList = itemPosters == null ? EmptyList.INSTANCE : itemPosters;
            }
            Iterable<JSONObject> jsonObjects2 = JsonViewHelpers.jsonObjects(jSONObject.optJSONArray("seasons"));
            ArrayList arrayList2 = new ArrayList();
            for (JSONObject jSONObject2 : jsonObjects2) {
                Season season;
                String optStringOrNull12 = JsonViewHelpers.optStringOrNull(jSONObject2, "contentId");
                // Seasons without contentId are dropped. A missing or null "number" gives null,
                // but a non-numeric one gives 0.
                if (optStringOrNull12 == null) {
                    season = null;
                } else {
                    Integer number;
                    if (jSONObject2.isNull("number")) {
                        number = null;
                    } else {
                        number = Integer.valueOf(jSONObject2.optInt("number"));
                    }
                    season = new Season(optStringOrNull12, number);
                }
                if (season != null) {
                    arrayList2.add(season);
                }
            }
            Iterable<JSONObject> jsonObjects3 = JsonViewHelpers.jsonObjects(jSONObject.optJSONArray("episodes"));
            ArrayList arrayList3 = new ArrayList();
            for (JSONObject jSONObject3 : jsonObjects3) {
                Episode episode;
                String str3 = JsonViewHelpers.optStringOrNull(jSONObject3, "contentId");
                if (str3 == null) {
                    episode = null;
                } else {
                    // optString gives "" rather than null when an episode has no name.
                    String optString = jSONObject3.optString("name");
                    Integer newJSONObject = jSONObject3.isNull("number") ? null : Integer.valueOf(jSONObject3.optInt("number"));
                    episode = new Episode(newJSONObject, str3, optString, JsonViewHelpers.optStringOrNull(jSONObject3, "duration"));
                }
                if (episode != null) {
                    arrayList3.add(episode);
                }
            }
            Integer num = null;

            // An episodeCount of zero, a negative one or a non-numeric one (optInt gives 0) is
            // stored as null.
            if (!jSONObject.isNull("episodeCount")) {
                num = jSONObject.optInt("episodeCount");
                if (num <= 0) {
                    num = null;
                }
            }
            TitleDetail titleDetail = new TitleDetail(optStringOrNull2, optStringOrNull3, optStringOrNull4, optStringOrNull5, optStringOrNull6, optStringOrNull7, optStringOrNull8, dopubble, optStringOrNull9, optStringOrNull10, stringList, stringList2, poster3, posterList, arrayList2, arrayList3, num, true);
            LruCache cache = ContentRepository.contentCache;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            CacheEntry cacheEntry = new CacheEntry(elapsedRealtime, titleDetail);
            // The entry is keyed by the requested seriesId, not by the returned contentId, so
            // repeat calls with the same id hit at line 332.
            cache.put(str, cacheEntry);
            return titleDetail;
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
