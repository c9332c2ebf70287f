/*
 * Resolves the playable stream for one channel of a source as a coroutine body. It requests the
 * channel's JSON description and returns either an HlsStream or a DashStream built from it. An HLS
 * answer becomes a manifest URL on the API host, a DASH answer must carry a URL and at least one
 * clear key, and any other type raises UnsupportedStreamException. Nothing is cached, so each run
 * makes exactly one request. As in ChannelListLoader, invoke clones the lambda through create and
 * runs invokeSuspend, which never suspends.
 */
package app.channels;

import android.util.Log;

import app.net.HttpClients;

import app.util.HashUtils;

import app.util.JsonViewHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StreamLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String source;
    public final String channelCode;

    public StreamLoader(String source, String channelCode, Continuation continuation) {
        super(2, continuation);
        this.source = source;
        this.channelCode = channelCode;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((StreamLoader) create(coroutineScope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new StreamLoader(this.source, this.channelCode, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.ResultKt.throwOnFailure(result);
            String source = this.source;
            // The source is validated before any request, and both path segments go through
            // LiveRepository.encode.
            LiveRepository.requireValidSource(source);
            String encodedSource = LiveRepository.encode(source);
            String channelCode = this.channelCode;
            JSONObject streamJson = new JSONObject(HttpClients.get("/live/" + encodedSource + "/" + LiveRepository.encode(channelCode)));
            // optString yields "" for a missing type, which ends in UnsupportedStreamException
            // with the message "type=".
            String type = streamJson.optString("type");
            if (Intrinsics.areEqual(type, "hls")) {
                // The default manifest path is under the requested source.
                String manifestPath = HashUtils.join("/live/" + encodedSource + "/", LiveRepository.encode(channelCode), "/manifest.m3u8");
                String customPath = JsonViewHelpers.optStringOrNull(streamJson, "manifestPath");
                if (customPath != null) {
                    // Only plain absolute paths on the API host are accepted.
                    if (!StringsKt.startsWith(customPath, "/", false) || StringsKt.startsWith(customPath, "//", false) || StringsKt.contains(customPath, '?', false) || StringsKt.contains(customPath, '#', false)) {
                        customPath = null;
                    }
                    if (customPath != null) {
                        manifestPath = customPath;
                    } else {
                        // The value is re-read because customPath was set to null; reaching this
                        // branch means a path was given and rejected, so the warning is logged.
                        String ignoredPath = JsonViewHelpers.optStringOrNull(streamJson, "manifestPath");
                        if (ignoredPath != null) {
                            Log.w("LiveRepository", "ignoring manifestPath " + ignoredPath + ", using " + manifestPath);
                        }
                    }
                }
                // HttpUrl.get throws IllegalArgumentException if baseUrl is not a valid http or
                // https URL.
                HttpUrl apiUrl = HttpUrl.get(HttpClients.baseUrl);
                HttpUrl.Builder builder = apiUrl.newBuilder();
                Intrinsics.checkNotNullParameter(manifestPath, "encodedPath");
                // Both the default path and any accepted custom path start with "/", so this check
                // passes for every path built above.
                if (!StringsKt.startsWith(manifestPath, "/", false)) {
                    throw new IllegalArgumentException("unexpected encodedPath: ".concat(manifestPath).toString());
                }
                // Replaces the whole path of the API base URL, then appends the key query
                // parameter.
                builder.encodedPath(manifestPath);
                // Any query already on the base URL is kept, and the key parameter is added after
                // it.
                builder.addQueryParameter("key", "YOUR_API_KEY");
                return new HlsStream(builder.build().toString());
            }
            if (!Intrinsics.areEqual(type, "dash")) {
                throw new UnsupportedStreamException(HashUtils.concat("type=", type));
            }
            // A DASH answer without a url fails with IOException rather than
            // UnsupportedStreamException.
            String url = JsonViewHelpers.optStringOrNull(streamJson, "url");
            if (url == null) {
                throw new IOException("dash stream without url");
            }
            JSONArray keysJson = streamJson.optJSONArray("keys");
            List keys;
            if (keysJson != null) {
                int length = keysJson.length();
                ArrayList keyList = new ArrayList(length);
                for (int i = 0; i < length; i++) {
                    JSONObject keyJson = keysJson.getJSONObject(i);
                    // Every key entry needs both kid and key; a missing field throws JSONException
                    // and fails the whole load.
                    String kid = keyJson.getString("kid");
                    Intrinsics.checkNotNullExpressionValue(kid, "getString(...)");
                    String key = keyJson.getString("key");
                    Intrinsics.checkNotNullExpressionValue(key, "getString(...)");
                    keyList.add(new ClearKey(kid, key));
                }
                keys = keyList;
            } else {
                keys = CollectionsKt.emptyList();
            }
            // A missing keys array and an empty one both end here.
            if (keys.isEmpty()) {
                throw new UnsupportedStreamException("no-keys");
            }
            // Manifest headers default to an empty map when none are given.
            Map manifestHeaders = JsonViewHelpers.optStringMap(streamJson, "manifestHeaders");
            Map emptyHeaders = MapsKt.emptyMap();
            if (manifestHeaders == null) {
                manifestHeaders = emptyHeaders;
            }
            // Segment headers fall back to the generic "headers" entry.
            Map segmentHeaders = JsonViewHelpers.optStringMap(streamJson, "segmentHeaders");
            if (segmentHeaders == null) {
                // segmentHeaders wins over headers, and the empty map is used only when neither is
                // present.
                LinkedHashMap headers = JsonViewHelpers.optStringMap(streamJson, "headers");
                segmentHeaders = headers != null ? headers : emptyHeaders;
            }
            return new DashStream(url, keys, manifestHeaders, segmentHeaders);
        } catch (Throwable thrown) {
            // Every failure reaches the caller unchanged, including JSON, network and
            // unsupported-type errors.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
