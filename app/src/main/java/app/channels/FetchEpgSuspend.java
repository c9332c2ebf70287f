/*
 * Coroutine body that loads a channel's guide for the next six hours and caches it in
 * EpgRepository.guideCache, keyed by channel id. Only the "flow" source has a guide; any other
 * source gets an empty list. A fresh cached entry is returned as it is. Otherwise the guide is
 * fetched over HTTP, parsed into EpgProgram entries, sorted, and cached until the current
 * programme ends. Fetch failures return an empty list, and client errors also cache that empty
 * list for ten minutes.
 */
package app.channels;

import app.sort.ItemComparator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ranges.RangesKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.collections.CollectionsKt;
import app.net.HttpClients;
import app.net.HttpException;
import app.util.JsonViewHelpers;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

public final class FetchEpgSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String channelId;
    public final String source;

    public FetchEpgSuspend(String source, String channelId, Continuation completion) {
        super(2, completion);
        this.source = source;
        this.channelId = channelId;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Each invoke runs a fresh copy built by create, so every call starts from clean coroutine
        // state.
        return ((FetchEpgSuspend) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchEpgSuspend(this.source, this.channelId, completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        try {
            // Rethrows if the value this was resumed with is a failure result.
            kotlin.ResultKt.throwOnFailure(value);
            String source = this.source;
            Intrinsics.checkNotNullParameter(source, "source");
            boolean isFlow = source.equals("flow");
            // This one empty list is the result for non-flow sources and failures, the fallback
            // genres, and the guide when the body has no programs array.
            List programs = CollectionsKt.emptyList();
            if (!isFlow) {
                return programs;
            }
            long currentTimeMillis = System.currentTimeMillis();
            ConcurrentHashMap cache = EpgRepository.guideCache;
            String channelId = this.channelId;
            CachedGuide cachedGuide = (CachedGuide) cache.get(channelId);
            if (cachedGuide != null) {
                // An entry counts as stale from exactly expiresMs; with expiresMs 1000 and now
                // 1000, the guide is fetched again.
                if (currentTimeMillis >= cachedGuide.expiresMs) {
                    cachedGuide = null;
                }
                if (cachedGuide != null) {
                    return cachedGuide.programs;
                }
            }
            String body;
            try {
                // Both path parts are form-encoded, so a space in a channel id becomes '+'.
                String encodedSource = URLEncoder.encode(source, "UTF-8");
                Intrinsics.checkNotNullExpressionValue(encodedSource, "encode(...)");
                String encodedChannel = URLEncoder.encode(channelId, "UTF-8");
                Intrinsics.checkNotNullExpressionValue(encodedChannel, "encode(...)");
                body = HttpClients.get("/live/" + encodedSource + "/" + encodedChannel + "/epg?hours=6");
            } catch (CancellationException e) {
                throw e;
            } catch (HttpException httpError) {
                int status = httpError.statusCode;
                // Client errors other than 429 are remembered as an empty guide for ten minutes.
                if (status < 500 && status != 429) {
                    EpgRepository.guideCache.put(channelId, new CachedGuide(currentTimeMillis + 600000L, programs));
                }
                Log.d("EpgRepository", "no guide for " + channelId + ": HTTP " + status);
                return programs;
            } catch (Exception failure) {
                Log.d("EpgRepository", "guide for " + channelId + " failed", failure);
                return programs;
            }
            // A body that is not a JSON object throws JSONException here, outside the fetch's try,
            // so it reaches the caller through the outer catch. A body with no "programs" array
            // gives the empty guide, which is still cached below.
            JSONArray programsJson = new JSONObject(body).optJSONArray("programs");
            if (programsJson != null) {
                int length = programsJson.length();
                ArrayList parsed = new ArrayList(length);
                int count = programsJson.length();
                for (int i = 0; i < count; i++) {
                    // An entry is skipped when it is not an object, has no name, has a start or
                    // end that does not parse, or ends no later than it starts; for example, a
                    // start and end both at 10:00 is dropped.
                    JSONObject programJson = programsJson.optJSONObject(i);
                    if (programJson != null) {
                        String name = JsonViewHelpers.optStringOrNull(programJson, "name");
                        if (name != null) {
                            Long start = TimeUtils.parseIsoDate(JsonViewHelpers.optStringOrNull(programJson, "start"));
                            if (start != null) {
                                long startMs = start;
                                Long end = TimeUtils.parseIsoDate(JsonViewHelpers.optStringOrNull(programJson, "end"));
                                if (end != null) {
                                    long endMs = end;
                                    if (endMs > startMs) {
                                        String id = JsonViewHelpers.optStringOrNull(programJson, "id");
                                        String description = JsonViewHelpers.optStringOrNull(programJson, "description");
                                        JSONArray genresJson = programJson.optJSONArray("genres");
                                        List genres;
                                        if (genresJson != null) {
                                            IntRange range = RangesKt.until(0, genresJson.length());
                                            ArrayList genreList = new ArrayList();
                                            Iterator iterator = range.iterator();
                                            while (iterator.hasNext()) {
                                                String genre = genresJson.optString(((IntIterator) iterator).nextInt());
                                                // Empty genre strings are left out of the list.
                                                if (genre.length() <= 0) {
                                                    genre = null;
                                                }
                                                if (genre != null) {
                                                    genreList.add(genre);
                                                }
                                            }
                                            genres = genreList;
                                        } else {
                                            genres = programs;
                                        }
                                        String kind = JsonViewHelpers.optStringOrNull(programJson, "kind");
                                        parsed.add(new EpgProgram(id, name, startMs, endMs, description, genres, kind));
                                    }
                                }
                            }
                        }
                    }
                }
                // sortedWith returns a new list ordered by ItemComparator(1) and leaves parsed
                // unchanged.
                programs = CollectionsKt.sortedWith(parsed, new ItemComparator(1));
            }
            // TimeUtils.findNowAndNext picks the current and next programmes relative to now.
            NowNext nowNext = TimeUtils.findNowAndNext(currentTimeMillis, programs);
            // Fresh until the current programme ends (or the next one starts), but for at least a minute.
            EpgProgram current = nowNext.current;
            long expiresMs;
            if (current != null) {
                expiresMs = current.endMs;
            } else {
                EpgProgram next = nowNext.next;
                // Worked cases at 12:00: a current show ending 12:30 expires the entry at 12:30;
                // no current show but one starting 12:45 gives 12:45; an empty guide gives 12:10.
                expiresMs = next != null ? next.startMs : 600000L + currentTimeMillis;
            }
            // The one-minute floor stops a programme ending in seconds from forcing a refetch on
            // every call; a current show ending at 12:00:20 gives an expiry of 12:01.
            long expiry = Math.max(expiresMs, currentTimeMillis + 60000L);
            cache.put(channelId, new CachedGuide(expiry, programs));
            return programs;
        } catch (Throwable thrown) {
            // Every Throwable, including checked ones, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at run time, so the original throwable is thrown as it is; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
