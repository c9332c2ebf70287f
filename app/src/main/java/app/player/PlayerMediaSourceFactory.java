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

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.ResolvingDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.LocalMediaDrmCallback;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;

/**
 * Cria o MediaSource de cada item a partir do [PlayerSource] guardado na tag do
 * MediaItem: DASH, ao vivo ou VOD com legendas, e ClearKey quando a fonte traz chaves.
 * Item sem PlayerSource é erro.
 */
public final class PlayerMediaSourceFactory implements MediaSource.Factory {

    public final PlayerConfig config;

    public PlayerMediaSourceFactory(android.content.Context okHttpDataSourceFactory, PlayerConfig config) {
        this.config = config;
    }

    @Override
    public final MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
        Intrinsics.checkNotNullParameter(drmSessionManagerProvider, "provider");
        return this;
    }

    @Override
    public final MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        return this;
    }

    @Override
    public final int[] getSupportedTypes() {
        return new int[] {C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_HLS, C.CONTENT_TYPE_OTHER};
    }

    /**
     * Picks the transport for one item: DASH, live, or VOD with a separate subtitle path.
     */
    @Override
    public final MediaSource createMediaSource(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
        Object tag = localConfiguration == null ? null : localConfiguration.tag;
        // The tag must be a PlayerSource; any other tag, or none, counts as missing.
        PlayerSource source = tag instanceof PlayerSource ? (PlayerSource) tag : null;
        if (source == null) {
            throw new IllegalStateException(
                    "MediaItem without a PlayerSource tag; build it with mediaItem()");
        }

        Map headers = source.headers;
        DataSource.Factory upstreamFactory;
        // DASH is chosen by an exact mime match; only this path passes manifestHeaders.
        if (Intrinsics.areEqual(source.mimeType, "application/dash+xml")) {
            OkHttpClient client = (OkHttpClient) HttpClients.client.getValue();
            upstreamFactory = new HttpRequestBuilder(client, source.uri, source.manifestHeaders, headers);
        } else if (source.isLive) {
            OkHttpDataSource.Factory playerPool = new OkHttpDataSource.Factory((OkHttpClient) HttpClients.client.getValue());
            upstreamFactory = playerPool;
            playerPool.setDefaultRequestProperties(headers);
        } else {
            OkHttpDataSource.Factory playerPoolVOD = new OkHttpDataSource.Factory((OkHttpClient) HttpClients.client.getValue());
            playerPoolVOD.setDefaultRequestProperties(headers);
            OkHttpClient subtitleClient = (OkHttpClient) HttpClients.client.getValue();
            Iterable subtitles = source.subtitles;
            ArrayList subtitleUrls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subtitles, 10));
            for (PlayerSubtitle subtitle : (Iterable<PlayerSubtitle>) subtitles) {
                subtitleUrls.add(subtitle.url);
            }
            // Turned into a set so URLs are matched exactly and duplicates collapse.
            Set urls = CollectionsKt.toSet(subtitleUrls);

            // as URLs de legenda vão pelo cliente próprio; o resto pelo upstream
            VodDataSourceFactory subtitleFactory = new VodDataSourceFactory();
            subtitleFactory.upstreamFactory = playerPoolVOD;
            subtitleFactory.subtitleClient = subtitleClient;
            subtitleFactory.subtitleUrls = urls;
            upstreamFactory = subtitleFactory;
        }
        PlayerConfig config = this.config;
        // Wrapped with config only when a config exists; otherwise the upstream is used as is.
        DataSource.Factory client = config != null ? new ResolvingDataSource.Factory(upstreamFactory, config) : upstreamFactory;
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultMediaSourceFactory progressiveVideoDataSourceFactory = new DefaultMediaSourceFactory(client, extractorsFactory);
        ClearKeyDrm drm = source.drm;
        // No drm means no DRM session manager is set, and the default one stays.
        if (drm != null) {
            HashMap parameters = new HashMap<>();
            int[] trackTypes = new int[0];
            LoadErrorHandlingPolicy policy = new DefaultLoadErrorHandlingPolicy(8);
            UUID clearKeyUuid = C.CLEARKEY_UUID;
            ArrayList arrayList = new ArrayList();
            for (Iterator iterator = ((Iterable) drm.keys).iterator(); iterator.hasNext();) {
                ClearKey clearKey = (ClearKey) iterator.next();
                byte[] kidBytes = app.util.AppHelpers.hexToBytes(clearKey.kid);
                String jwk;
                byte[] keyBytes;
                // A key whose kid or key fails to parse is dropped silently; if all fail, the keys
                // array is empty.
                if (kidBytes != null && (keyBytes = app.util.AppHelpers.hexToBytes(clearKey.key)) != null) {
                    // 11 = URL_SAFE | NO_WRAP | NO_PADDING (base64url do JWK)
                    String kid = Base64.encodeToString(kidBytes, 11);
                    Intrinsics.checkNotNullExpressionValue(kid, "encodeToString(...)");
                    String key = Base64.encodeToString(keyBytes, 11);
                    Intrinsics.checkNotNullExpressionValue(key, "encodeToString(...)");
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
            stringBuilder.append(CollectionsKt.joinToString(arrayList, ",", "", "", -1, "...", null));
            stringBuilder.append("],\"type\":\"temporary\"}");
            byte[] byteData = stringBuilder.toString().getBytes(kotlin.text.Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(byteData, "getBytes(...)");
            LocalMediaDrmCallback byteArrayDrmCallback = new LocalMediaDrmCallback(byteData);
            // The callback always answers with this fixed JSON, so no license server is contacted.
            DefaultDrmSessionManager create = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(clearKeyUuid, FrameworkMediaDrm.DEFAULT_PROVIDER).setKeyRequestParameters(parameters).setUseDrmSessionsForClearContent(trackTypes).setPlayClearSamplesWithoutKeys(true).setLoadErrorHandlingPolicy(policy).build(byteArrayDrmCallback);
            progressiveVideoDataSourceFactory.setDrmSessionManagerProvider(item -> create);
        }
        MediaSource mediaSource = progressiveVideoDataSourceFactory.createMediaSource(mediaItem);
        Intrinsics.checkNotNullExpressionValue(mediaSource, "createMediaSource(...)");
        return mediaSource;
    }
}
