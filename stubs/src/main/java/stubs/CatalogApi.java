package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Stands in for the content API's catalogue (columns, column contents, titles, search, rails) and
 * for its image proxy. Every answer is computed from resources/stubs/catalog.json: pages are cut
 * from the matching titles, search matches names, details and seasons come from the title's entry.
 * Poster images are small solid PNGs drawn per name.
 */
final class CatalogApi {
    private final String baseUrl;
    private final Map<String, JsonObject> titles = new LinkedHashMap<>();
    /** Column and sub-column id: kind ("movie"/"series" or null) and tag (null: any) it lists. */
    private final Map<Integer, String[]> lists = new LinkedHashMap<>();
    private final JsonObject data;

    private CatalogApi(String baseUrl, JsonObject data) {
        this.baseUrl = baseUrl;
        this.data = data;
        for (JsonElement t : data.getAsJsonArray("titles")) {
            titles.put(str(t.getAsJsonObject(), "id"), t.getAsJsonObject());
        }
        for (JsonElement c : data.getAsJsonArray("columns")) {
            String kind = str(c.getAsJsonObject(), "kind");
            lists.put(c.getAsJsonObject().get("id").getAsInt(), new String[]{kind, null});
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("sub")) {
                lists.put(s.getAsJsonObject().get("id").getAsInt(), new String[]{kind, str(s.getAsJsonObject(), "tag")});
            }
        }
    }

    static void register(StubServer stub) throws IOException {
        CatalogApi api = new CatalogApi(stub.baseUrl, StubServer.data("catalog.json").getAsJsonObject());
        stub.route("/columns", r -> StubServer.json(api.columns()));
        stub.route("/columns/(\\d+)", r -> api.column(Integer.parseInt(r.path.group(1))));
        stub.route("/column-contents", api::columnContents);
        stub.route("/search", api::search);
        stub.route("/catalog", r -> StubServer.json(api.rails()));
        stub.route("/series/([^/]+)", r -> api.detail(r.path.group(1)));
        stub.route("/img/([\\w.-]+)\\.png", r -> image(r.path.group(1)));
        // the image proxy: /webp/<original url>?w=<width>
        stub.route("/webp/.*/([\\w.-]+)\\.png", r -> image(r.path.group(1)));
    }

    private JsonObject columns() {
        JsonArray columns = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("columns")) {
            JsonObject column = c.getAsJsonObject().deepCopy();
            column.remove("sub");
            columns.add(column);
        }
        JsonObject reply = new JsonObject();
        reply.add("columns", columns);
        return reply;
    }

    private StubServer.Reply column(int id) {
        for (JsonElement c : data.getAsJsonArray("columns")) {
            JsonObject column = c.getAsJsonObject();
            if (column.get("id").getAsInt() == id) {
                JsonArray subs = new JsonArray();
                for (JsonElement s : column.getAsJsonArray("sub")) {
                    JsonObject sub = new JsonObject();
                    sub.add("id", s.getAsJsonObject().get("id"));
                    sub.add("name", s.getAsJsonObject().get("name"));
                    sub.add("kind", column.get("kind"));
                    subs.add(sub);
                }
                JsonObject reply = new JsonObject();
                reply.add("name", column.get("name"));
                reply.add("subColumns", subs);
                return StubServer.json(reply);
            }
        }
        return StubServer.status(404, "no column " + id);
    }

    private StubServer.Reply columnContents(StubServer.Request r) {
        String[] list = lists.get(r.intParam("columnId", -1));
        if (list == null) {
            return StubServer.status(404, "no column " + r.query.get("columnId"));
        }
        List<JsonObject> matches = matching(t -> (list[0] == null || list[0].equals(str(t, "kind")))
                && (list[1] == null ? !tags(t).contains("Adult") : tags(t).contains(list[1])));
        if (list[0] == null && list[1] == null) {
            // a list with neither kind nor tag is the "popular" one: best score first
            matches.sort((a, b) -> Double.compare(score(b), score(a)));
        }
        return StubServer.json(page(matches, r, "items"));
    }

    private StubServer.Reply search(StubServer.Request r) {
        String q = r.query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        return StubServer.json(page(matching(t -> (str(t, "name") + "\n" + str(t, "alias")).toLowerCase(Locale.ROOT).contains(q)), r, "results"));
    }

    private JsonObject page(List<JsonObject> matches, StubServer.Request r, String key) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = Math.max(1, r.intParam("pageSize", 20));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matches.size(), page * size); i++) {
            items.add(item(matches.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", matches.size());
        reply.addProperty("page", page);
        reply.addProperty("pageSize", size);
        reply.add(key, items);
        return reply;
    }

    private JsonObject rails() {
        JsonArray rails = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("rails")) {
            JsonObject rail = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            rail.getAsJsonArray("ids").forEach(id -> items.add(item(titles.get(id.getAsString()))));
            JsonObject out = new JsonObject();
            out.add("code", rail.get("code"));
            out.add("title", rail.get("title"));
            out.add("items", items);
            rails.add(out);
        }
        JsonObject reply = new JsonObject();
        reply.add("rails", rails);
        return reply;
    }

    /** A title's details; "ID.N" is season N of series ID (season 1 is the series' own id). */
    private StubServer.Reply detail(String id) {
        int dot = id.lastIndexOf('.');
        JsonObject title = titles.get(dot < 0 ? id : id.substring(0, dot));
        int season = dot < 0 ? 1 : Integer.parseInt(id.substring(dot + 1));
        JsonArray seasonData = title == null ? null : title.getAsJsonArray("seasons");
        if (title == null || (dot >= 0 && (seasonData == null || season < 1 || season > seasonData.size()))) {
            return StubServer.status(404, "no title " + id);
        }
        JsonObject reply = item(title);
        reply.addProperty("contentId", id);
        for (String key : new String[]{"description", "director", "country", "score", "duration", "cast"}) {
            if (title.has(key)) {
                reply.add(key, title.get(key));
            }
        }
        JsonArray seasons = new JsonArray();
        JsonArray episodes = new JsonArray();
        for (int s = 1; seasonData != null && s <= seasonData.size(); s++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("contentId", seasonId(str(title, "id"), s));
            entry.addProperty("number", s);
            seasons.add(entry);
        }
        if (seasonData != null && !seasonData.isEmpty()) {
            JsonArray names = seasonData.get(season - 1).getAsJsonArray();
            for (int e = 1; e <= names.size(); e++) {
                JsonObject episode = new JsonObject();
                episode.addProperty("contentId", id + "e" + e);
                episode.add("name", names.get(e - 1));
                episode.addProperty("number", e);
                episode.add("duration", title.get("episodeDuration"));
                episodes.add(episode);
            }
            reply.addProperty("episodeCount", names.size());
        }
        reply.add("seasons", seasons);
        reply.add("episodes", episodes);
        return StubServer.json(reply);
    }

    /** The content id of season s (from 1) of a series: season 1 is the series' own id. */
    static String seasonId(String seriesId, int season) {
        return season == 1 ? seriesId : seriesId + "." + season;
    }

    /** The catalogue item of a title: what lists, rails and search answer. */
    private JsonObject item(JsonObject title) {
        String id = str(title, "id");
        JsonObject item = new JsonObject();
        item.addProperty("contentId", id);
        item.add("name", title.get("name"));
        if (title.has("alias")) {
            item.add("alias", title.get("alias"));
        }
        item.add("kind", title.get("kind"));
        item.add("tags", title.get("tags"));
        item.addProperty("releaseTime", title.get("year").getAsInt() + "-01-01");
        JsonArray posters = new JsonArray();
        posters.add(poster(id + "-h", "stage", "1280x720"));
        posters.add(poster(id + "-v", "icon", "600x900"));
        item.add("poster", posters.get(1));
        item.add("posters", posters);
        return item;
    }

    private JsonObject poster(String name, String kind, String size) {
        JsonObject poster = new JsonObject();
        poster.addProperty("url", baseUrl + "/img/" + name + ".png");
        poster.addProperty("kind", kind);
        poster.addProperty("size", size);
        return poster;
    }

    /** A small solid PNG, its colour from the name, landscape unless the name ends in "-v". */
    private static StubServer.Reply image(String name) throws IOException {
        boolean portrait = name.endsWith("-v");
        BufferedImage image = new BufferedImage(portrait ? 32 : 64, portrait ? 48 : 36, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 + (name.hashCode() & 0x7f7f7f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Reply(200, "image/png", out.toByteArray());
    }

    private List<JsonObject> matching(Predicate<JsonObject> filter) {
        List<JsonObject> matches = new ArrayList<>();
        titles.values().stream().filter(filter).forEach(matches::add);
        return matches;
    }

    private static List<String> tags(JsonObject title) {
        List<String> tags = new ArrayList<>();
        title.getAsJsonArray("tags").forEach(t -> tags.add(t.getAsString()));
        return tags;
    }

    private static double score(JsonObject title) {
        return title.has("score") ? title.get("score").getAsDouble() : 0;
    }

    private static String str(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsString() : null;
    }
}
