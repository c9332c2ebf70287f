package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the content API's live TV: the channel lists of the sources, a channel's guide (a
 * daily cycle of programmes, so something is always on), its stream (HLS or DASH with ClearKey
 * keys), and the HLS playlists and DASH manifests of the streams, all computed from stubs/live.json
 * and the clock.
 */
final class LiveApi {
    private static final long SEGMENT_MS = 6000;

    private LiveApi() {
    }

    static void register(StubServer stub) throws java.io.IOException {
        JsonObject sources = StubServer.data("live.json").getAsJsonObject().getAsJsonObject("sources");
        Map<String, Deque<Long>> guideRequests = new HashMap<>();
        stub.route("/live/([^/]+)/channels", r -> {
            JsonArray channels = sources.getAsJsonArray(decode(r.path.group(1)));
            if (channels == null) {
                return StubServer.status(404, "unknown source");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : channels) {
                JsonObject channel = e.getAsJsonObject().deepCopy();
                channel.remove("stream");
                channel.remove("guide");
                list.add(channel);
            }
            JsonObject body = new JsonObject();
            body.add("channels", list);
            return StubServer.json(body);
        });
        stub.route("/live/([^/]+)/([^/]+)/epg", r -> {
            JsonObject channel = find(sources, decode(r.path.group(1)), decode(r.path.group(2)));
            JsonObject guide = channel == null ? null : channel.getAsJsonObject("guide");
            if (guide == null) {
                return StubServer.status(404, "no guide");
            }
            long now = System.currentTimeMillis();
            Deque<Long> recent;
            synchronized (guideRequests) {
                recent = guideRequests.computeIfAbsent(channel.get("code").getAsString(), k -> new ArrayDeque<>());
                while (!recent.isEmpty() && recent.peekFirst() <= now - 60000) {
                    recent.pollFirst();
                }
                if (recent.size() >= guide.get("quotaPerMinute").getAsInt()) {
                    StubServer.Reply reply = StubServer.status(429, "guide quota used up");
                    reply.headers.put("Retry-After", "60");
                    return reply;
                }
                recent.addLast(now);
            }
            return StubServer.json(programmes(channel.get("code").getAsString(), guide, now, now + r.intParam("hours", 6) * 3600000L));
        });
        stub.route("/live/([^/]+)/([^/]+)/[\\w-]+\\.m3u8", r -> {
            JsonObject channel = find(sources, decode(r.path.group(1)), decode(r.path.group(2)));
            if (channel == null) {
                return StubServer.status(404, "no such channel");
            }
            long first = System.currentTimeMillis() / SEGMENT_MS - 4;
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
            for (long n = first; n < first + 5; n++) {
                m3u8.append("#EXTINF:6.0,\nseg-").append(n).append(".ts\n");
            }
            return new StubServer.Reply(200, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
        });
        stub.route("/live/([^/]+)/([^/]+)/seg-(\\d+)\\.ts", r -> {
            long n = Long.parseLong(r.path.group(3));
            return TsSegments.segment(n * SEGMENT_MS, (n + 1) * SEGMENT_MS);
        });
        stub.route("/live/flow/([^/]+)/manifest\\.mpd", r -> {
            JsonObject channel = find(sources, "flow", decode(r.path.group(1)));
            JsonObject stream = channel == null ? null : channel.getAsJsonObject("stream");
            if (stream == null || !"dash".equals(stream.get("type").getAsString())) {
                return StubServer.status(404, "no such manifest");
            }
            JsonObject headers = stream.getAsJsonObject("manifestHeaders");
            for (String name : headers == null ? java.util.Set.<String>of() : headers.keySet()) {
                if (!headers.get(name).getAsString().equals(r.header(name))) {
                    return StubServer.status(403, "missing " + name);
                }
            }
            String kid = stream.getAsJsonArray("keys").get(0).getAsJsonObject().get("kid").getAsString();
            String uuid = kid.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5");
            String mpd = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" type=\"dynamic\""
                    + " profiles=\"urn:mpeg:dash:profile:isoff-live:2011\" availabilityStartTime=\"" + iso(dayStart(System.currentTimeMillis()), "Z") + "\""
                    + " publishTime=\"" + iso(System.currentTimeMillis() / 1000 * 1000, "Z") + "\" minimumUpdatePeriod=\"PT6S\" minBufferTime=\"PT2S\" timeShiftBufferDepth=\"PT30S\">\n"
                    + " <Period id=\"0\" start=\"PT0S\">\n  <AdaptationSet mimeType=\"video/mp4\" segmentAlignment=\"true\">\n"
                    + "   <ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\" cenc:default_KID=\"" + uuid + "\"/>\n"
                    + "   <ContentProtection schemeIdUri=\"urn:uuid:e2719d58-a985-b3c9-781a-b030af78d30e\" value=\"ClearKey1.0\"/>\n"
                    + "   <SegmentTemplate timescale=\"1000\" duration=\"" + SEGMENT_MS + "\" startNumber=\"0\" initialization=\"init.mp4\" media=\"seg-$Number$.m4s\"/>\n"
                    + "   <Representation id=\"v720\" bandwidth=\"2500000\" codecs=\"avc1.64001f\" width=\"1280\" height=\"720\"/>\n"
                    + "  </AdaptationSet>\n </Period>\n"
                    + " <UTCTiming schemeIdUri=\"urn:mpeg:dash:utc:direct:2014\" value=\"" + iso(System.currentTimeMillis(), "Z") + "\"/>\n</MPD>\n";
            return new StubServer.Reply(200, "application/dash+xml", mpd.getBytes(StandardCharsets.UTF_8));
        });
        stub.route("/live/([^/]+)/([^/]+)", r -> {
            JsonObject channel = find(sources, decode(r.path.group(1)), decode(r.path.group(2)));
            if (channel == null) {
                return StubServer.status(404, "no such channel");
            }
            JsonObject stream = channel.getAsJsonObject("stream").deepCopy();
            if ("dash".equals(stream.get("type").getAsString())) {
                stream.addProperty("url", "http://" + r.header("Host") + "/live/flow/" + r.path.group(2) + "/manifest.mpd");
            }
            return StubServer.json(stream);
        });
    }

    /** The programmes of the daily cycle that overlap [from, to). */
    private static JsonObject programmes(String code, JsonObject guide, long from, long to) {
        JsonArray cycle = guide.getAsJsonArray("programmes");
        String zone = guide.get("zone").getAsString();
        JsonArray list = new JsonArray();
        long start = dayStart(from);
        for (int i = 0; start < to; i = (i + 1) % cycle.size()) {
            JsonObject p = cycle.get(i).getAsJsonObject();
            long end = start + p.get("minutes").getAsLong() * 60000L;
            if (end > from) {
                JsonObject program = p.deepCopy();
                program.remove("minutes");
                program.addProperty("id", code + "-" + start / 1000);
                program.addProperty("start", iso(start, zone));
                program.addProperty("end", iso(end, zone));
                list.add(program);
            }
            start = end;
        }
        JsonObject body = new JsonObject();
        body.add("programs", list);
        return body;
    }

    private static long dayStart(long ms) {
        return ms - Math.floorMod(ms, 86400000L);
    }

    /** ISO-8601 local time in the zone ("+01:00", "Z"), without a suffix when the zone is "". */
    private static String iso(long ms, String zone) {
        ZoneOffset offset = zone.isEmpty() ? ZoneOffset.UTC : ZoneOffset.of(zone);
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), offset).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")) + zone;
    }

    private static JsonObject find(JsonObject sources, String source, String code) {
        JsonArray channels = sources.getAsJsonArray(source);
        for (JsonElement e : channels == null ? new JsonArray() : channels) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String decode(String segment) {
        return URLDecoder.decode(segment, StandardCharsets.UTF_8);
    }
}
