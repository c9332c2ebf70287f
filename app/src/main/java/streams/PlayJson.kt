package streams

import app.catalog.MediaJsonMapper
import app.util.ViewFinder
import org.json.JSONObject

/** Parses a /play/{id} reply: its episodes (MediaJsonMapper kind 1, their sources kind 3) and CDNs (kind 2). */
internal fun String.toPlayResponse(): PlayResponse {
    val json = JSONObject(this)
    return PlayResponse(
        ViewFinder.optStringOrNull(json, "contentId"),
        ViewFinder.optStringOrNull(json, "name"),
        ViewFinder.jsonObjects(json.optJSONArray("episodes")).map(MediaJsonMapper(1)::invoke),
        ViewFinder.jsonObjects(json.optJSONArray("cdns")).map(MediaJsonMapper(2)::invoke),
    )
}
