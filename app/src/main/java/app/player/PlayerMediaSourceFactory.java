/*
 * Builds each item's MediaSource from the PlayerSource in its MediaItem tag. The mime type and
 * isLive pick an OkHttp-based upstream: a DASH factory given both header maps, a plain live
 * factory, or a VOD factory that routes subtitle URLs to their own client. That upstream is
 * wrapped in ResolvingDataSource when a resolver exists and handed to a fresh
 * DefaultMediaSourceFactory. When the source has ClearKey keys, a JSON license response is built
 * in memory and served by LocalMediaDrmCallback to a session manager attached to that factory.
 * Every branch takes its OkHttpClient from HttpClients.client.
 */
package app.player;

import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.channels.ClearKey;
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

    /**
     * Shared by every MediaSource this factory creates; null is allowed.
     */
    public final StreamRequestResolver resolver;

    public PlayerMediaSourceFactory(android.content.Context context, StreamRequestResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Rejects null but stores nothing: DRM comes only from the ClearKey keys of each PlayerSource,
     * set up inside createMediaSource.
     */
    @Override
    public final MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
        Intrinsics.checkNotNullParameter(drmSessionManagerProvider, "provider");
        return this;
    }

    /**
     * Returns this unchanged; the ClearKey session manager gets its own
     * DefaultLoadErrorHandlingPolicy below, and other loads keep the inner factory's defaults.
     */
    @Override
    public final MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        return this;
    }

    /**
     * Advertises DASH, HLS and the catch-all OTHER type; the real choice per item is left to the
     * DefaultMediaSourceFactory built in createMediaSource.
     */
    @Override
    public final int[] getSupportedTypes() {
        return new int[] {C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_HLS, C.CONTENT_TYPE_OTHER};
    }

    /**
     * Each call builds a new data-source chain, a new DefaultMediaSourceFactory and, when keys
     * exist, a new DRM session manager; nothing is cached between items.
     */
    @Override
    public final MediaSource createMediaSource(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
        Object tag = localConfiguration == null ? null : localConfiguration.tag;
        // A missing local configuration and a tag of another type both end in the
        // IllegalStateException below.
        PlayerSource source = tag instanceof PlayerSource ? (PlayerSource) tag : null;
        if (source == null) {
            throw new IllegalStateException(
                    "MediaItem without a PlayerSource tag; build it with mediaItem()");
        }

        Map headers = source.headers;
        DataSource.Factory upstreamFactory;
        // Exact, case-sensitive comparison; a null or differently spelled DASH mime type falls
        // through to the live or VOD branch.
        if (Intrinsics.areEqual(source.mimeType, "application/dash+xml")) {
            OkHttpClient client = (OkHttpClient) HttpClients.client.getValue();
            // Only this branch uses manifestHeaders; the live and VOD branches never read them.
            upstreamFactory = new DashDataSourceFactory(client, source.uri, source.manifestHeaders, headers);
        } else if (source.isLive) {
            OkHttpDataSource.Factory liveFactory = new OkHttpDataSource.Factory((OkHttpClient) HttpClients.client.getValue());
            upstreamFactory = liveFactory;
            // Every media request through this factory carries the source headers.
            liveFactory.setDefaultRequestProperties(headers);
        } else {
            OkHttpDataSource.Factory vodFactory = new OkHttpDataSource.Factory((OkHttpClient) HttpClients.client.getValue());
            vodFactory.setDefaultRequestProperties(headers);
            OkHttpClient subtitleClient = (OkHttpClient) HttpClients.client.getValue();
            Iterable subtitles = source.subtitles;
            // Initial capacity is the subtitle count when the collection size is known, else 10.
            ArrayList subtitleUrls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subtitles, 10));
            for (PlayerSubtitle subtitle : (Iterable<PlayerSubtitle>) subtitles) {
                subtitleUrls.add(subtitle.url);
            }
            // The set drops duplicate URLs; an empty subtitle list gives an empty set.
            Set urls = CollectionsKt.toSet(subtitleUrls);

            // as URLs de legenda vão pelo cliente próprio; o resto pelo upstream
            VodDataSourceFactory subtitleFactory = new VodDataSourceFactory();
            subtitleFactory.upstreamFactory = vodFactory;
            subtitleFactory.subtitleClient = subtitleClient;
            subtitleFactory.subtitleUrls = urls;
            upstreamFactory = subtitleFactory;
        }
        StreamRequestResolver resolver = this.resolver;
        // Wrapped with the resolver only when one exists; otherwise the upstream is used as is.
        DataSource.Factory dataSourceFactory = resolver != null ? new ResolvingDataSource.Factory(upstreamFactory, resolver) : upstreamFactory;
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory);
        // With drm null, no session manager is set on the media source factory.
        ClearKeyDrm drm = source.drm;
        if (drm != null) {
            HashMap parameters = new HashMap<>();
            // An empty array means no track type opens a DRM session for clear content.
            int[] trackTypes = new int[0];
            // Sets a minimum retry count of 8 for the DRM session manager's loads.
            LoadErrorHandlingPolicy policy = new DefaultLoadErrorHandlingPolicy(8);
            UUID clearKeyUuid = C.CLEARKEY_UUID;
            ArrayList jwks = new ArrayList();
            for (Iterator iterator = ((Iterable) drm.keys).iterator(); iterator.hasNext();) {
                ClearKey clearKey = (ClearKey) iterator.next();
                // If hexToBytes returns null for either the kid or the key, that pair is dropped
                // instead of failing the item.
                byte[] kidBytes = app.util.AppHelpers.hexToBytes(clearKey.kid);
                String jwk;
                byte[] keyBytes;
                if (kidBytes != null && (keyBytes = app.util.AppHelpers.hexToBytes(clearKey.key)) != null) {
                    // 11 = URL_SAFE | NO_WRAP | NO_PADDING (base64url do JWK)
                    String kid = Base64.encodeToString(kidBytes, 11);
                    Intrinsics.checkNotNullExpressionValue(kid, "encodeToString(...)");
                    String key = Base64.encodeToString(keyBytes, 11);
                    Intrinsics.checkNotNullExpressionValue(key, "encodeToString(...)");
                    // Example: kid bytes 00 01 02 encode as base64url AAEC, giving
                    // {"kty":"oct","kid":"AAEC",...}.
                    jwk = "{\"kty\":\"oct\",\"kid\":\"" + kid + "\",\"k\":\"" + key + "\"}";
                } else {
                    jwk = null;
                }
                if (jwk != null) {
                    jwks.add(jwk);
                }
            }
            // resposta de licença ClearKey montada localmente
            StringBuilder stringBuilder = new StringBuilder("{\"keys\":[");
            // Limit -1 joins every JWK with commas; if every pair was dropped, the response is
            // {"keys":[],"type":"temporary"}.
            stringBuilder.append(CollectionsKt.joinToString(jwks, ",", "", "", -1, "...", null));
            stringBuilder.append("],\"type\":\"temporary\"}");
            byte[] response = stringBuilder.toString().getBytes(kotlin.text.Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(response, "getBytes(...)");
            LocalMediaDrmCallback drmCallback = new LocalMediaDrmCallback(response);
            // Clear samples play before keys load, and the fixed local response answers every key
            // request.
            DefaultDrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(clearKeyUuid, FrameworkMediaDrm.DEFAULT_PROVIDER).setKeyRequestParameters(parameters).setUseDrmSessionsForClearContent(trackTypes).setPlayClearSamplesWithoutKeys(true).setLoadErrorHandlingPolicy(policy).build(drmCallback);
            // Each item from this DefaultMediaSourceFactory gets the same manager, so it has to be
            // attached before createMediaSource below.
            mediaSourceFactory.setDrmSessionManagerProvider(item -> drmSessionManager);
        }
        MediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);
        Intrinsics.checkNotNullExpressionValue(mediaSource, "createMediaSource(...)");
        return mediaSource;
    }
}
