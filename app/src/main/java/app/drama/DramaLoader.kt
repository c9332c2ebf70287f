package app.drama

import app.catalog.ContentRepository
import app.catalog.TitleDetail
import app.net.HttpClients
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** What the skip-segment lookup asks of the catalogue and of the two outside services. */
object DramaLoader {
    /** Cinemeta and TheIntroDB: the hosts the code names; runs and tests point them at the stand-in. */
    @Volatile @JvmField var cinemetaUrl = "https://v3-cinemeta.strem.io"
    @Volatile @JvmField var introDbUrl = "https://api.theintrodb.org"

    val httpClient: OkHttpClient get() = HttpClients.client.value

    /** No request goes out before this time (ms): set a minute ahead by a 429. */
    @Volatile var rateLimitedUntil = 0L

    /** The body of a GET, or null when the answer is not a 2xx. */
    suspend fun get(url: String): String? = suspendCancellableCoroutine { continuation ->
        val request = Request.Builder().url(url)
            .header("User-Agent", "ExampleApp/1 (skip-segments)")
            .header("Accept", "application/json")
            .build()
        val call = httpClient.newCall(request)
        // Registered before enqueue so that a cancel arriving while the call is in flight reaches
        // it.
        continuation.invokeOnCancellation(CallCancelHandler(call))
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // isActive keeps a cancelled or already resumed continuation from being resumed
                // again.
                if (continuation.isActive) continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = response.use {
                        // A 429 still resumes with null here; the block only sets the time that
                        // later lookups check.
                        if (it.code == 429) rateLimitedUntil = System.currentTimeMillis() + 60000L
                        // The body is read inside use, before the response is closed.
                        if (it.isSuccessful) it.body?.string() else null
                    }
                    if (continuation.isActive) continuation.resume(body)
                } catch (e: Exception) {
                    if (continuation.isActive) continuation.resumeWithException(e)
                }
            }
        })
    }

    suspend fun loadTitle(id: String): TitleDetail = ContentRepository.fetchContent(id)

    /**
     * The lookup key of a movie (no seriesId) or of an episode of the season seriesId: the names
     * it may go by, without a season, quality or year suffix; the year a title ends with, else a
     * movie's release year; the season and episode numbers. Null when the episode isn't listed.
     */
    suspend fun loadDramaInfo(contentId: String, seriesId: String?, title: String): SkipQuery? {
        // "Show (2019)" gives 2019; a title with no trailing parenthesised year gives null.
        val year = SkipSegments.YEAR_SUFFIX.find(title)?.value?.filter { it.isDigit() }?.toInt()
        val detail = loadTitle(seriesId ?: contentId)
        val names = listOfNotNull(title, detail.name, detail.alias).map {
            // Quality is stripped first, then year, then season: "Show (2019) 1080p" loses "
            // 1080p", then " (2019)", leaving "Show".
            SkipSegments.SEASON_SUFFIX.replace(SkipSegments.YEAR_SUFFIX.replace(SkipSegments.QUALITY_SUFFIX.replace(it, ""), ""), "").trim()
        }.filter { it.isNotEmpty() }.distinct()
        if (seriesId == null) {
            // Only the first four characters of releaseTime are read, so "2019-05-01" gives 2019;
            // text that is not a number gives null.
            return SkipQuery(names, year ?: detail.releaseTime?.take(4)?.toIntOrNull(), null, null)
        }
        val season = detail.seasons.firstOrNull { it.contentId == seriesId }?.number ?: return null
        val episode = detail.episodes.firstOrNull { it.contentId == contentId }?.number ?: return null
        return SkipQuery(names, year, season, episode)
    }
}
