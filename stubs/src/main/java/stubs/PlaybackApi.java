package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the content API's playback config and play answers (/playback/config,
 * /play/{id}), for the CDNs' SLB (/cdn/{name}/slb/v9/vod) and for the media they point at
 * (/media/{id}/index.m3u8, its segments and subtitles). Computed from resources/stubs/playback.json (and
 * the episodes of catalog.json, which play as its "episodes" entry says): the SLB
 * checks the config's headers, the Content-License and the auth token (AES-CBC with the ranger
 * key and IV, base64 over the ranger alphabet) and answers, sealed the same way, the playlist of
 * the licensed source.
 */
final class PlaybackApi {
    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private final String baseUrl;
    private final JsonObject data;
    private final JsonObject ranger;
    private final Map<String, JsonObject> titles = new HashMap<>();
    /** /play requests seen per title, for the titles whose first "busy" requests get a 503. */
    private final Map<String, Integer> playCalls = new HashMap<>();

    private PlaybackApi(String baseUrl, JsonObject data, JsonObject catalog) {
        this.baseUrl = baseUrl;
        this.data = data;
        this.ranger = data.getAsJsonObject("config").getAsJsonObject("ranger");
        for (JsonElement t : data.getAsJsonArray("titles")) {
            titles.put(t.getAsJsonObject().get("contentId").getAsString(), t.getAsJsonObject());
        }
        // Every episode of the catalogue plays as the "episodes" entry says, with a licence of its own.
        for (JsonElement t : catalog.getAsJsonArray("titles")) {
            JsonObject series = t.getAsJsonObject();
            JsonArray seasons = series.has("seasons") ? series.getAsJsonArray("seasons") : new JsonArray();
            for (int s = 1; s <= seasons.size(); s++) {
                JsonArray names = seasons.get(s - 1).getAsJsonArray();
                for (int e = 1; e <= names.size(); e++) {
                    String id = CatalogApi.seasonId(series.get("id").getAsString(), s) + "e" + e;
                    JsonObject episode = data.getAsJsonObject("episodes").deepCopy();
                    episode.addProperty("contentId", id);
                    episode.addProperty("name", series.get("name").getAsString() + " - " + names.get(e - 1).getAsString());
                    episode.getAsJsonObject("source").getAsJsonObject("license").addProperty("raw", "lic-" + id);
                    episode.getAsJsonObject("source").getAsJsonObject("license").addProperty("token", "t-" + id);
                    titles.put(id, episode);
                }
            }
        }
    }

    static void register(StubServer stub) throws IOException {
        PlaybackApi api = new PlaybackApi(stub.baseUrl, StubServer.data("playback.json").getAsJsonObject(),
                StubServer.data("catalog.json").getAsJsonObject());
        stub.route("/playback/config", r -> StubServer.json(api.data.get("config")));
        stub.route("/play/([^/]+)", r -> api.play(r.path.group(1)));
        stub.route("/cdn/([^/]+)/slb/v9/vod", api::slb);
        stub.route("/media/([^/]+)/index\\.m3u8", r -> api.playlist(r.path.group(1)));
        stub.route("/media/([^/]+)/seg(\\d+)\\.ts", r -> TsSegments.vodSegment(api.length(r.path.group(1)), Long.parseLong(r.path.group(2))));
        stub.route("/media/([^/]+)/(\\w+)\\.vtt", r -> api.subtitle(r.path.group(1)));
    }

