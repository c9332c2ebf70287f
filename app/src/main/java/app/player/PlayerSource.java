/*
 * Value object carried as the MediaItem tag and read by PlayerMediaSourceFactory. uri and mimeType
 * pick the loading path, the two header maps go onto requests, and drm and subtitles add ClearKey
 * and side-loaded text. equals and hashCode cover all nine fields, so items built from identical
 * values compare equal. After defaults are applied, headers, manifestHeaders and subtitles must be
 * non-null, because hashCode and equals call methods on them.
 */
package app.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.HashUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Fonte tipada de um item do player: uri, mime, headers, DRM e legendas.
 * Vai na tag do próprio MediaItem.
 */
public final class PlayerSource {

    /**
     * Must be non-null, since hashCode calls uri.hashCode().
     */
    public final String uri;

    /**
     * Compared exactly with the DASH mime type by the factory; may be null.
     */
    public final String mimeType;

    /** Headers das requisições de mídia. */
    public final Map headers;

    /** Headers do manifesto; só usados no DASH. */
    public final Map manifestHeaders;

    /** Chaves ClearKey; null quando a fonte não tem DRM. */
    public final ClearKeyDrm drm;

    /** Legendas externas ([PlayerSubtitle]); vazia quando não há. */
    public final List subtitles;

    /**
     * When the mime type isn't DASH, true picks the plain live upstream over the subtitle-aware
     * VOD one.
     */
    public final boolean isLive;

    /**
     * Nullable; defaults bit 128 forces null.
     */
    public final String title;

    /**
     * Nullable; defaults bit 256 forces null.
     */
    public final String badge;

    /**
     * Os bits de defaults trocam o argumento pelo padrão: 4 headers, 8 manifestHeaders,
     * 16 drm, 32 subtitles, 128 title, 256 badge.
     */
    public PlayerSource(String uri, String mimeType, Map headers,
                        Map manifestHeaders, ClearKeyDrm drm, ArrayList subtitles, boolean isLive,
                        String title, String badge, int defaults) {
        // uri, mimeType and isLive have no default bit and are always stored as passed. Example:
        // defaults 36 (4 | 32) replaces headers and subtitles with empties and keeps
        // manifestHeaders, drm, title and badge from the arguments.
        this.uri = uri;
        this.mimeType = mimeType;
        // Default headers use the shared MapsKt.emptyMap() map; default subtitles use CollectionsKt.emptyList().
        this.headers = (defaults & 4) != 0 ? MapsKt.emptyMap() : headers;
        this.manifestHeaders = (defaults & 8) != 0 ? MapsKt.emptyMap() : manifestHeaders;
        // With bit 16 set, any passed drm is discarded, so the factory builds no ClearKey session.
        this.drm = (defaults & 16) != 0 ? null : drm;
        this.subtitles = (defaults & 32) != 0 ? CollectionsKt.emptyList() : subtitles;
        this.isLive = isLive;
        this.title = (defaults & 128) != 0 ? null : title;
        this.badge = (defaults & 256) != 0 ? null : badge;
    }

    /**
     * Folds the fields in declaration order with multiplier 31; drm contributes only its keys'
     * hash, or 0 when null.
     */
    public final int hashCode() {
        int result = this.uri.hashCode() * 31;
        result = (result + (this.mimeType == null ? 0 : this.mimeType.hashCode())) * 31;
        result = (this.headers.hashCode() + result) * 31;
        result = (this.manifestHeaders.hashCode() + result) * 31;
        result = (result + (this.drm == null ? 0 : this.drm.keys.hashCode())) * 31;
        result = (this.subtitles.hashCode() + result) * 31;
        result = (Boolean.hashCode(this.isLive) + result) * 31;
        result = (result + (this.title == null ? 0 : this.title.hashCode())) * 31;
        return result + (this.badge != null ? this.badge.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder trace = new StringBuilder("PlayerSource(uri=");
        trace.append(this.uri);
        trace.append(", mimeType=");
        trace.append(this.mimeType);
        trace.append(", headers=");
        trace.append(this.headers);
        trace.append(", manifestHeaders=");
        trace.append(this.manifestHeaders);
        trace.append(", drm=");
        trace.append(this.drm);
        trace.append(", subtitles=");
        trace.append(this.subtitles);
        trace.append(", isLive=");
        trace.append(this.isLive);
        trace.append(", title=");
        trace.append(this.title);
        trace.append(", badge=");
        return HashUtils.appendAndBuild(trace, this.badge, ")");
    }

    /**
     * Checks fields in declaration order and returns false at the first difference; drm uses its
     * own equals.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlayerSource)) {
            return false;
        }
        PlayerSource source = (PlayerSource) other;

        if (!Intrinsics.areEqual(this.uri, source.uri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mimeType, source.mimeType)) {
            return false;
        }
        if (!this.headers.equals(source.headers)) {
            return false;
        }
        if (!this.manifestHeaders.equals(source.manifestHeaders)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.drm, source.drm)) {
            return false;
        }
        if (!this.subtitles.equals(source.subtitles)) {
            return false;
        }
        if (this.isLive != source.isLive) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, source.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.badge, source.badge)) {
            return false;
        }
        return true;
    }
}
