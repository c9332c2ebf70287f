package app.rows;

/** A row of a ResultAdapter: a TileItem or an ActionItem. */
public abstract class ResultRow {
}
