/*
 * Coroutine body that loads the full details of one reel. It first checks the shared details cache
 * by reel id and returns any entry younger than fifteen minutes. Otherwise it fetches the reel's
 * JSON, turns each episode that has an id into a chapter with its variants, and wraps them in a
 * ReelDetail. The result is cached under the requested id with the current elapsed-realtime stamp,
 * and any failure propagates to the caller without touching the cache.
 */
package app.reels;

import android.os.SystemClock;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import app.net.HttpClients;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.util.JsonViewHelpers;

public final class ReelDetailFetch extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final String reelId;

    public ReelDetailFetch(String reelId, Continuation continuation) {
        super(2, continuation);
        this.reelId = reelId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs on a fresh instance from create, so separate invocations share no state.
        return ((ReelDetailFetch) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReelDetailFetch(this.reelId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.ResultKt.throwOnFailure(result);
            String reelId = this.reelId;
            // An expired entry is not removed; it is overwritten once the fresh fetch succeeds.
            CacheEntry cacheEntry = (CacheEntry) ReelCaches.details.get(reelId);
            if (cacheEntry != null) {
                // Cached details expire after 15 minutes.
                if (SystemClock.elapsedRealtime() - cacheEntry.storedAt >= 900000L) {
                    cacheEntry = null;
                }
                if (cacheEntry != null) {
                    return cacheEntry.value;
                }
            }
            StringBuilder sb = new StringBuilder("/reels/");
            // Form encoding turns a space into + and a slash into %2F, so the id stays one path
            // segment.
            sb.append(URLEncoder.encode(reelId, "UTF-8"));
            JSONObject json = new JSONObject(HttpClients.get(sb.toString()));
            // optString gives an empty string when the response has no id.
            String id = json.optString("id");
            Intrinsics.checkNotNullExpressionValue(id, "optString(...)");
            String title = JsonViewHelpers.optStringOrNull(json, "title");
            if (title == null) {
                title = "Sin título";
            }
            String cover = JsonViewHelpers.optStringOrNull(json, "cover");
            String source = JsonViewHelpers.optStringOrNull(json, "source");
            Iterable episodes = JsonViewHelpers.jsonObjects(json.optJSONArray("episodes"));
            ArrayList chapters = new ArrayList();
            int index = 0;
            for (Object element : episodes) {
                int position = index + 1;
                // Guards against the counter wrapping past Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                JSONObject episode = (JSONObject) element;
                String chapterId = JsonViewHelpers.optStringOrNull(episode, "id");
                ReelChapter reelChapter;
                // Episodes without an id are dropped, but index still advances, so later positions
                // keep counting from the array index.
                if (chapterId == null) {
                    reelChapter = null;
                } else {
                    String name = JsonViewHelpers.optStringOrNull(episode, "name");
                    kotlin.text.MatchResult match;
                    Integer parsed;
                    if (name != null && (match = DigitPatterns.digitsPattern.find(name, 0)) != null) {
                        String group = match.getValue();
                        Intrinsics.checkNotNullExpressionValue(group, "group(...)");
                        parsed = StringsKt.toIntOrNull(group);
                    } else {
                        parsed = null;
                    }
                    // A positive number found in the name wins; otherwise the position is used.
                    int number;
                    // Example: a third episode whose name has no match, or a match parsing to 0,
                    // gets number 3; toIntOrNull also gives null when the match is not a valid
                    // int.
                    if (parsed != null) {
                        if (parsed.intValue() <= 0) {
                            parsed = null;
                        }
                        if (parsed != null) {
                            number = parsed;
                        } else {
                            number = position;
                        }
                    } else {
                        number = position;
                    }
                    int seconds = episode.optInt("duration");
                    // Missing or non-positive durations become null rather than 0.
                    Integer duration = seconds > 0 ? Integer.valueOf(seconds) : null;
                    Iterable variants = JsonViewHelpers.jsonObjects(episode.optJSONArray("variants"));
                    ArrayList variantList = new ArrayList();
                    for (JSONObject variantJson : (Iterable<JSONObject>) variants) {
                        String url = JsonViewHelpers.optStringOrNull(variantJson, "url");
                        ReelVariant reelVariant;
                        // Variants without a url are dropped; quality and encode may be null.
                        if (url == null) {
                            reelVariant = null;
                        } else {
                            String quality = JsonViewHelpers.optStringOrNull(variantJson, "quality");
                            String encode = JsonViewHelpers.optStringOrNull(variantJson, "encode");
                            reelVariant = new ReelVariant(quality, encode, url);
                        }
                        if (reelVariant != null) {
                            variantList.add(reelVariant);
                        }
                    }
                    reelChapter = new ReelChapter(chapterId, number, name, duration, variantList);
                }
                if (reelChapter != null) {
                    chapters.add(reelChapter);
                }
                index = position;
            }
            ReelDetail reelDetail = new ReelDetail(id, title, cover, source, chapters);
            // Keyed by the requested id, not the id in the response, so the next lookup for the
            // same request hits.
            ReelCaches.details.put(reelId, new CacheEntry(SystemClock.elapsedRealtime(), reelDetail));
            return reelDetail;
        } catch (Throwable thrown) {
            // Checked exceptions from encoding and JSON parsing pass through unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
