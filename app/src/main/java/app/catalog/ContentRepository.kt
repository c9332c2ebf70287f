/*
 * Keeps the catalogue's in-memory caches and wraps each CatalogProtocol request in a suspend
 * function that runs it on Dispatchers.IO, so callers on the main thread can wait for the result
 * without blocking. Lookups by code, for search and for a content kind, first read the root column
 * list, then the matching column's tree, then a page of items. A step that finds no match returns
 * an empty list rather than throwing. Of the caches, only getCachedContent reads one here, and it
 * checks the content TTL.
 */
package app.catalog

import android.util.LruCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ContentRepository {

    @JvmField val columnTreeCache = LruCache<Int, CacheEntry>(64)
    @JvmField val columnContentsCache = LruCache<String, CacheEntry>(120)

    /** TTL cache for content details, keyed by content id (15 min). */
    @JvmField val contentCache = LruCache<String, CacheEntry>(40)
    /**
     * 15 × 60 × 1000 = 900,000 ms; an entry older than that fails isFresh and is read as a miss.
     */
    private const val CONTENT_TTL_MS = 15L * 60L * 1000L

    /**
     * Volatile so a rail or root entry written on one thread is seen by readers on another.
     */
    @Volatile
    @JvmField var cachedHomeRails: CacheEntry? = null
    @Volatile
    @JvmField var cachedRootColumns: CacheEntry? = null

    @JvmStatic
    fun getCachedContent(contentId: String): TitleDetail? =
        contentCache.get(contentId)?.takeIf { it.isFresh(CONTENT_TTL_MS) }?.value as TitleDetail?

    suspend fun fetchColumn(columnId: Int): ColumnTree =
        withContext(Dispatchers.IO) { CatalogProtocol.fetchColumn(columnId) }

    /**
     * Only the items of page 1 are kept, at 20 per page; the rest of the ColumnContents is
     * dropped.
     */
    suspend fun fetchItems(columnId: Int): List<CatalogItem> =
        withContext(Dispatchers.IO) { CatalogProtocol.fetchColumnPage(columnId, 1, 20) }.items

    suspend fun fetchContent(contentId: String): TitleDetail =
        withContext(Dispatchers.IO) { CatalogProtocol.fetchContent(contentId) }

    suspend fun loadSearchResults(): List<CatalogItem> {
        val columns = withContext(Dispatchers.IO) { CatalogProtocol.fetchRoot() }
        // Only the first child of the search column is paged, taking 30 items from page 1.
        val searchColumn = columns.firstOrNull { it.code == "masnew_search" } ?: return emptyList()
        val searchTree = fetchColumn(searchColumn.id)
        val child = searchTree.subColumns.firstOrNull() ?: return emptyList()
        return withContext(Dispatchers.IO) { CatalogProtocol.fetchColumnPage(child.id, 1, 30) }.items
    }

    suspend fun fetchColumnFor(kind: ContentKind): List<SubColumn> {
        val columns = withContext(Dispatchers.IO) { CatalogProtocol.fetchRoot() }
        val column = columns.firstOrNull { it.code == kind.folder } ?: return emptyList()
        return fetchColumn(column.id).subColumns
    }

    suspend fun fetchColumnPage(columnId: Int, page: Int, pageSize: Int): ColumnContents =
        withContext(Dispatchers.IO) { CatalogProtocol.fetchColumnPage(columnId, page, pageSize) }

    /** The title's details; [keepVideos] asks for its episodes, which every detail carries. */
    suspend fun getContent(contentId: String, keepVideos: Boolean = true): TitleDetail = fetchContent(contentId)

    /** The home rails from the catalogue, kept ten minutes; blocking, callers run it on IO. */
    fun homeColumns(includeLive: Boolean = false): List<HomeRail> = CatalogProtocol.run(CatalogLoader(false, null))
}
