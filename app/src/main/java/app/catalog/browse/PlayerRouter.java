/*
 * Sends a selected catalog item or live channel to the player screen, packaged as a Kotlin
 * function reference so it can be passed wherever a one-argument callback is expected. Only kind 0
 * and kind 1 do any work, and each casts the bound receiver to its own fragment type. Kind 0
 * records the item in recents, then either opens the player directly or launches a coroutine for
 * series, while kind 1 builds an explicit player intent with the channel's details.
 */
package app.catalog.browse;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwnerKt;

import app.catalog.CatalogItem;
import app.catalog.RecentsStore;
import app.channels.ChannelsFragment;
import app.channels.LiveChannel;

import kotlin.Unit;

import com.norromex.player.PlayerActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Function reference whose kind picks the target: browse item, live channel, season or error;
 * receiver must be of the matching type. The season kind waits in pending (TitleActivity).
 */
public final class PlayerRouter extends FunctionReferenceImpl implements Function1 {
    public final int kind;

    /**
     * Arity, receiver and the naming strings go to FunctionReferenceImpl unchanged; kind alone
     * decides the branch taken in invoke.
     */
    public PlayerRouter(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /**
     * Shortcut for the live-channel route: arity 1, a ChannelsFragment receiver, and kind fixed to
     * 1.
     */
    public PlayerRouter(Object receiver) {
        super(1, receiver, ChannelsFragment.class, "openPlayer", "openPlayer(Lcom/norromex/live/LiveChannel;)V", 0);
        this.kind = 1;
    }

    @Override
    public final Object invoke(Object argument) {
        Unit unit = Unit.INSTANCE;
        Object receiver = this.receiver;
        switch (this.kind) {
            case 0: {
                CatalogItem item = (CatalogItem) argument;
                Intrinsics.checkNotNullParameter(item, "p0");
                BrowseFragment fragment = (BrowseFragment) receiver;
                Context context = fragment.requireContext();
                // The item enters recents before either path, so it is recorded before playback
                // starts.
                RecentsStore.instance.addRecent(item);
                // Any kind other than the exact string "series", including null, goes straight to
                // the player with contentId and name. Series load episodes in the view's lifecycle
                // scope, which cancels that work when the view is destroyed.
                if (!Intrinsics.areEqual(item.kind, "series")) {
                    fragment.startActivity(PlayerActivity.newIntent(context, item.contentId, null, item.name));
                } else {
                    // series need their episodes loaded before playback
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HeroEpisodeLauncher(item, context, fragment, null));
                }
                return unit;
            }
            case 1: {
                LiveChannel channel = (LiveChannel) argument;
                Intrinsics.checkNotNullParameter(channel, "p0");
                ChannelsFragment liveFragment = (ChannelsFragment) receiver;
                Context context = liveFragment.requireContext();
                String source = liveFragment.source;
                // A null source throws here, before any intent is built.
                Intrinsics.checkNotNullParameter(source, "source");
                Intent intent = new Intent(context, PlayerActivity.class).putExtra("source", source)
                        .putExtra("code", channel.code).putExtra("name", channel.name).putExtra("number", channel.number);
                Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                liveFragment.startActivity(intent);
                return unit;
            }
            // Kinds other than 0 and 1 do nothing and only return Unit.
            default:
                return unit;
        }
    }
}
