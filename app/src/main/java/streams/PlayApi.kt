/*
 * Fetches the play response for a content id, URL-encoding the id and the optional series name
 * into the path. Client errors other than 429 propagate at once. A 5xx or 429 response is retried
 * once after one second, and any failure of that retry propagates.
 */
package streams

import android.util.Log
import app.net.HttpClients
import app.net.HttpException
import java.net.URLEncoder
import kotlinx.coroutines.delay

/** API thin layer. */
internal object PlayApi {
    suspend fun fetchPlay(contentId: String, seriesName: String?): PlayResponse {
        val suffix = seriesName?.let { "?series=" + URLEncoder.encode(it, "UTF-8") } ?: ""
        val path = "/play/${URLEncoder.encode(contentId, "UTF-8")}$suffix"
        try {
            return HttpClients.get(path).toPlayResponse()
        } catch (e: HttpException) {
            if (e.code < 500 && e.code != 429) throw e
            // Server error or rate limit: retry once after a pause.
            Log.w("StreamResolver", "$path -> ${e.code}, retrying once")
            delay(1000)
        }
        return HttpClients.get(path).toPlayResponse()
    }
}
