/*
 * Loads the detail of one series as a coroutine body and stores it in
 * ContentRepository.contentCache. A cached detail is returned at once. Otherwise the series JSON
 * from "/series/<id>" is parsed field by field, and the cached catalog item from TitleCache, when
 * present, fills gaps for name, alias, release time, tags, the main poster and the poster list.
 * Seasons and episodes without a contentId are dropped, and so are posters without a url. The
 * finished TitleDetail is cached with an elapsed-realtime timestamp and returned, and a failed
 * request or parse throws before the cache is written.
 */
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

public final class SeriesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String seriesId;

    public SeriesLoader(String seriesId, Continuation continuation) {
        super(2, continuation);
        this.seriesId = seriesId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SeriesLoader) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets a fresh instance bound to the same seriesId.
        return new SeriesLoader(seriesId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            // A non-null result from getCachedContent ends the load with no network request.
            TitleDetail cachedContent = ContentRepository.getCachedContent(seriesId);
            if (cachedContent != null) {
                return cachedContent;
            }
            // Looked up before the request and may be null. In that case each fallback below ends
            // at null, an empty list or a fixed default.
            CatalogItem titleItem = TitleCache.getMediaItem(seriesId);
            String body = HttpClients.get("/series/".concat(seriesId));
            JSONObject json = new JSONObject(body);
            Iterable<JSONObject> posterObjects = JsonViewHelpers.jsonObjects(json.optJSONArray("posters"));
            ArrayList parsedPosters = new ArrayList();
            // posterList starts as the same list as parsedPosters. It is swapped out further down
            // only when no poster was parsed.
            List posterList = parsedPosters;
            for (JSONObject posterJson : posterObjects) {
                Poster poster;
                // A poster is kept only when it has a url, while kind and size may be null. For
                // example, {"kind":"wide"} with no url is skipped.
                if (posterJson == null) {
                    poster = null;
                } else {
                    String url = JsonViewHelpers.optStringOrNull(posterJson, "url");
                    if (url == null) {
                        poster = null;
                    } else {
                        poster = new Poster(url, JsonViewHelpers.optStringOrNull(posterJson, "kind"), JsonViewHelpers.optStringOrNull(posterJson, "size"));
                    }
                }
                if (poster != null) {
                    parsedPosters.add(poster);
                }
            }
            String contentId = JsonViewHelpers.optStringOrNull(json, "contentId");
            if (contentId == null) {
                contentId = seriesId;
            }
            // The name falls back from the response to the cached item and finally to "Sin
            // título", so it is never null. Alias and releaseTime use the same first fallback but
            // may stay null.
            String name = JsonViewHelpers.optStringOrNull(json, "name");
            if (name == null) {
                if (titleItem != null) {
                    name = titleItem.name;
                } else {
                    name = null;
                }
                if (name == null) {
                    name = "Sin t\u00edtulo";
                }
            }
            String alias = JsonViewHelpers.optStringOrNull(json, "alias");
            if (alias == null) {
                if (titleItem != null) {
                    alias = titleItem.alias;
                } else {
                    alias = null;
                }
            }
            String kind = JsonViewHelpers.optStringOrNull(json, "kind");
            if (kind == null) {
                kind = "series";
            }
            String description = JsonViewHelpers.optStringOrNull(json, "description");
            String director = JsonViewHelpers.optStringOrNull(json, "director");
            String country = JsonViewHelpers.optStringOrNull(json, "country");
            // score stays null when the key is missing, is JSON null, or cannot be read as a
            // number, since optDouble then yields NaN.
            Double score = null;
            if (!json.isNull("score")) {
                double rawScore = json.optDouble("score");
                if (!Double.isNaN(rawScore)) {
                    score = rawScore;
                }
            }
            String releaseTime = JsonViewHelpers.optStringOrNull(json, "releaseTime");
            if (releaseTime == null) {
                if (titleItem != null) {
                    releaseTime = titleItem.releaseTime;
                } else {
                    releaseTime = null;
                }
            }
            String duration = JsonViewHelpers.optStringOrNull(json, "duration");
            // A missing tags array and an empty one are treated alike: both are replaced by the
            // cached item's tags, so the response cannot clear tags the cached item has. Cast has
            // no such fallback.
            List tags = JsonViewHelpers.stringList(json.optJSONArray("tags"));
            if (tags.isEmpty()) {
                tags = (titleItem != null) ? (List) titleItem.tags : null;
                if (tags == null) {
                    tags = EmptyList.INSTANCE;
                }
            }
            List cast = JsonViewHelpers.stringList(json.optJSONArray("cast"));
            // The main poster also needs a url. Without one, the cached item's poster is used, and
            // that may be null.
            JSONObject mainPosterJson = json.optJSONObject("poster");
            Poster responsePoster = null;
            if (mainPosterJson != null) {
                String mainPosterUrl = JsonViewHelpers.optStringOrNull(mainPosterJson, "url");
                if (mainPosterUrl != null) {
                    responsePoster = new Poster(mainPosterUrl, JsonViewHelpers.optStringOrNull(mainPosterJson, "kind"), JsonViewHelpers.optStringOrNull(mainPosterJson, "size"));
                }
            }
            Poster mainPoster = responsePoster;
            if (responsePoster == null) {
                mainPoster = (titleItem != null) ? titleItem.poster : null;
            }
            // The cached item's posters replace the list only when the response yields none, so
            // parsed and cached posters are never mixed.
            if (parsedPosters.isEmpty()) {
                ArrayList itemPosters = (titleItem != null) ? titleItem.posters : null;
                posterList = itemPosters == null ? EmptyList.INSTANCE : itemPosters;
            }
            Iterable<JSONObject> seasonObjects = JsonViewHelpers.jsonObjects(json.optJSONArray("seasons"));
            ArrayList seasons = new ArrayList();
            for (JSONObject seasonJson : seasonObjects) {
                Season season;
                // isNull is true both for a missing key and for JSON null, so either gives a null
                // season number. A non-numeric number becomes 0 through optInt.
                String seasonId = JsonViewHelpers.optStringOrNull(seasonJson, "contentId");
                if (seasonId == null) {
                    season = null;
                } else {
                    Integer number;
                    if (seasonJson.isNull("number")) {
                        number = null;
                    } else {
                        number = Integer.valueOf(seasonJson.optInt("number"));
                    }
                    season = new Season(seasonId, number);
                }
                if (season != null) {
                    seasons.add(season);
                }
            }
            Iterable<JSONObject> episodeObjects = JsonViewHelpers.jsonObjects(json.optJSONArray("episodes"));
            ArrayList episodes = new ArrayList();
            for (JSONObject episodeJson : episodeObjects) {
                Episode episode;
                String episodeId = JsonViewHelpers.optStringOrNull(episodeJson, "contentId");
                if (episodeId == null) {
                    episode = null;
                } else {
                    // optString gives an empty string for a missing name, so episode names are
                    // never null, unlike duration.
                    String episodeName = episodeJson.optString("name");
                    Integer episodeNumber = episodeJson.isNull("number") ? null : Integer.valueOf(episodeJson.optInt("number"));
                    episode = new Episode(episodeNumber, episodeId, episodeName, JsonViewHelpers.optStringOrNull(episodeJson, "duration"));
                }
                if (episode != null) {
                    episodes.add(episode);
                }
            }
            Integer episodeCount = null;

            // episodeCount is kept only when it is present and positive: 12 stays 12, while 0 or
            // -1 becomes null.
            if (!json.isNull("episodeCount")) {
                episodeCount = json.optInt("episodeCount");
                if (episodeCount <= 0) {
                    episodeCount = null;
                }
            }
            TitleDetail titleDetail = new TitleDetail(contentId, name, alias, kind, description, director, country, score, releaseTime, duration, tags, cast, mainPoster, posterList, seasons, episodes, episodeCount, true);
            LruCache cache = ContentRepository.contentCache;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // elapsedRealtime is the time since boot, so the stored age is not affected by changes
            // to the wall clock.
            CacheEntry cacheEntry = new CacheEntry(elapsedRealtime, titleDetail);
            // The entry is keyed by the requested seriesId, not by the returned contentId, so
            // repeat calls with the same id hit the check at the top.
            cache.put(seriesId, cacheEntry);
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
