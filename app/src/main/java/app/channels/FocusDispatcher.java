/*
 * A single OnFocusChangeListener class shared by several views, where kind chooses how a focus
 * change is applied to target. Kind 0 drives a channel tile, 1 the player's buffer-bar tint, 2 a
 * reel cell's zoom, 3 a reel holder, 4 a catalog tile, and any other value a gesture state. target
 * must have the type its kind expects, or the cast throws ClassCastException.
 */
package app.channels;

import app.browse.views.PlayerBinding;
import app.catalog.CatalogItem;
import app.gestures.GestureState;
import app.reels.ReelCellHolder;
import app.reels.ReelViewHolder;
import app.rows.TileViewHolder;

import com.norromex.player.PlayerActivity;

import android.content.res.ColorStateList;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class FocusDispatcher implements android.view.View.OnFocusChangeListener {

    public final int kind;
    public final Object target;

    public FocusDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                ((ChannelViewHolder) this.target).applyFocus(hasFocus, true);
                break;
            case 1:
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                PlayerBinding playerBinding = playerActivity.binding;
                // Intrinsics throws UninitializedPropertyAccessException naming "binding", so the
                // throw null after it is never reached.
                if (playerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The buffer bar's spinner is tinted stage_base while focused and scrub_thumb
                // otherwise.
                playerBinding.bufferBar.setIndeterminateTintList(ColorStateList.valueOf(playerActivity.getColor(hasFocus ? R.color.stage_base : R.color.scrub_thumb)));
                break;
            case 2:
                ReelCellHolder reelCellHolder = (ReelCellHolder) this.target;
                FrameLayout cellRoot = (FrameLayout) reelCellHolder.binding.root;
                Intrinsics.checkNotNullExpressionValue(cellRoot, "getRoot(...)");
                app.util.AppHelpers.zoomOnFocus(cellRoot, hasFocus, true, 1.08f);
                break;
            case 3:
                ((ReelViewHolder) this.target).applyFocus(hasFocus, true);
                break;
            case 4:
                TileViewHolder tileViewHolder = (TileViewHolder) this.target;
                tileViewHolder.setFocusState(hasFocus, true);
                // The host receives the item when the tile gains focus and null when it loses
                // focus.
                CatalogItem catalogItem = hasFocus ? tileViewHolder.item : null;
                tileViewHolder.host.onTileFocused(catalogItem);
                break;
            default:
                GestureState gestureState = (GestureState) this.target;
                gestureState.focused = hasFocus;
                gestureState.refresh();
                // After refreshing with the new focus flag, losing focus also clears the active
                // and long-press state, so a press begun before focus moved does not linger.
                if (!hasFocus) {
                    gestureState.setActive(false);
                    gestureState.longPressed = false;
                    break;
                }
                break;
        }
    }
}
