package app.catalog.browse;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Q_2;

import app.catalog.CatalogItem;
import app.catalog.RecentsStore;
import app.catalog.Season;
import app.catalog.TitleDetail;
import app.channels.LiveChannel;
import app.channels.LiveFragment;
import app.util.ViewFinder;

import X2.Unit;

import com.norromex.player.PlayerActivity;
import com.norromex.title.TitleActivity;

import j3.Function1;

import k3.FunctionReferenceImpl;
import k3.Intrinsics;

import t3.W_2;
import t3.u_2;

/**
 * Function reference whose kind picks the target: browse item, live channel, season or error;
 * receiver must be of the matching type.
 */
public final class PlayerRouter extends FunctionReferenceImpl implements Function1 {
    public final int kind;

    public PlayerRouter(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /**
     * Shortcut for the live channel reference, which always uses kind 1.
     */
    public PlayerRouter(Object receiver) {
        super(1, receiver, LiveFragment.class, "openPlayer", "openPlayer(Lcom/norromex/live/LiveChannel;)V", 0);
        this.kind = 1;
    }

    @Override
    public final Object invoke(Object p0) {
        Unit unit = Unit.INSTANCE;
        Object receiver = this.receiver;
        switch (this.kind) {
            case 0: {
                CatalogItem item = (CatalogItem) p0;
                Intrinsics.checkNotNullParameter(item, "p0");
                BrowseFragment fragment = (BrowseFragment) receiver;
                Context context = fragment.a0();
                // The item goes into recents before launch, whether it is a series or not.
                RecentsStore.INSTANCE.add(item);
                if (!Intrinsics.areEqual(item.type, "series")) {
                    // static read, only forces the class to initialise
                    int launchFlags = PlayerActivity.LAUNCH_FLAGS;
                    // Non-series items play directly by code, with no season argument.
                    fragment.e0(ViewFinder.playerIntent(context, item.code, null, item.name));
                } else {
                    // series need their episodes loaded before playback
                    u_2.n(Q_2.e(fragment.D()), null, null, new SeriesOpenTask(item, context, fragment, null), 3);
                }
                return unit;
            }
            case 1: {
                LiveChannel channel = (LiveChannel) p0;
                Intrinsics.checkNotNullParameter(channel, "p0");
                LiveFragment liveFragment = (LiveFragment) receiver;
                // static read, only forces the class to initialise
                int launchFlags = PlayerActivity.LAUNCH_FLAGS;
                Context context = liveFragment.a0();
                String source = liveFragment.source;
                // Launching fails here if the fragment has no source, since the player needs it.
                Intrinsics.checkNotNullParameter(source, "source");
                Intent intent = new Intent(context, PlayerActivity.class).putExtra("source", source)
                        .putExtra("code", channel.code).putExtra("name", channel.name).putExtra("number", channel.number);
                Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                liveFragment.e0(intent);
                return unit;
            }
            case 2: {
                Season season = (Season) p0;
                Intrinsics.checkNotNullParameter(season, "p0");
                TitleActivity activity = (TitleActivity) receiver;
                // static read, only forces the class to initialise
                int launchFlags = TitleActivity.DEFAULT_FLAG;
                TitleDetail detail = activity.shownTitle;
                String detailId = detail != null ? detail.contentId : null;
                // Picking the season already shown while nothing is loading just closes the
                // selection; otherwise it loads the season.
                if (Intrinsics.areEqual(season.contentId, detailId) && activity.pendingContentId == null) {
                    activity.focusEpisodes();
                } else {
                    activity.onSeasonSelected(season, true);
                }
                return unit;
            }
            default: {
                // Every other kind passes the throwable to the W_2 receiver.
                Throwable error = (Throwable) p0;
                ((W_2) receiver).l(error);
                return unit;
            }
        }
    }
}
