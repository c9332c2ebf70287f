package app.util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The app's own JSON, intent and view helpers. */
public final class JsonViewHelpers {
    /**
     * Static helpers only; no instances.
     */
    private JsonViewHelpers() {
    }

    /** The string at {@code key}, or null when it is absent or JSON null. */
    public static String optStringOrNull(JSONObject json, String key) {
        // Present non-null values are returned as text, so 5 becomes "5".
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    /** The objects of an array, skipping other values; a null array gives none. */
    public static List<JSONObject> jsonObjects(JSONArray array) {
        ArrayList<JSONObject> objects = new ArrayList<>();
        // Stops at once on a null array. Entries that are not objects are skipped, not nulled.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                objects.add(object);
            }
        }
        return objects;
    }

    /** The string values of the object at {@code key}, or null when it is absent or not an object. */
    public static java.util.LinkedHashMap<String, String> optStringMap(JSONObject json, String key) {
        // An empty object gives an empty map, not null.
        JSONObject object = json.optJSONObject(key);
        if (object == null) {
            return null;
        }
        java.util.LinkedHashMap<String, String> map = new java.util.LinkedHashMap<>();
        for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String name = keys.next();
            // The map keeps the order keys() yields, and every value is stored as text.
            map.put(name, object.optString(name));
        }
        return map;
    }

    /** The view-binding lookup, under the names the bindings call it by. */
    public static <T extends View> T findChildViewById(View root, int id) {
        // Returns null when no view has the id; callers check for it.
        return ViewBindings.findChildViewById(root, id);
    }

    public static <T extends View> T find(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static <T extends View> T findChild(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static <T extends View> T findView(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static <T extends View> T findChildView(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    /**
     * Fills {@code container} with the track choices: per list a header, then a row of options that
     * carry their {@link app.player.TrackInfo} as tag and play it when clicked. The TV sheet
     * ({@code inSheet}) lays each row out across, the touch sheet down.
     */
    public static void bindTrackRows(android.widget.LinearLayout container, List lists, boolean inSheet) {
        // Earlier rows are cleared, so binding again does not duplicate them.
        container.removeAllViews();
        android.content.Context context = container.getContext();
        // 12 dp, truncated rather than rounded as in dpToPx.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (Object entry : lists) {
            // Entries must be LabeledTrackList and items TrackInfo, or the casts throw
            // ClassCastException.
            app.player.LabeledTrackList list = (app.player.LabeledTrackList) entry;
            android.widget.TextView header = new android.widget.TextView(context);
            header.setText(list.label);
            header.setTextColor(0xFFAAAAAA);
            header.setPadding(pad, pad, pad, 0);
            container.addView(header);
            android.widget.LinearLayout row = new android.widget.LinearLayout(context);
            row.setOrientation(inSheet ? android.widget.LinearLayout.HORIZONTAL : android.widget.LinearLayout.VERTICAL);
            for (Object item : list.items) {
                app.player.TrackInfo info = (app.player.TrackInfo) item;
                android.widget.TextView option = new android.widget.TextView(context);
                option.setText(info.label);
                option.setTag(info);
                option.setSelected(info.selected);
                // ARGB colors: the selected track is blue, the others white.
                option.setTextColor(info.selected ? 0xFF2E7DFF : 0xFFFFFFFF);
                option.setPadding(pad, pad, pad, pad);
                option.setFocusable(true);
                option.setClickable(true);
                android.graphics.drawable.StateListDrawable background = new android.graphics.drawable.StateListDrawable();
                // Only the focused state has a drawable; other states draw no background.
                background.addState(new int[] {android.R.attr.state_focused}, new android.graphics.drawable.ColorDrawable(0x44FFFFFF));
                option.setBackground(background);
                option.setOnClickListener(new app.browse.ClickDispatcher(info, 4));
                row.addView(option);
            }
            container.addView(row);
        }
    }

    /** The strings of an array; a null array gives none. */
    public static List<String> stringList(JSONArray array) {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // A missing entry becomes an empty string.
            strings.add(array.optString(i));
        }
        return strings;
    }

    /** The intent that opens ColumnActivity on a column, under its name. */
    public static android.content.Intent createColumnIntent(android.content.Context context, int columnId, String name) {
        // ColumnActivity reads columnId, which is 0 when absent, and name, where null gives the
        // default title.
        return new android.content.Intent(context, com.norromex.browse.ColumnActivity.class).putExtra("columnId", columnId).putExtra("name", name);
    }
}
