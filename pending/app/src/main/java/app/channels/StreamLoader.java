package app.channels;

import android.util.Log;

import common.StringConcat;

import data.HttpClients;

import util.ViewFinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resolves one channel of one source into an HlsStream or a DashStream.
 */
public final class StreamLoader extends c3.h_2 implements j3.p_2 {
    public final String source;
    public final String channelCode;

    public StreamLoader(String source, String channelCode, a3.d_2 continuation) {
        super(continuation);
        this.source = source;
        this.channelCode = channelCode;
    }

    @Override
    public final Object i(Object scope, Object continuation) {
        t3.r_2 coroutineScope = (t3.r_2) scope;
        return ((StreamLoader) j((a3.d_2) continuation, coroutineScope)).k(X2.i.a);
    }

    @Override
    public final a3.d_2 j(a3.d_2 continuation, Object value) {
        return new StreamLoader(this.source, this.channelCode, continuation);
    }

    @Override
    public final Object k(Object result) {
        try {
            android.support.v4.media.session.b_2.b0(result);
            ConcurrentHashMap cache = LiveRepository.cache;
            String source = this.source;
            LiveRepository.requireValidSource(source);
            String encodedSource = LiveRepository.encode(source);
            String channelCode = this.channelCode;
            // Source and channel code are both URL-encoded as path segments.
            JSONObject streamJson = new JSONObject(HttpClients.get("/live/" + encodedSource + "/" + LiveRepository.encode(channelCode)));
            String type = streamJson.optString("type");
            if (k3.h_2.a(type, "hls")) {
                // The default manifest path always uses "global", whatever the source.
                String manifestPath = StringConcat.join("/live/global/", LiveRepository.encode(channelCode), "/manifest.m3u8");
                String customPath = ViewFinder.optStringOrNull(streamJson, "manifestPath");
                if (customPath != null) {
                    // Only plain absolute paths on the API host are accepted.
                    if (!s3.p_2.u0(customPath, "/", false) || s3.p_2.u0(customPath, "//", false) || s3.h_2.w0(customPath, '?') || s3.h_2.w0(customPath, '#')) {
                        // A rejected path falls back to the default above.
                        customPath = null;
                    }
                    if (customPath != null) {
                        manifestPath = customPath;
                    } else {
                        // The raw value is read again only to log what was ignored.
                        String ignoredPath = ViewFinder.optStringOrNull(streamJson, "manifestPath");
                        if (ignoredPath != null) {
                            Log.w("LiveRepository", "ignoring manifestPath " + ignoredPath + ", using " + manifestPath);
                        }
                    }
                }
                C3.p_2 urlBuilder = new C3.p_2();
                urlBuilder.h(null, "https://api.service.example");
                C3.p_2 builder = urlBuilder.b().f();
                k3.h_2.e(manifestPath, "encodedPath");
                // Repeats the leading-slash rule because the builder's path replacement expects an
                // encoded absolute path.
                if (!s3.p_2.u0(manifestPath, "/", false)) {
                    throw new IllegalArgumentException("unexpected encodedPath: ".concat(manifestPath).toString());
                }
                // Replaces the whole path of the fixed API host URL, then appends the key query
                // parameter.
                builder.j(0, manifestPath.length(), manifestPath);
                builder.a("key", "YOUR_API_KEY");
                return new HlsStream(builder.b().h);
            }
            // Any type other than "hls" or "dash", including a missing type, throws
            // UnsupportedStreamException.
            if (!k3.h_2.a(type, "dash")) {
                throw new UnsupportedStreamException(StringConcat.concat("type=", type));
            }
            String url = ViewFinder.optStringOrNull(streamJson, "url");
            if (url == null) {
                // A DASH stream must carry a URL.
                throw new IOException("dash stream without url");
            }
            JSONArray keysJson = streamJson.optJSONArray("keys");
            List keys;
            if (keysJson != null) {
                int length = keysJson.length();
                ArrayList keyList = new ArrayList(length);
                for (int i = 0; i < length; i++) {
                    JSONObject keyJson = keysJson.getJSONObject(i);
                    // Each key entry needs both "kid" and "key", or the stream fails with
                    // JSONException.
                    String kid = keyJson.getString("kid");
                    k3.h_2.d(kid, "getString(...)");
                    String key = keyJson.getString("key");
                    k3.h_2.d(key, "getString(...)");
                    keyList.add(new ClearKey(kid, key));
                }
                keys = keyList;
            } else {
                keys = Y2.s_2.h;
            }
            // Absent and empty key lists are both rejected.
            if (keys.isEmpty()) {
                throw new UnsupportedStreamException("no-keys");
            }
            Map manifestHeaders = ViewFinder.optStringMap(streamJson, "manifestHeaders");
            // Missing header maps become empty maps, so DashStream never holds null headers.
            Map emptyHeaders = Y2.t_2.h;
            if (manifestHeaders == null) {
                manifestHeaders = emptyHeaders;
            }
            // Segment headers fall back to the generic "headers" entry.
            Map segmentHeaders = ViewFinder.optStringMap(streamJson, "segmentHeaders");
            if (segmentHeaders == null) {
                LinkedHashMap headers = ViewFinder.optStringMap(streamJson, "headers");
                segmentHeaders = headers != null ? headers : emptyHeaders;
            }
            return new DashStream(url, keys, manifestHeaders, segmentHeaders);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
