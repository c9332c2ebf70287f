/*
 * Resolves a playable stream by loading the config and the play response in parallel, then trying
 * each CDN in order against the URL template from slb. The first CDN whose response parses and has
 * a non-empty play field wins. Each failed CDN adds a line to errors, and the loop moves on. If
 * none succeeds, a ResolveException lists every recorded error.
 */
package streams

import android.util.Log
import app.helpers.StreamUrls
import app.net.HttpClients
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.Request

suspend fun streamFetch(contentId: String, seriesName: String?): ResolvedStream = coroutineScope {
    // Config and the play response are independent data sources, so fetch them concurrently.
    val configLoad = async { StreamConfig.getOrFetch() }
    val playLoad = async { PlayApi.fetchPlay(contentId, seriesName) }
    val config = configLoad.await()
    val play = playLoad.await()

    val ranger = config.ranger
    val slb = config.slb
    // Only the first episode and its first source are used; a missing one aborts before any CDN is
    // tried.
    val episode = play.episodes.firstOrNull()
    val source = episode?.sources?.firstOrNull()
        ?: throw ResolveException("La API no devolvió ninguna fuente para este título.")
    if (play.cdns.isEmpty()) throw ResolveException("La API no devolvió ningún CDN.")

    val errors = ArrayList<String>()
    for (cdn in play.cdns) {
        try {
            val auth = StreamUrls.authToken(ranger, source, cdn)
            // Both placeholders are replaced literally with the CDN address and the per-CDN auth
            // token.
            val url = slb.urlTemplate.replace("{cdn.addr}", cdn.addr).replace("{encVodAuth}", auth)

            // The shared config headers are copied so the license header stays out of the config
            // map; this same map is returned in the result.
            val headers = slb.headers.toMutableMap()
            headers["Content-License"] = source.license.raw
            var body: String? = null
            run {
                val requestBuilder = Request.Builder()
                requestBuilder.url(url)
                for (entry in headers.entries) {
                    requestBuilder.header(entry.key, entry.value)
                }
                // execute() blocks the calling thread, and use closes the response on both the
                // success and error paths.
                val response = HttpClients.client.value.newCall(requestBuilder.build()).execute()
                response.use { resp ->
                    if (resp.isSuccessful) {
                        body = resp.body?.string() ?: ""
                    } else {
                        errors.add("${cdn.addr}: HTTP ${resp.code}")
                    }
                }
            }

            // A null body means a non-success status was already recorded, so continue skips to
            // the next CDN; a successful empty body yields "" instead.
            val json = StreamUrls.parseSlbResponse(ranger, body ?: continue)
            // JSON-escaped slashes are turned back into plain slashes in the media and index URLs.
            val mediaUrl = json.getString(slb.playField)?.replace("\\/", "/")
            if (mediaUrl.isNullOrEmpty()) {
                errors.add("${cdn.addr}: sin ${slb.playField}")
                continue
            }
            return@coroutineScope ResolvedStream(
                mediaUrl,
                json.getString("idx_url")?.replace("\\/", "/"),
                json.getString("metadata"),
                cdn.addr,
                headers,
                episode.subtitles,
                source.quality,
                source.codec,
                source.container,
                source.audio,
            )
        } catch (e: Exception) {
            Log.w("StreamResolver", "SLB ${cdn.addr} failed", e)
            // An exception without a message falls back to its class name, so every failed CDN
            // still gets a readable line.
            errors.add("${cdn.addr}: ${e.message ?: e.javaClass.simpleName}")
        }
    }
    throw ResolveException("Ningún CDN entregó el stream.\n${errors.joinToString("\n")}")
}