    private synchronized StubServer.Reply play(String id) {
        JsonObject title = titles.get(id);
        if (title == null) {
            return StubServer.status(404, "no title " + id);
        }
        int calls = playCalls.merge(id, 1, Integer::sum);
        if (title.has("busy") && calls <= title.get("busy").getAsInt()) {
            return StubServer.status(503, "busy");
        }
        JsonObject source = title.getAsJsonObject("source").deepCopy();
        source.addProperty("contentId", id);
        source.remove("segments");
        JsonArray subtitles = new JsonArray();
        for (JsonElement lang : title.has("subtitles") ? title.getAsJsonArray("subtitles") : new JsonArray()) {
            JsonObject subtitle = new JsonObject();
            subtitle.addProperty("url", baseUrl + "/media/" + id + "/" + lang.getAsString() + ".vtt");
            subtitle.addProperty("language", lang.getAsString());
            subtitle.addProperty("format", "vtt");
            subtitles.add(subtitle);
        }
        JsonObject episode = new JsonObject();
        episode.addProperty("number", 1);
        episode.addProperty("programContentId", id);
        episode.add("sources", new JsonArray());
        episode.getAsJsonArray("sources").add(source);
        episode.add("subtitles", subtitles);
        JsonArray cdns = new JsonArray();
        for (JsonElement name : title.getAsJsonArray("cdns")) {
            JsonObject cdn = new JsonObject();
            cdn.addProperty("addr", baseUrl + "/cdn/" + name.getAsString());
            cdn.add("authQuery", cdn(name.getAsString()).get("authQuery"));
            cdns.add(cdn);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("contentId", id);
        answer.add("name", title.get("name"));
        answer.add("episodes", new JsonArray());
        answer.getAsJsonArray("episodes").add(episode);
        answer.add("cdns", cdns);
        return StubServer.json(answer);
    }

    private JsonObject cdn(String name) {
        return data.getAsJsonObject("cdns").getAsJsonObject(name);
    }

    private StubServer.Reply slb(StubServer.Request r) throws Exception {
        JsonObject cdn = cdn(r.path.group(1));
        if (cdn == null) {
            return StubServer.status(404, "no cdn");
        }
        if (!cdn.get("up").getAsBoolean()) {
            return StubServer.status(503, "cdn down");
        }
        JsonObject headers = data.getAsJsonObject("config").getAsJsonObject("slb").getAsJsonObject("headers");
        for (String name : headers.keySet()) {
            if (!headers.get(name).getAsString().equals(r.header(name))) {
                return StubServer.status(403, "missing header " + name);
            }
        }
        JsonObject title = null;
        for (JsonObject t : titles.values()) {
            if (t.getAsJsonObject("source").getAsJsonObject("license").get("raw").getAsString().equals(r.header("Content-License"))) {
                title = t;
            }
        }
        if (title == null) {
            return StubServer.status(403, "unknown licence");
        }
        JsonObject source = title.getAsJsonObject("source");
        JsonObject license = source.getAsJsonObject("license");
        JsonObject auth;
        try {
            auth = JsonParser.parseString(new String(cipher(Cipher.DECRYPT_MODE).doFinal(
                    Base64.getDecoder().decode(translate(r.query.get("auth"), ranger.get("base64Alphabet").getAsString(), BASE64))),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return StubServer.status(403, "bad token");
        }
        String id = title.get("contentId").getAsString();
        long expired = license.get("expired").getAsLong();
        if (!id.equals(str(auth, "contentId")) || !str(license, "mediaCode").equals(str(auth, "mediaCode"))
                || !str(license, "token").equals(str(auth, "token")) || !str(cdn, "authQuery").equals(str(auth, "authQuery"))
                || !auth.has("expired") || auth.get("expired").getAsLong() != expired) {
            return StubServer.status(403, "token does not match the licence");
        }
        if (expired * 1000 < System.currentTimeMillis()) {
            return StubServer.status(403, "licence expired");
        }
        JsonObject answer = new JsonObject();
        if (source.has("segments")) {
            answer.addProperty("media_url", baseUrl + "/media/" + id + "/index.m3u8");
        }
        answer.addProperty("metadata", title.get("name").getAsString() + " " + source.get("quality").getAsString());
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE).doFinal(answer.toString().getBytes(StandardCharsets.UTF_8));
        String body = translate(Base64.getEncoder().withoutPadding().encodeToString(sealed), BASE64, ranger.get("base64Alphabet").getAsString());
        return new StubServer.Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** An HLS VOD playlist of the source's segments. */
    private StubServer.Reply playlist(String id) {
        long length = length(id);
        return length < 0 ? StubServer.status(404, "no media " + id) : TsSegments.vodPlaylist(length);
    }

    /** How long the title's media is: its segments' worth, -1 when it has none. */
    private long length(String id) {
        JsonObject title = titles.get(id);
        return title == null || !title.getAsJsonObject("source").has("segments") ? -1
                : title.getAsJsonObject("source").get("segments").getAsInt() * TsSegments.SEGMENT_MS;
    }

    private StubServer.Reply subtitle(String id) {
        JsonObject title = titles.get(id);
        if (title == null) {
            return StubServer.status(404, "no media " + id);
        }
        String vtt = "WEBVTT\n\n00:00:00.000 --> 00:00:04.000\n" + title.get("name").getAsString() + "\n";
        return new StubServer.Reply(200, "text/vtt; charset=utf-8", vtt.getBytes(StandardCharsets.UTF_8));
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hex(ranger.get("v9KeyHex").getAsString()), "AES"),
                new IvParameterSpec(hex(ranger.get("ivHex").getAsString())));
        return cipher;
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String translate(String text, String from, String to) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            out.append(to.charAt(from.indexOf(c)));
        }
        return out.toString();
    }

    private static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
