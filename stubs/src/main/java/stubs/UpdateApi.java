package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the content API's self-update part: /app/version answers the newest of the
 * published releases (data file app_releases.json) with the URL and the SHA-256 of its APK, and
 * /app/apk/NAME serves that APK (a data file too) to a request that carries an X-API-Key.
 */
public final class UpdateApi {
    /** The published releases, read again at each start; a test may withdraw or add one. */
    public static final List<JsonObject> releases = new ArrayList<>();

    private UpdateApi() {
    }

    static void register(StubServer stub) throws IOException {
        releases.clear();
        for (JsonElement release : StubServer.data("app_releases.json").getAsJsonArray()) {
            releases.add(release.getAsJsonObject());
        }
        stub.route("/app/version", request -> {
            JsonObject newest = null;
            for (JsonObject release : releases) {
                if (newest == null || release.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                    newest = release;
                }
            }
            if (newest == null) {
                return StubServer.status(404, "no release");
            }
            String apk = newest.get("apk").getAsString();
            JsonObject answer = new JsonObject();
            answer.add("versionCode", newest.get("versionCode"));
            answer.add("versionName", newest.get("versionName"));
            answer.addProperty("apkUrl", stub.baseUrl + "/app/apk/" + apk);
            answer.addProperty("sha256", sha256(apk(apk)));
            return StubServer.json(answer);
        });
        stub.route("/app/apk/([^/]+)", request -> {
            if (request.header("X-API-Key") == null) {
                return StubServer.status(401, "no API key");
            }
            byte[] apk = apk(request.path.group(1));
            return apk == null ? StubServer.status(404, "no such APK")
                    : new StubServer.Reply(200, "application/vnd.android.package-archive", apk);
        });
    }

    private static byte[] apk(String name) throws IOException {
        try (InputStream in = UpdateApi.class.getResourceAsStream("/stubs/apk/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static String sha256(byte[] data) throws NoSuchAlgorithmException {
        if (data == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
