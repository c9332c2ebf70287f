package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.catalog.PosterUtils;
import app.net.HttpClients;

/** The user's settings, in the preferences "ltdz_settings". */
public final class SettingsStore {
    public static final String PREFS = "ltdz_settings";

    public final SharedPreferences preferences;
    /**
     * Both fields hold the same object, so reads and writes through either one hit the same file.
     */
    public final SharedPreferences prefs;

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs = preferences;
    }

    public boolean isAllowAdults() {
        return preferences.getBoolean("allow_adults", false);
    }

    /** The live source, "global" or "flow". */
    public String getLiveSource() {
        String source = preferences.getString("live_source", "global");
        // Any stored value other than "flow", a missing one included, reads as "global".
        return "flow".equals(source) ? "flow" : "global";
    }

    public void setLiveSource(String source) {
        // apply writes in the background, unlike the commit in setApiBaseUrl, which blocks until
        // written.
        preferences.edit().putString("live_source", source).apply();
    }

    public String getMode() {
        return getLiveSource();
    }

    public void setMode(String source) {
        setLiveSource(source);
    }

    /** The content API's base URL; the default is the product's own host. */
    public String getApiBaseUrl() {
        return preferences.getString("api_base_url", HttpClients.DEFAULT_BASE_URL);
    }

    public void setApiBaseUrl(String url) {
        preferences.edit().putString("api_base_url", url).commit();
        HttpClients.baseUrl = url;
        // Setting the default URL changes HttpClients.baseUrl but leaves PosterUtils.imageBaseUrl
        // as it was.
        if (!HttpClients.DEFAULT_BASE_URL.equals(url)) {
            // a stand-in API serves the images too
            PosterUtils.imageBaseUrl = url + "/webp/";
        }
    }

    /** The settings as they are now, read once by the categories list. */
    public java.util.Map<String, ?> snapshot() {
        // A point-in-time view; later writes do not show up in an earlier snapshot.
        return preferences.getAll();
    }
}
