package app.catalog

/** The categories list: the root columns the settings allow, in the catalogue's order. */
object CategoryColumns {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun build(columns: List<Column>, settings: Map<String, *>): List<Column> =
        ColumnFilters.filterColumns(columns, settings["allow_adults"] == true) as List<Column>
}
