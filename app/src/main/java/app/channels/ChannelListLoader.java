/*
 * Loads the channel list for one source as a coroutine body. It answers from LiveRepository.cache
 * while the entry is still young enough, and otherwise downloads, parses, filters and sorts the
 * list. invoke clones the lambda through create and runs invokeSuspend straight through, because
 * it never suspends. A successful download replaces the cache entry for that source, while a
 * failure throws and leaves the cache as it was.
 */
package app.channels;

import android.os.SystemClock;

import app.net.HttpClients;

import app.catalog.SortComparator;

import app.sort.ItemComparator;

import app.util.JsonViewHelpers;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String source;

    public ChannelListLoader(String source, Continuation continuation) {
        super(2, continuation);
        this.source = source;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Each call builds a fresh instance bound to the new continuation and runs it at once with
        // Unit as the resume value.
        return ((ChannelListLoader) create(coroutineScope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ChannelListLoader(this.source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Rethrows if the resume value is a failure; the Unit passed by invoke goes through.
            kotlin.ResultKt.throwOnFailure(result);
            String source = this.source;
            // Validation runs before both the cache lookup and the request.
            LiveRepository.requireValidSource(source);
            CachedChannels cachedChannels = (CachedChannels) LiveRepository.cache.get(source);
            if (cachedChannels != null) {
                // Cached lists stay valid for ten minutes.
                CachedChannels freshChannels = SystemClock.elapsedRealtime() - cachedChannels.fetchedAt < 600000L ? cachedChannels : null;
                if (freshChannels != null) {
                    return freshChannels.channels;
                }
            }
            // A missing or non-array "channels" entry becomes an empty list, and that empty result
            // is still cached below.
            JSONArray channelsJson = new JSONObject(HttpClients.get("/live/" + LiveRepository.encode(source) + "/channels")).optJSONArray("channels");
            if (channelsJson == null) {
                channelsJson = new JSONArray();
            }
            int length = channelsJson.length();
            ArrayList parsed = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                JSONObject channelJson = channelsJson.getJSONObject(i);
                // getString throws JSONException when code or name is missing, which abandons the
                // whole load without touching the cache.
                String code = channelJson.getString("code");
                Intrinsics.checkNotNullExpressionValue(code, "getString(...)");
                String name = channelJson.getString("name");
                Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
                // number defaults to 0, and logo and callSign may be null.
                int number = channelJson.optInt("number", 0);
                String logo = JsonViewHelpers.optStringOrNull(channelJson, "logo");
                JSONArray tagsJson = channelJson.optJSONArray("tags");
                List tags;
                if (tagsJson != null) {
                    int tagCount = tagsJson.length();
                    ArrayList tagList = new ArrayList(tagCount);
                    for (int t = 0; t < tagCount; t++) {
                        tagList.add(tagsJson.getString(t));
                    }
                    tags = tagList;
                } else {
                    // A channel without a tags array gets an empty list rather than null.
                    tags = CollectionsKt.emptyList();
                }
                String callSign = JsonViewHelpers.optStringOrNull(channelJson, "callSign");
                parsed.add(new LiveChannel(code, name, number, logo, tags, callSign));
            }
            // Placeholder and promo channels are hidden.
            ArrayList visible = new ArrayList();
            for (Object channel : parsed) {
                String code = ((LiveChannel) channel).code;
                Intrinsics.checkNotNullParameter(code, "code");
                // Matching is case-sensitive: "placa_01" is dropped, but "PLACA_01" and
                // "promo_channel2" are kept.
                if (!StringsKt.startsWith(code, "placa_", false) && !code.equals("promo_channel")) {
                    visible.add(channel);
                }
            }
            ItemComparator itemComparator = new ItemComparator(3);
            List sorted = CollectionsKt.sortedWith(visible, new SortComparator(itemComparator, 1));
            // The timestamp is taken after the download. The cached list and the returned list are
            // the same filtered, sorted object.
            LiveRepository.cache.put(source, new CachedChannels(SystemClock.elapsedRealtime(), sorted));
            return sorted;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
