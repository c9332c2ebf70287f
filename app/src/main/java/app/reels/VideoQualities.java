/*
 * Read-only list of three quality labels, kept in the order 720p, 540p, 1080p.
 */
package app.reels;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Calidades de vídeo disponibles.
 */
public abstract class VideoQualities {
    public static final List QUALITIES;
    static {
        QUALITIES = CollectionsKt.listOf(new String[]{"720p", "540p", "1080p"});
    }
}
