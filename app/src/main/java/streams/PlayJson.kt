package streams

import app.catalog.MediaJsonMapper
import app.util.JsonViewHelpers
import org.json.JSONObject

/** Parses a /play/{id} reply: its episodes (MediaJsonMapper kind 1, their sources kind 3) and CDNs (kind 2). */
internal fun String.toPlayResponse(): PlayResponse {
    // Malformed text makes JSONObject throw JSONException, which is not caught here and reaches
    // the caller.
    val json = JSONObject(this)
    return PlayResponse(
        JsonViewHelpers.optStringOrNull(json, "contentId"),
        JsonViewHelpers.optStringOrNull(json, "name"),
        JsonViewHelpers.jsonObjects(json.optJSONArray("episodes")).map(MediaJsonMapper(1)::invoke),
        JsonViewHelpers.jsonObjects(json.optJSONArray("cdns")).map(MediaJsonMapper(2)::invoke),
    )
}
