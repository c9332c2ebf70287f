package app.channels;

import android.os.SystemClock;

import data.HttpClients;

import app.catalog.SortComparator;

import app.sort.ItemComparator;

import util.ViewFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Produces one source's channel list, from the cache while fresh, otherwise downloaded, filtered,
 * sorted and cached.
 */
public final class ChannelListLoader extends c3.h_2 implements j3.p_2 {
    public final String source;

    public ChannelListLoader(String source, a3.d_2 continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object i(Object scope, Object continuation) {
        t3.r_2 coroutineScope = (t3.r_2) scope;
        return ((ChannelListLoader) j((a3.d_2) continuation, coroutineScope)).k(X2.i.a);
    }

    @Override
    public final a3.d_2 j(a3.d_2 continuation, Object value) {
        return new ChannelListLoader(this.source, continuation);
    }

    @Override
    public final Object k(Object result) {
        try {
            android.support.v4.media.session.b_2.b0(result);
            ConcurrentHashMap cache = LiveRepository.cache;
            String source = this.source;
            // An unknown source throws before any cache lookup or request.
            LiveRepository.requireValidSource(source);
            CachedChannels cachedChannels = (CachedChannels) LiveRepository.cache.get(source);
            if (cachedChannels != null) {
                // Cached lists stay valid for ten minutes.
                CachedChannels freshChannels = SystemClock.elapsedRealtime() - cachedChannels.fetchedAt < 600000L ? cachedChannels : null;
                if (freshChannels != null) {
                    return freshChannels.channels;
                }
            }
            String baseUrl = HttpClients.baseUrl;
            JSONArray channelsJson = new JSONObject(HttpClients.get("/live/" + LiveRepository.encode(source) + "/channels")).optJSONArray("channels");
            // A response without "channels" yields an empty list, which is cached like any other.
            if (channelsJson == null) {
                channelsJson = new JSONArray();
            }
            int length = channelsJson.length();
            ArrayList parsed = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                JSONObject channelJson = channelsJson.getJSONObject(i);
                // "code" and "name" are required. A missing one throws JSONException and fails the
                // whole list. The number defaults to 0 and tags to an empty list.
                String code = channelJson.getString("code");
                k3.h_2.d(code, "getString(...)");
                String name = channelJson.getString("name");
                k3.h_2.d(name, "getString(...)");
                int number = channelJson.optInt("number", 0);
                String logo = ViewFinder.optStringOrNull(channelJson, "logo");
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
                    tags = Y2.s_2.h;
                }
                String callSign = ViewFinder.optStringOrNull(channelJson, "callSign");
                parsed.add(new LiveChannel(code, name, number, logo, tags, callSign));
            }
            // Placeholder and promo channels are hidden.
            ArrayList visible = new ArrayList();
            for (Object obj : parsed) {
                String code = ((LiveChannel) obj).code;
                k3.h_2.e(code, "code");
                if (!s3.p_2.u0(code, "placa_", false) && !code.equals("promo_channel")) {
                    visible.add(obj);
                }
            }
            ItemComparator itemComparator = new ItemComparator(3);
            List sorted = Y2.j.h0(visible, new SortComparator(itemComparator, 1));
            // Only the filtered, sorted list is cached, stamped after the download finishes.
            LiveRepository.cache.put(source, new CachedChannels(SystemClock.elapsedRealtime(), sorted));
            return sorted;
        } catch (Throwable thrown) {
            // Any failure reaches the caller unchanged, and nothing is cached.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
