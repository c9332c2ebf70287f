package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stands in for TheIntroDB (api.theintrodb.org), the outside service of intro, recap and credits
 * times: GET /v3/media?imdb_id=&duration_ms=[&season=&episode=] answers the segments of
 * theintrodb.json for that title (a negative time counts back from duration_ms), 404 for an
 * unknown title or episode, and 429 past its requests per minute.
 */
public final class IntroDbApi {
    /** Requests a minute before a 429 (the data file's perMinute unless set); and a delay before each answer. */
    public static volatile int perMinute = -1;
    public static volatile long delayMs;
    private static long minute;
    private static int served;

    private IntroDbApi() {
    }

    static void register(StubServer stub) {
        stub.route("/v3/media", IntroDbApi::media);
    }

    private static synchronized boolean allowed(int limit) {
        long now = System.currentTimeMillis() / 60000L;
        if (now != minute) {
            minute = now;
            served = 0;
        }
        return ++served <= limit;
    }

    private static StubServer.Reply media(StubServer.Request request) throws Exception {
        Thread.sleep(delayMs);
        JsonObject data = StubServer.data("theintrodb.json").getAsJsonObject();
        if (!allowed(perMinute >= 0 ? perMinute : data.get("perMinute").getAsInt())) {
            return StubServer.status(429, "too many requests");
        }
        JsonObject media = data.getAsJsonObject("media").getAsJsonObject(request.query.getOrDefault("imdb_id", ""));
        long duration = Long.parseLong(request.query.getOrDefault("duration_ms", "0"));
        int season = request.intParam("season", 0);
        int episode = request.intParam("episode", 0);
        JsonArray episodes = media == null ? null : media.getAsJsonArray("episodes");
        if (media == null || (episodes != null && (season < 1 || season > episodes.size()
                || episode < 1 || episode > episodes.get(season - 1).getAsInt()))) {
            return StubServer.status(404, "not found");
        }
        JsonObject body = new JsonObject();
        body.add("type", media.get("type"));
        if (episodes != null) {
            body.addProperty("season", season);
            body.addProperty("episode", episode);
        }
        for (String kind : new String[]{"intro", "recap", "credits"}) {
            JsonArray spans = new JsonArray();
            for (JsonElement span : media.has(kind) ? media.getAsJsonArray(kind) : new JsonArray()) {
                JsonObject s = new JsonObject();
                for (String key : new String[]{"start_ms", "end_ms"}) {
                    JsonElement at = span.getAsJsonObject().get(key);
                    long ms = at.isJsonNull() ? 0 : at.getAsLong();
                    s.add(key, at.isJsonNull() ? at : new com.google.gson.JsonPrimitive(ms < 0 ? duration + ms : ms));
                }
                spans.add(s);
            }
            body.add(kind, spans);
        }
        return StubServer.json(body);
    }
}
