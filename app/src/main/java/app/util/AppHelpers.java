package app.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;

import app.catalog.CatalogItem;
import app.catalog.Poster;
import app.update.InstallResultReceiver;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.net.HttpException;
import app.rows.ErrorCopy;

import com.norromex.R;
import com.norromex.ui.GlassView;

import java.io.IOException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The app's own top-level helpers. */
public final class AppHelpers {
    /**
     * Static helpers only; no instances.
     */
    private AppHelpers() {
    }

    /** Reads a catalog item as SaveRecentsJob writes it; null without a contentId or name. */
    public static CatalogItem catalogItemFromJson(JSONObject json) {
        // Both fields are required. JSON null counts as absent.
        String contentId = JsonViewHelpers.optStringOrNull(json, "contentId");
        String name = JsonViewHelpers.optStringOrNull(json, "name");
        if (contentId == null || name == null) {
            return null;
        }
        ArrayList<String> tags = new ArrayList<>();
        JSONArray tagsJson = json.optJSONArray("tags");
        // A missing tags array gives an empty list. Each entry is kept as its string form.
        for (int i = 0; tagsJson != null && i < tagsJson.length(); i++) {
            tags.add(tagsJson.optString(i));
        }
        ArrayList<Poster> posters = new ArrayList<>();
        // Posters without a url are dropped rather than kept as null.
        for (JSONObject posterJson : JsonViewHelpers.jsonObjects(json.optJSONArray("posters"))) {
            Poster poster = poster(posterJson);
            if (poster != null) {
                posters.add(poster);
            }
        }
        // The single poster is null when it is absent or has no url.
        JSONObject posterJson = json.optJSONObject("poster");
        // kind becomes "movie" when the key is absent.
        return new CatalogItem(contentId, name, JsonViewHelpers.optStringOrNull(json, "alias"),
                json.optString("kind", "movie"), tags, JsonViewHelpers.optStringOrNull(json, "releaseTime"),
                JsonViewHelpers.optStringOrNull(json, "viewPoint"), posterJson == null ? null : poster(posterJson), posters);
    }

    private static Poster poster(JSONObject json) {
        String url = JsonViewHelpers.optStringOrNull(json, "url");
        // url is the only required field; kind and size may be null.
        return url == null ? null
                : new Poster(url, JsonViewHelpers.optStringOrNull(json, "kind"), JsonViewHelpers.optStringOrNull(json, "size"));
    }

    /** Where a PackageInstaller session reports its result: a broadcast to {@link InstallResultReceiver}. */
    public static IntentSender installResultSender(Context context, int sessionId) {
        // From Android 12 every PendingIntent must state its mutability. Mutable lets the
        // installer add its result extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        Intent intent = new Intent(context, InstallResultReceiver.class);
        // The session id as request code gives each session its own PendingIntent instead of
        // reusing the last one.
        return PendingIntent.getBroadcast(context, sessionId, intent, flags).getIntentSender();
    }

    /** The theme, set before the activity's super.onCreate. */
    public static void applyTheme(Activity activity) {
        // This must run before super.onCreate so the window takes this theme.
        activity.setTheme(R.style.Theme_Norromex);
    }

    /** Edge to edge after super.onCreate: the activity's own insets listeners pad its bars. */
    public static void enableEdgeToEdge(Activity activity) {
        // The content then draws behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }

    /** dp to px, rounded. */
    public static int dpToPx(Context context, int dp) {
        // For example, 12 dp at density 2.75 is 33 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The texts an error panel shows for an error: fallback title, a hint by kind, the exception. */
    public static ErrorCopy errorCopy(Context context, Throwable error, String fallback) {
        // HttpException is tested first and gets the server text with its status code. Other
        // IOExceptions get the network text, and everything else the generic one.
        String detail = error instanceof HttpException
                ? context.getString(R.string.error_detail_server, ((HttpException) error).code)
                : context.getString(error instanceof IOException ? R.string.error_detail_network : R.string.error_detail_other);
        String message = error.getMessage();
        // The third text reads like "IOException: timeout", with no colon when the message is
        // null.
        return new ErrorCopy(fallback, detail, error.getClass().getSimpleName() + (message == null ? "" : ": " + message));
    }

    /** Card roots: focusable, and the system focus highlight only where the view draws none itself. */
    public static void makeFocusable(View view, boolean highlight) {
        view.setFocusable(true);
        // The default focus highlight exists from API 26; earlier versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setDefaultFocusHighlightEnabled(highlight);
        }
    }

    /** Lists whose items scale on focus: no change animations. */
    public static void disableItemAnimator(RecyclerView list) {
        list.setItemAnimator(null);
    }

    /** Focus zoom of a card: to scale while focused, back to 1 after, animated or at once. */
    public static void zoomOnFocus(View view, boolean focused, boolean animate, float scale) {
        float to = focused ? scale : 1f;
        // Canceling first stops an older animation from finishing after a quick focus change.
        view.animate().cancel();
        if (animate) {
            view.animate().scaleX(to).scaleY(to).setDuration(150L).start();
        } else {
            view.setScaleX(to);
            view.setScaleY(to);
        }
    }

    /** A glass bar over a list: the glass blurs the list, the list starts under the bar. */
    public static void attachGlassBar(View bar, RecyclerView list, GlassView glass, FrameLayout area) {
        glass.setSource(list);
        bar.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int height = bottom - top;
            // Compared first, so an unchanged height requests no new layout from inside a layout
            // callback.
            if (list.getPaddingTop() != height) {
                list.setPadding(list.getPaddingLeft(), height, list.getPaddingRight(), list.getPaddingBottom());
            }
            ViewGroup.LayoutParams params = area.getLayoutParams();
            // An area without layout params is left alone.
            if (params != null && params.height != height) {
                params.height = height;
                area.setLayoutParams(params);
            }
        });
    }

    public static ColorStateList colorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    /** A ClearKey kid or key in hex (dashes ignored) as bytes; null when it isn't hex. */
    public static byte[] hexToBytes(String hex) {
        // Dashes are removed first, so "0a-1b" gives the bytes 0x0a, 0x1b. A null hex throws here.
        String digits = hex.replace("-", "");
        // An empty string, an odd digit count or any non-hex character gives null.
        if (digits.isEmpty() || digits.length() % 2 != 0 || !digits.matches("[0-9a-fA-F]+")) {
            return null;
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair parses to 0..255, and the cast keeps the low 8 bits, so "ff" becomes -1.
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
