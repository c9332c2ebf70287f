/*
 * Packs one deferred UI action into a no-argument callback. The constructor fixes a kind and two
 * objects, and invoke casts them to the types that kind expects, runs the action and returns Unit.
 * Kind 0 removes a recent item from a browse screen, kind 1 hides a grid's slate and then reloads
 * a search page, kind 2 starts an app update, and any other kind selects a season, passing false.
 */
package app.catalog.browse;

import app.browse.views.GridBinding;
import app.catalog.CatalogItem;
import app.catalog.Season;
import app.update.AppRelease;
import app.update.Updater;

import search.SearchFragment;

import kotlin.Unit;

import android.widget.Toast;

import com.norromex.title.TitleActivity;

import kotlin.jvm.functions.Function0;
import com.norromex.R;

public final class ActionRunnable implements Function0 {
    public final Object payload;
    public final Object target;
    public final int kind;

    public ActionRunnable(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // The casts are unchecked, so pairing a kind with objects of other types throws
        // ClassCastException only when invoke runs.
        switch (this.kind) {
            case 0: {
                ((BrowseFragment) this.payload).removeRecent((CatalogItem) this.target);
                return unit;
            }
            case 1: {
                ((GridBinding) this.payload).slate.hide();
                ((SearchFragment) this.target).loadPage();
                return unit;
            }
            case 2: {
                android.app.Activity activity = (android.app.Activity) this.payload;
                // The message is shown before the download of the given release begins.
                Toast.makeText(activity, R.string.update_started, Toast.LENGTH_SHORT).show();
                Updater.startUpdate(activity, (AppRelease) this.target);
                return unit;
            }
            default: {
                ((TitleActivity) this.payload).onSeasonSelected((Season) this.target, false);
                return unit;
            }
        }
    }
}
