package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stands in for Cinemeta (v3-cinemeta.strem.io), the outside catalogue the skip-segment lookup
 * searches for a title's IMDb id: GET /catalog/{movie|series}/top/search={text}.json answers the
 * metas of cinemeta.json of that type whose name holds the text (case ignored).
 */
final class CinemetaApi {
    private CinemetaApi() {
    }

    static void register(StubServer stub) {
        stub.route("/catalog/(movie|series)/top/search=([^/]+)\\.json", CinemetaApi::search);
    }

    private static StubServer.Reply search(StubServer.Request request) throws Exception {
        String type = request.path.group(1);
        String text = URLDecoder.decode(request.path.group(2), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        JsonArray metas = new JsonArray();
        for (JsonElement meta : StubServer.data("cinemeta.json").getAsJsonObject().getAsJsonArray("metas")) {
            JsonObject m = meta.getAsJsonObject();
            if (m.get("type").getAsString().equals(type) && m.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text)) {
                metas.add(m);
            }
        }
        JsonObject body = new JsonObject();
        body.add("metas", metas);
        return StubServer.json(body);
    }
}
