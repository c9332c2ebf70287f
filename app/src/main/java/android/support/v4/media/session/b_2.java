package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;

import app.catalog.CatalogItem;
import app.catalog.Poster;
import app.update.InstallResultReceiver;
import app.util.ViewFinder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The app's own top-level helpers that the build merged into this class. */
public final class b_2 {
    private b_2() {
    }

    /** Reads a catalog item as SaveRecentsJob writes it; null without a contentId or name. */
    public static CatalogItem x(JSONObject json) {
        String contentId = ViewFinder.optStringOrNull(json, "contentId");
        String name = ViewFinder.optStringOrNull(json, "name");
        if (contentId == null || name == null) {
            return null;
        }
        ArrayList<String> tags = new ArrayList<>();
        JSONArray tagsJson = json.optJSONArray("tags");
        for (int i = 0; tagsJson != null && i < tagsJson.length(); i++) {
            tags.add(tagsJson.optString(i));
        }
        ArrayList<Poster> posters = new ArrayList<>();
        for (JSONObject posterJson : ViewFinder.jsonObjects(json.optJSONArray("posters"))) {
            Poster poster = poster(posterJson);
            if (poster != null) {
                posters.add(poster);
            }
        }
        JSONObject posterJson = json.optJSONObject("poster");
        return new CatalogItem(contentId, name, ViewFinder.optStringOrNull(json, "alias"),
                json.optString("kind", "movie"), tags, ViewFinder.optStringOrNull(json, "releaseTime"),
                ViewFinder.optStringOrNull(json, "viewPoint"), posterJson == null ? null : poster(posterJson), posters);
    }

    private static Poster poster(JSONObject json) {
        String url = ViewFinder.optStringOrNull(json, "url");
        return url == null ? null
                : new Poster(url, ViewFinder.optStringOrNull(json, "kind"), ViewFinder.optStringOrNull(json, "size"));
    }

    /** Where a PackageInstaller session reports its result: a broadcast to {@link InstallResultReceiver}. */
    public static IntentSender a0(Context context, int sessionId) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        Intent intent = new Intent(context, InstallResultReceiver.class);
        return PendingIntent.getBroadcast(context, sessionId, intent, flags).getIntentSender();
    }
}
