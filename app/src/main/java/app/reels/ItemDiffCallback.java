/*
 * Feeds DiffUtil the sizes and item checks for an old and a new list, with kind choosing the
 * rules. Kinds 0 and 1 compare ReelCell lists, matching items by reel id and contents by whole
 * elements. Kind 2 compares TileRow lists by key and isSameContent. Any other kind, which the
 * two-list constructor sets to 3, compares ResultRow lists by content id for tiles or label for
 * actions, then by equals. Kinds 0 and 1 behave identically in every method.
 */
package app.reels;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import app.rows.ActionItem;
import app.rows.ResultRow;
import app.rows.TileItem;
import app.rows.TileRow;
import kotlin.jvm.internal.Intrinsics;

public final class ItemDiffCallback extends DiffUtil.Callback {
    public final int kind;
    /**
     * Typed Object and cast to List at each use; the ResultRow branches also cast newList to
     * ArrayList, so those kinds need one.
     */
    public final Object oldList;
    public final List newList;

    public ItemDiffCallback(int kind, List oldList, List newList) {
        this.kind = kind;
        // Kind 2 skips the null check, so a null old list there fails only later, when DiffUtil
        // asks for its size.
        switch (kind) {
            case 1:
                Intrinsics.checkNotNullParameter(oldList, "old");
                break;
            case 2:
                break;
            default:
                Intrinsics.checkNotNullParameter(oldList, "old");
                break;
        }
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        switch (this.kind) {
            case 0:
                // Whole-element equality; for ReelCell this covers reel and progress, so a
                // progress change counts as changed content.
                if (Intrinsics.areEqual(((List) this.oldList).get(oldItemPosition), this.newList.get(newItemPosition))) {
                    return true;
                }
                return false;
            case 1:
                if (Intrinsics.areEqual(((List) this.oldList).get(oldItemPosition), this.newList.get(newItemPosition))) {
                    return true;
                }
                return false;
            case 2:
                TileRow oldRow = (TileRow) ((List) this.oldList).get(oldItemPosition);
                TileRow newRow = (TileRow) this.newList.get(newItemPosition);
                Intrinsics.checkNotNullParameter(oldRow, "oldItem");
                Intrinsics.checkNotNullParameter(newRow, "newItem");
                return oldRow.isSameContent(newRow);
            default:
                ResultRow oldItem = (ResultRow) ((List) this.oldList).get(oldItemPosition);
                ResultRow newItem = (ResultRow) ((ArrayList) this.newList).get(newItemPosition);
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                // Full equality of the rows decides whether a matched row is rebound.
                return oldItem.equals(newItem);
        }
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        switch (this.kind) {
            case 0:
                // Identity is the reel id alone, so a cell whose title or progress changed is
                // updated in place instead of being removed and reinserted.
                if (Intrinsics.areEqual(((ReelCell) ((List) this.oldList).get(oldItemPosition)).reel.id, ((ReelCell) this.newList.get(newItemPosition)).reel.id)) {
                    return true;
                }
                return false;
            case 1:
                if (Intrinsics.areEqual(((ReelCell) ((List) this.oldList).get(oldItemPosition)).reel.id, ((ReelCell) this.newList.get(newItemPosition)).reel.id)) {
                    return true;
                }
                return false;
            case 2:
                TileRow oldRow = (TileRow) ((List) this.oldList).get(oldItemPosition);
                TileRow newRow = (TileRow) this.newList.get(newItemPosition);
                Intrinsics.checkNotNullParameter(oldRow, "oldItem");
                Intrinsics.checkNotNullParameter(newRow, "newItem");
                // Rows with equal keys are the same row, whatever isSameContent later says.
                return Intrinsics.areEqual(oldRow.key, newRow.key);
            default:
                ResultRow oldItem = (ResultRow) ((List) this.oldList).get(oldItemPosition);
                ResultRow newItem = (ResultRow) ((ArrayList) this.newList).get(newItemPosition);
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                // Tiles match on content id and actions on label; mixed pairs and any other
                // ResultRow types never count as the same item, even when equal.
                if ((oldItem instanceof TileItem) && (newItem instanceof TileItem)) {
                    return ((TileItem) oldItem).item.contentId.equals(((TileItem) newItem).item.contentId);
                }
                if ((oldItem instanceof ActionItem) && (newItem instanceof ActionItem)) {
                    return Intrinsics.areEqual(((ActionItem) oldItem).action.label, ((ActionItem) newItem).action.label);
                }
                return false;
        }
    }

    @Override
    public final int getNewListSize() {
        switch (this.kind) {
            case 0:
                return this.newList.size();
            case 1:
                return this.newList.size();
            case 2:
                return this.newList.size();
            default:
                return ((ArrayList) this.newList).size();
        }
    }

    @Override
    public final int getOldListSize() {
        switch (this.kind) {
            case 0:
                return ((List) this.oldList).size();
            case 1:
                return ((List) this.oldList).size();
            case 2:
                return ((List) this.oldList).size();
            default:
                return ((List) this.oldList).size();
        }
    }

    /**
     * ResultRow constructor: sets kind 3, which every switch handles in its default branch, and
     * rejects a null old list at once.
     */
    public ItemDiffCallback(List oldList, ArrayList newList) {
        this.kind = 3;
        Intrinsics.checkNotNullParameter(oldList, "old");
        this.oldList = oldList;
        this.newList = newList;
    }
}
