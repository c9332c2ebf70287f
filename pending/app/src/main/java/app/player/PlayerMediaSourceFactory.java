package app.player;

import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.channels.ClearKey;
import app.dash.HttpRequestBuilder;
import app.net.HttpClients;

/**
 * Cria o MediaSource de cada item a partir do [PlayerSource] guardado na tag do
 * MediaItem: DASH, ao vivo ou VOD com legendas, e ClearKey quando a fonte traz chaves.
 * Item sem PlayerSource é erro.
 */
public final class PlayerMediaSourceFactory implements D0.D_2 {

    public final PlayerConfig config;

    public PlayerMediaSourceFactory(h.i okHttpDataSourceFactory, PlayerConfig config) {
        this.config = config;
    }

    @Override
    public final D0.D_2 c(A0.B_2 drmSessionManagerProvider) {
        k3.h_2.e(drmSessionManagerProvider, "provider");
        return this;
    }

    /**
     * Picks the transport for one item: DASH, live, or VOD with a separate subtitle path.
     */
    @Override
    public final D0.a_2 d(j0.B_2 mediaItem) {
        k3.h_2.e(mediaItem, "mediaItem");
        j0.x_2 localConfiguration = mediaItem.b;
        Object tag = localConfiguration == null ? null : localConfiguration.f;
        // The tag must be a PlayerSource; any other tag, or none, counts as missing.
        PlayerSource source = tag instanceof PlayerSource ? (PlayerSource) tag : null;
        if (source == null) {
            throw new IllegalStateException(
                    "MediaItem without a PlayerSource tag; build it with mediaItem()");
        }

        Map headers = source.headers;
        o0.h_2 upstreamFactory;
        // DASH is chosen by an exact mime match; only this path passes manifestHeaders.
        if (k3.h_2.a(source.mimeType, "application/dash+xml")) {
            C3.u_2 client = (C3.u_2) HttpClients.client.getValue();
            upstreamFactory = new HttpRequestBuilder(client, source.uri, source.manifestHeaders, headers);
        } else if (source.isLive) {
            A0.c_2 playerPool = new A0.c_2((C3.u_2) HttpClients.client.getValue());
            upstreamFactory = playerPool;
            playerPool.L(headers);
        } else {
            A0.c_2 playerPoolVOD = new A0.c_2((C3.u_2) HttpClients.client.getValue());
            playerPoolVOD.L(headers);
            C3.u_2 subtitleClient = (C3.u_2) HttpClients.client.getValue();
            Iterable subtitles = source.subtitles;
            ArrayList subtitleUrls = new ArrayList<>(Y2.l_2.S(subtitles));
            for (PlayerSubtitle subtitle : (Iterable<PlayerSubtitle>) subtitles) {
                subtitleUrls.add(subtitle.url);
            }
            // Turned into a set so URLs are matched exactly and duplicates collapse.
            Set urls = Y2.j.m0(subtitleUrls);

            // as URLs de legenda vão pelo cliente próprio; o resto pelo upstream
            A0.K_2 subtitleFactory = new A0.K_2();
            subtitleFactory.h = playerPoolVOD;
            subtitleFactory.i = subtitleClient;
            subtitleFactory.j = urls;
            upstreamFactory = subtitleFactory;
        }
        PlayerConfig config = this.config;
        // Wrapped with config only when a config exists; otherwise the upstream is used as is.
        o0.h_2 client = config != null ? new A0.c_2(upstreamFactory, config) : upstreamFactory;
        L0.l_2 extractorsFactory = new L0.l_2();
        D0.r_2 progressiveVideoDataSourceFactory = new D0.r_2(client, extractorsFactory);
        ClearKeyDrm drm = source.drm;
        // No drm means no DRM session manager is set, and the default one stays.
        if (drm != null) {
            HashMap parameters = new HashMap<>();
            int[] trackTypes = new int[0];
            t2.e policy = new t2.e(8);
            UUID clearKeyUuid = j0.g_2.c;
            ArrayList arrayList = new ArrayList();
            for (Iterator iterator = ((Iterable) drm.keys).iterator(); iterator.hasNext();) {
                ClearKey clearKey = (ClearKey) iterator.next();
                byte[] kidBytes = android.support.v4.media.session.b_2.D(clearKey.kid);
                String jwk;
                byte[] keyBytes;
                // A key whose kid or key fails to parse is dropped silently; if all fail, the keys
                // array is empty.
                if (kidBytes != null && (keyBytes = android.support.v4.media.session.b_2.D(clearKey.key)) != null) {
                    // 11 = URL_SAFE | NO_WRAP | NO_PADDING (base64url do JWK)
                    String kid = Base64.encodeToString(kidBytes, 11);
                    k3.h_2.d(kid, "encodeToString(...)");
                    String key = Base64.encodeToString(keyBytes, 11);
                    k3.h_2.d(key, "encodeToString(...)");
                    jwk = "{\"kty\":\"oct\",\"kid\":\"" + kid + "\",\"k\":\"" + key + "\"}";
                } else {
                    jwk = null;
                }
                if (jwk != null) {
                    arrayList.add(jwk);
                }
            }
            // resposta de licença ClearKey montada localmente
            StringBuilder stringBuilder = new StringBuilder("{\"keys\":[");
            // Joins with commas; with no prefix or postfix given, the result is ["a","b"] joined
            // as a,b inside the brackets.
            stringBuilder.append(Y2.j.c0(arrayList, ",", null, null, null, 62));
            stringBuilder.append("],\"type\":\"temporary\"}");
            byte[] byteData = stringBuilder.toString().getBytes(s3.a_2.a);
            k3.h_2.d(byteData, "getBytes(...)");
            u1.g_2 byteArrayDrmCallback = new u1.g_2(byteData);
            // The callback always answers with this fixed JSON, so no license server is contacted.
            w0.g_2 create = new w0.g_2(clearKeyUuid, byteArrayDrmCallback, parameters, trackTypes, true, policy);
            progressiveVideoDataSourceFactory.f(new A0.B_2(create, 3));
        }
        D0.a_2 mediaSource = progressiveVideoDataSourceFactory.d(mediaItem);
        k3.h_2.d(mediaSource, "createMediaSource(...)");
        return mediaSource;
    }
}
