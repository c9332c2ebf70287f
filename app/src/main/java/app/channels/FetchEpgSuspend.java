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
        return ((FetchEpgSuspend) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchEpgSuspend(this.source, this.channelId, completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        try {
            kotlin.ResultKt.throwOnFailure(value);
            ChannelRepository instance = ChannelRepository.INSTANCE;
            String str = this.source;
            Intrinsics.checkNotNullParameter(str, "source");
            boolean isFlow = str.equals("flow");
            List programs = CollectionsKt.emptyList();
            // Only the "flow" source has a guide; every other source always gets an empty list and
            // is never cached.
            if (!isFlow) {
                return programs;
            }
            long currentTimeMillis = System.currentTimeMillis();
            ConcurrentHashMap concurrentHashMap = ChannelRepository.channelCache;
            String str2 = this.channelId;
            CachedGuide cachedGuide = (CachedGuide) concurrentHashMap.get(str2);
            if (cachedGuide != null) {
                // An entry whose expiry has been reached is ignored but not removed; a new fetch
                // overwrites it.
                if (currentTimeMillis >= cachedGuide.expiresMs) {
                    cachedGuide = null;
                }
                if (cachedGuide != null) {
                    return cachedGuide.programs;
                }
            }
            String body;
            try {
                String baseUrl = HttpClients.baseUrl;
                // Both path segments are URL-encoded so IDs with slashes or spaces stay a single
                // segment.
                String encode = URLEncoder.encode(str, "UTF-8");
                Intrinsics.checkNotNullExpressionValue(encode, "encode(...)");
                String encode2 = URLEncoder.encode(str2, "UTF-8");
                Intrinsics.checkNotNullExpressionValue(encode2, "encode(...)");
                body = HttpClients.get("/live/" + encode + "/" + encode2 + "/epg?hours=6");
            } catch (CancellationException e) {
                // Cancellation is rethrown so it is not swallowed by the general handler below.
                throw e;
            } catch (HttpException e2) {
                int i3 = e2.statusCode;
                // Client errors other than 429 are remembered as an empty guide for ten minutes.
                if (i3 < 500 && i3 != 429) {
                    // Server errors, 429s and network failures are not cached, so the next call
                    // retries at once.
                    ChannelRepository.channelCache.put(str2, new CachedGuide(currentTimeMillis + 600000L, programs));
                }
                Log.d("EpgRepository", "no guide for " + str2 + ": HTTP " + i3);
                return programs;
            } catch (Exception e3) {
                Log.d("EpgRepository", "guide for " + str2 + " failed", e3);
                return programs;
            }
            // A reply that is not a JSON object throws here, outside the fetch's catch, and
            // propagates to the caller.
            JSONArray optJSONArray = new JSONObject(body).optJSONArray("programs");
            if (optJSONArray != null) {
                int length = optJSONArray.length();
                ArrayList arrayList = new ArrayList(length);
                int length2 = optJSONArray.length();
                for (int i2 = 0; i2 < length2; i2++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i2);
                    if (optJSONObject != null) {
                        String name = JsonViewHelpers.optStringOrNull(optJSONObject, "name");
                        if (name != null) {
                            TimeUtils timeUtils = TimeUtils.INSTANCE;
                            Long start = TimeUtils.parseIsoDate(JsonViewHelpers.optStringOrNull(optJSONObject, "start"));
                            if (start != null) {
                                long startMs = start;
                                Long end = TimeUtils.parseIsoDate(JsonViewHelpers.optStringOrNull(optJSONObject, "end"));
                                if (end != null) {
                                    long endMs = end;
                                    // Entries missing a name or a parseable start or end, or with
                                    // end not after start, are dropped.
                                    if (endMs > startMs) {
                                        String W = JsonViewHelpers.optStringOrNull(optJSONObject, "id");
                                        String W2 = JsonViewHelpers.optStringOrNull(optJSONObject, "description");
                                        JSONArray optJSONArray2 = optJSONObject.optJSONArray("genres");
                                        List genres;
                                        if (optJSONArray2 != null) {
                                            IntRange range = RangesKt.until(0, optJSONArray2.length());
                                            ArrayList arrayList2 = new ArrayList();
                                            Iterator iterator = range.iterator();
                                            while (iterator.hasNext()) {
                                                String optString = optJSONArray2.optString(((IntIterator) iterator).nextInt());
                                                // Blank genre strings are skipped.
                                                if (optString.length() <= 0) {
                                                    optString = null;
                                                }
                                                if (optString != null) {
                                                    arrayList2.add(optString);
                                                }
                                            }
                                            genres = arrayList2;
                                        } else {
                                            // No genres array gives the shared empty list rather
                                            // than a new one.
                                            genres = programs;
                                        }
                                        String kind = JsonViewHelpers.optStringOrNull(optJSONObject, "kind");
                                        arrayList.add(new EpgProgram(W, name, startMs, endMs, W2, genres, kind));
                                    }
                                }
                            }
                        }
                    }
                }
                // Sorted with comparator kind 1, which findNowAndNext relies on.
                programs = CollectionsKt.sortedWith(arrayList, new ItemComparator(1));
            }
            ConcurrentHashMap concurrentHashMap2 = ChannelRepository.channelCache;
            TimeUtils timeUtils = TimeUtils.INSTANCE;
            NowNext nowNext = TimeUtils.findNowAndNext(currentTimeMillis, programs);
            // Fresh until the current programme ends (or the next one starts), but for at least a minute.
            EpgProgram current = nowNext.current;
            long expiresMs;
            if (current != null) {
                expiresMs = current.endMs;
            } else {
                EpgProgram next = nowNext.next;
                // With no current or upcoming programme, the guide is held for ten minutes.
                expiresMs = next != null ? next.startMs : 600000L + currentTimeMillis;
            }
            // Sets an expiry floor of one minute; for example, a programme ending in 20 s still
            // keeps the guide cached for 60 s, which prevents refetch storms.
            long max = Math.max(expiresMs, currentTimeMillis + 60000L);
            concurrentHashMap2.put(str2, new CachedGuide(max, programs));
            return programs;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows checked exceptions unchanged, without wrapping them, through a method that declares
     * none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
