/*
 * Returns skip segments for one piece of content, serving them from a private SharedPreferences
 * cache when a fresh entry exists and otherwise fetching them through SegmentFetcher with
 * DramaLoader::get and storing them. The cache key is derived from the info returned by
 * DramaLoader.loadDramaInfo together with durationMs, so each duration gets its own entry.
 */
package app.drama

import android.content.Context
import app.sort.ItemComparator
import org.json.JSONArray
import org.json.JSONObject
import java.security.MessageDigest

class SegmentCacheLoader(
    private val contentId: String,
    private val seriesId: String?,
    private val title: String,
    private val durationMs: Long,
    private val context: Context
) {
    suspend fun load(): List<SkipSegment> {
        val info = DramaLoader.loadDramaInfo(contentId, seriesId, title) ?: return emptyList()
        val digest = MessageDigest.getInstance("SHA-256")
        // The "v1" prefix and durationMs are hashed with the info text, and the 64-character hex
        // SHA-256 digest becomes the preference key.
        val cacheKeyStr = "v1:$info:$durationMs"
        val hash = digest.digest(cacheKeyStr.toByteArray()).joinToString("") { "%02x".format(it) }

        val prefs = context.applicationContext.getSharedPreferences("ltdz_skip_segments", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()

        val cached = prefs.getString(hash, null)?.let {
            try { JSONObject(it) } catch (e: Throwable) { null }
        }

        // An entry counts only while at <= now < until; missing fields read as 0 and miss, and an
        // "at" later than now, as after a clock change, misses too.
        if (cached != null && now < cached.optLong("until") && cached.optLong("at") <= now) {
            val storedSegments = cached.getJSONArray("segments")
            return (0 until storedSegments.length()).map { i ->
                val segmentJson = storedSegments.getJSONObject(i)
                // Stored segments are rechecked against durationMs, and an unknown kind name makes
                // valueOf throw out of load.
                SkipSegment(SkipKind.valueOf(segmentJson.getString("kind")), segmentJson.getLong("start"), segmentJson.getLong("end"))
            }.filter { SkipSegments.isValidFor(it, durationMs) }
        }

        // If the clock reads earlier than DramaLoader.rateLimitedUntil, nothing is fetched.
        if (now < DramaLoader.rateLimitedUntil) {
            return emptyList()
        }

        val fetcher = SegmentFetcher(DramaLoader::get)
        val segments = fetcher.fetchSegments(info, durationMs)

        val segmentArr = JSONArray()
        segments.forEach { segment ->
            segmentArr.put(JSONObject().put("kind", segment.kind.name).put("start", segment.startMs).put("end", segment.endMs))
        }

        // Empty results live 30 minutes (1,800,000 ms) and non-empty ones 1440 minutes (86,400,000
        // ms), so a miss is retried sooner.
        val entry = JSONObject().put("at", now).put("until", now + (if (segments.isEmpty()) 30L else 1440L) * 60000L).put("segments", segmentArr)

        // Drop entries beyond the cache limit before storing the new one
        val editor = prefs.edit()
        // With 85 stored keys, 6 are removed before the put, leaving at most 80 entries
        // afterwards; ItemComparator(5) decides which ones go.
        val keysToRemove = prefs.all.entries.sortedWith(ItemComparator(5)).take((prefs.all.size - 79).coerceAtLeast(0))
        keysToRemove.forEach { editor.remove(it.key) }

        editor.putString(hash, entry.toString()).apply()
        return segments
    }
}
