package app.catalog

/**
 * The content API's catalogue requests, blocking (callers run them on the IO dispatcher). Each
 * body is the coroutine class of its request, which never suspends and so runs here in place.
 */
object CatalogProtocol {
    fun fetchRoot(): List<Column> = run(LoadTask(0, null))

    fun fetchColumn(columnId: Int): ColumnTree = run(ColumnFetch(columnId, null))

    fun fetchColumnPage(columnId: Int, page: Int, pageSize: Int): ColumnContents =
        run(ColumnPageFetch(columnId, page, pageSize, null))

    fun fetchContent(contentId: String): TitleDetail = run(SeriesLoader(contentId, null))

    @Suppress("UNCHECKED_CAST")
    internal fun <T> run(body: Function2<*, *, *>): T = (body as Function2<Any?, Any?, Any?>).invoke(null, null) as T
}

/** One page of "/search" results, blocking. */
fun searchPage(query: String, page: Int, pageSize: Int): SearchResults =
    CatalogProtocol.run(SearchPageFetch(query, page, pageSize, null))
