package app.ui.categories;

import app.util.AppHelpers;
import android.view.View;

import app.rows.ActionViewHolder;
import app.rows.TileGridCallbacks;
import app.title.SeasonAdapter;

/** One focus listener for several views; kind picks the action and the types target and payload are cast to. */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final Object target;
    public final int kind;
    public final Object payload;

    public FocusChangeHandler(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // kind must match the constructor call: 2 takes an ActionViewHolder and TileGridCallbacks,
        // 1 a SeasonAdapter and Season, or the casts throw.
        switch (kind) {
            case 2: {
                // An action tile zooms like a catalog tile; while it has focus no catalog tile does.
                AppHelpers.zoomOnFocus(((ActionViewHolder) target).binding.rowLayout, hasFocus, true, 1.08f);
                if (hasFocus) {
                    ((TileGridCallbacks) payload).onTileFocused(null);
                }
                return;
            }
            case 1:
                // A season label of the title page: its focus loads that season.
                ((SeasonAdapter) target).onSeasonFocus.invoke(payload, hasFocus);
                return;
            // Kinds other than 1 and 2 are ignored.
            default:
        }
    }
}
