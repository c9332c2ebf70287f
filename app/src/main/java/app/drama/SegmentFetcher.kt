/*
 * Finds an id matching imdbPattern by searching a catalog service once per distinct title, then
 * asks the intro service for that id's segments and turns the reply into checked, sorted
 * SkipSegment values. Every network read goes through the injected fetchBody, and a null body at
 * any request ends the call with an empty list. Series queries use the series catalog, send season
 * and episode with the segment request and require the reply to echo both.
 */
package app.drama

import app.json.asLongOrNull
import app.sort.ItemComparator
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject
import java.util.regex.Pattern

class SegmentFetcher(val fetchBody: suspend (String) -> String?) {

    private val imdbPattern = Pattern.compile("tt\\d{7,}")

    suspend fun fetchSegments(query: SkipQuery, durationMs: Long): List<SkipSegment> {
        // A zero or negative duration or an empty name list gives no result; for a series, a
        // season or episode of zero or less, or a missing episode, does too.
        if (durationMs <= 0L || query.names.isEmpty()) {
            return emptyList()
        }
        val season = query.season
        if (season != null) {
            if (season <= 0) return emptyList()
            if ((query.episode ?: 0) <= 0) return emptyList()
        }

        // Titles that normalizeTitle maps to the same text are searched only once.
        val uniqueTitles = query.names.distinctBy { SkipSegments.normalizeTitle(it) }
        val hits = mutableListOf<SkipCandidate>()
        for (title in uniqueTitles) {
            val url = DramaLoader.cinemetaUrl.toHttpUrl().newBuilder()
                .addPathSegments("catalog/" + (if (query.season != null) "series" else "movie") + "/top")
                .addPathSegment("search=$title.json")
                .build()

            val body = fetchBody(url.toString()) ?: return emptyList()
            val json = JSONObject(body)
            val metas = json.getJSONArray("metas")
            // A page of 100 or more results throws instead of being used.
            if (metas.length() >= 100) throw IllegalArgumentException("Truncated search")

            val results = mutableListOf<SkipCandidate>()
            for (i in 0 until metas.length()) {
                val meta = metas.optJSONObject(i) ?: continue
                var id = meta.optString("imdb_id")
                // imdb_id is preferred and the plain id is the fallback; only ids of "tt" followed
                // by at least seven digits are kept.
                if (id.isBlank()) id = meta.optString("id")
                if (imdbPattern.matcher(id).matches()) {
                    val name = meta.optString("name")
                    val type = meta.optString("type")
                    // A releaseInfo of "2019-2021" gives 2019, and a non-numeric start gives a
                    // null year.
                    val year = meta.optString("releaseInfo").take(4).toIntOrNull()
                    results.add(SkipCandidate(year, id, name, type))
                }
            }
            hits.addAll(results)
        }

        val allTitles = query.names.map { SkipSegments.normalizeTitle(it) }
        val normalizedTitles = allTitles.filter { it.isBlank().not() }.toSet()

        val typePath = if (season != null) "series" else "movie"
        // The first candidate with the right kind, a normalized name among the query's and a
        // compatible year wins, but when the query has a year the winner must match it exactly:
        // for query year 2019 and candidates [no year, 2019], the first is picked and then
        // rejected, giving no hit.
        val hit = hits.filter { it.kind == typePath }
            .filter { SkipSegments.normalizeTitle(it.name) in normalizedTitles }
            .filter { query.year == null || it.year == null || it.year == query.year }
            .distinctBy { it.imdbId }
            .firstOrNull()
            ?.takeIf { query.year == null || it.year == query.year }
            ?.imdbId?.takeIf { imdbPattern.matcher(it).matches() }

        if (hit == null) return emptyList()

        val urlBuilder = (DramaLoader.introDbUrl + "/v3/media").toHttpUrl().newBuilder()
            .addQueryParameter("imdb_id", hit)
            .addQueryParameter("duration_ms", durationMs.toString())

        if (season != null) {
            urlBuilder.addQueryParameter("season", season.toString())
                .addQueryParameter("episode", query.episode.toString())
        }
        val url = urlBuilder.build()

        val body = fetchBody(url.toString()) ?: return emptyList()
        val json = JSONObject(body)
        // The reply must say "tv" for a series or "movie" otherwise, and for a series its season
        // and episode, read as -1 when absent, must equal the query's.
        if (json.optString("type") != if (season != null) "tv" else "movie") return emptyList()
        if (season != null && json.optInt("season", -1) != season) return emptyList()
        if (season != null && json.optInt("episode", -1) != query.episode) return emptyList()

        val results = mutableListOf<SkipSegment>()
        listOf("intro" to SkipKind.INTRO, "recap" to SkipKind.RECAP, "credits" to SkipKind.CREDITS).forEach { (key, kind) ->
            val spans = json.optJSONArray(key) ?: return@forEach
            for (i in 0 until spans.length()) {
                val spanJson = spans.optJSONObject(i) ?: continue
                // Both keys must be present; a null start means 0, and a value that asLongOrNull
                // cannot convert drops the span.
                if (!spanJson.has("start_ms") || !spanJson.has("end_ms")) continue
                val start = if (spanJson.isNull("start_ms")) 0L else spanJson.opt("start_ms").asLongOrNull() ?: continue
                // Credits without an end run to the end of the media
                val end = if (spanJson.isNull("end_ms")) {
                    if (kind == SkipKind.CREDITS) durationMs else continue
                } else spanJson.opt("end_ms").asLongOrNull() ?: continue

                val segment = SkipSegment(kind, start, end)
                if (SkipSegments.isValidFor(segment, durationMs)) results.add(segment)
            }
        }
        // Identical segments are merged before ItemComparator(4) orders the list.
        return results.distinct().sortedWith(ItemComparator(4))
    }
}
