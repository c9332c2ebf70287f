package app.catalog;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * In-memory cache of catalog items keyed by content identifier.
 */
public abstract class TitleCache {

    /**
     * Builds a title detail from the cached item, with defaults when the item is not cached.
     *
     * @param contentId The primary content identifier.
     * @return A title detail value object.
     */
    public static TitleDetail getTitleDetail(String contentId) {
        Intrinsics.checkNotNullParameter(contentId, "contentId");

        CatalogItem item = getMediaItem(contentId);
        // Uncached titles get the name "Sin título", the kind "movie" and empty lists.
        String name = item != null ? item.name : "Sin título";
        ArrayList posters = null;
        String alias = item != null ? item.alias : null;
        String kind = item != null ? item.kind : "movie";
        String releaseTime = item != null ? item.releaseTime : null;

        Object tags;
        if (item != null) {
            tags = item.tags;
        } else {
            tags = null;
        }

        EmptyList empty = EmptyList.INSTANCE;
        Object tagList = tags == null ? empty : tags;
        Poster poster = item != null ? item.poster : null;

        if (item != null) {
            posters = item.posters;
        }

        List posterList = posters == null ? empty : posters;

        // Description, director, country, score, duration and episode count are left null; cast,
        // seasons and episodes are empty.
        return new TitleDetail(contentId, name, alias, kind, null, null, null, null, releaseTime, null, (List) tagList, empty, poster, posterList, empty, empty, null, false);
    }

    /**
     * Catalog items keyed by content identifier, holding up to 600 entries.
     */
    public static final LruCache cache = new LruCache(600);

    /**
     * Returns the cached catalog item.
     *
     * @param contentId Content identifier.
     * @return The cached item, or null.
     */
    public static CatalogItem getMediaItem(String contentId) {
        Intrinsics.checkNotNullParameter(contentId, "contentId");
        // Returns null when the item was never cached or has been evicted.
        return (CatalogItem) cache.get(contentId);
    }

    /**
     * Stores the given catalog items under their content identifiers.
     *
     * @param items Catalog items.
     */
    public static void cacheItems(ArrayList items) {

        Iterator<CatalogItem> iterator = items.iterator();

        while (iterator.hasNext()) {
            CatalogItem item = iterator.next();
            // A later item with the same contentId replaces the earlier one.
            cache.put(item.contentId, item);
        }

    }
}
