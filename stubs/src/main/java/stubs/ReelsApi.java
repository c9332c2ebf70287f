package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the content API's short dramas (reels): GET /reels (paged, by source, by title
 * search), GET /reels/{id} (the chapters and their video variants) and the chapters' playlists and
 * segments, from reels.json.
 */
final class ReelsApi {
    private ReelsApi() {
    }

    static void register(StubServer stub) {
        stub.route("/reels", ReelsApi::page);
        stub.route("/reels/([^/]+)", ReelsApi::detail);
        stub.route("/reels/([^/]+)/(\\d+)/[\\w-]+\\.m3u8", r -> chapter(r, -1));
        stub.route("/reels/([^/]+)/(\\d+)/seg(\\d+)\\.ts", r -> chapter(r, Integer.parseInt(r.path.group(3))));
    }

    /** A chapter's HLS playlist (segment -1), as long as the reel's duration, or its segment of that number. */
    private static StubServer.Reply chapter(StubServer.Request request, int segment) throws Exception {
        String id = java.net.URLDecoder.decode(request.path.group(1), "UTF-8");
        int n = Integer.parseInt(request.path.group(2));
        for (JsonObject reel : reels()) {
            if (reel.get("id").getAsString().equals(id) && n >= 1 && n <= reel.get("episodes").getAsInt()) {
                long length = reel.get("duration").getAsLong() * 1000;
                return segment < 0 ? TsSegments.vodPlaylist(length) : TsSegments.vodSegment(length, segment);
            }
        }
        return StubServer.status(404, "no chapter " + n + " of " + id);
    }

    private static List<JsonObject> reels() throws Exception {
        List<JsonObject> reels = new ArrayList<>();
        for (JsonElement reel : StubServer.data("reels.json").getAsJsonObject().getAsJsonArray("reels")) {
            reels.add(reel.getAsJsonObject());
        }
        return reels;
    }

    private static StubServer.Reply page(StubServer.Request request) throws Exception {
        String source = request.query.getOrDefault("source", "");
        String q = request.query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        int page = Math.max(1, request.intParam("page", 1));
        int pageSize = Math.min(100, Math.max(1, request.intParam("pageSize", 30)));
        JsonObject data = StubServer.data("reels.json").getAsJsonObject();
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject reel : reels()) {
            if ((source.isEmpty() || source.equals(reel.get("source").getAsString()))
                    && reel.get("title").getAsString().toLowerCase(Locale.ROOT).contains(q)) {
                matches.add(reel);
            }
        }
        JsonArray titles = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matches.size(), page * pageSize); i++) {
            JsonObject reel = matches.get(i).deepCopy();
            reel.remove("duration");
            titles.add(reel);
        }
        JsonArray sources = new JsonArray();
        for (Map.Entry<String, JsonElement> harvest : data.getAsJsonObject("harvestedAt").entrySet()) {
            int count = 0;
            int episodes = 0;
            for (JsonObject reel : reels()) {
                if (reel.get("source").getAsString().equals(harvest.getKey())) {
                    count++;
                    episodes += reel.get("episodes").getAsInt();
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("source", harvest.getKey());
            entry.addProperty("titles", count);
            entry.addProperty("episodes", episodes);
            entry.add("harvestedAt", harvest.getValue());
            sources.add(entry);
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", matches.size());
        body.addProperty("page", page);
        body.addProperty("pageSize", pageSize);
        body.add("titles", titles);
        body.add("sources", sources);
        return StubServer.json(body);
    }

    /** The chapters are "Episodio 1".."Episodio n", each in every variant of the data file. */
    private static StubServer.Reply detail(StubServer.Request request) throws Exception {
        String id = java.net.URLDecoder.decode(request.path.group(1), "UTF-8");
        JsonArray variants = StubServer.data("reels.json").getAsJsonObject().getAsJsonArray("variants");
        for (JsonObject reel : reels()) {
            if (!reel.get("id").getAsString().equals(id)) {
                continue;
            }
            JsonObject body = reel.deepCopy();
            JsonArray episodes = new JsonArray();
            for (int n = 1; n <= reel.get("episodes").getAsInt(); n++) {
                JsonObject episode = new JsonObject();
                episode.addProperty("id", id + "-" + n);
                episode.addProperty("name", "Episodio " + n);
                episode.add("duration", reel.get("duration"));
                JsonArray urls = new JsonArray();
                for (JsonElement variant : variants) {
                    JsonObject v = variant.getAsJsonObject().deepCopy();
                    v.addProperty("url", "http://" + request.header("Host") + "/reels/" + id + "/" + n + "/"
                            + v.get("quality").getAsString() + "-" + v.get("encode").getAsString() + ".m3u8");
                    urls.add(v);
                }
                episode.add("variants", urls);
                episodes.add(episode);
            }
            body.remove("duration");
            body.add("episodes", episodes);
            return StubServer.json(body);
        }
        return StubServer.status(404, "no reel " + id);
    }
}
