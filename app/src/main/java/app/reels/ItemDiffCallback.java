package app.reels;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import app.rows.ActionItem;
import app.rows.ResultRow;
import app.rows.TileItem;
import app.rows.TileRow;
import kotlin.jvm.internal.Intrinsics;

/**
 * DiffUtil callback shared by several list kinds, chosen by kind.
 */
public final class ItemDiffCallback extends DiffUtil.Callback {
    public final int kind;
    public final Object oldList;
    public final List newList;

    public ItemDiffCallback(int kind, List oldList, List newList) {
        this.kind = kind;
        // Kind 2 doesn't check the old list for null, while every other kind requires it.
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
                // Kinds 0 and 1 compare cells with full equality, including progress.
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
                TileRow tileRow = (TileRow) ((List) this.oldList).get(oldItemPosition);
                TileRow tileRow2 = (TileRow) this.newList.get(newItemPosition);
                Intrinsics.checkNotNullParameter(tileRow, "oldItem");
                Intrinsics.checkNotNullParameter(tileRow2, "newItem");
                // Tile rows define content sameness through hasSameContent rather than equals.
                return tileRow.isSameContent(tileRow2);
            default:
                ResultRow gridItem = (ResultRow) ((List) this.oldList).get(oldItemPosition);
                // The default kind expects newList to be an ArrayList; the constructor taking an
                // ArrayList ensures this.
                ResultRow gridItem2 = (ResultRow) ((ArrayList) this.newList).get(newItemPosition);
                Intrinsics.checkNotNullParameter(gridItem, "oldItem");
                Intrinsics.checkNotNullParameter(gridItem2, "newItem");
                return gridItem.equals(gridItem2);
        }
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        switch (this.kind) {
            case 0:
                // Cells count as the same item when their reel ids match, even if the progress
                // changed.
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
                TileRow tileRow = (TileRow) ((List) this.oldList).get(oldItemPosition);
                TileRow tileRow2 = (TileRow) this.newList.get(newItemPosition);
                Intrinsics.checkNotNullParameter(tileRow, "oldItem");
                Intrinsics.checkNotNullParameter(tileRow2, "newItem");
                return Intrinsics.areEqual(tileRow.key, tileRow2.key);
            default:
                ResultRow gridItem = (ResultRow) ((List) this.oldList).get(oldItemPosition);
                ResultRow gridItem2 = (ResultRow) ((ArrayList) this.newList).get(newItemPosition);
                Intrinsics.checkNotNullParameter(gridItem, "oldItem");
                Intrinsics.checkNotNullParameter(gridItem2, "newItem");
                if ((gridItem instanceof TileItem) && (gridItem2 instanceof TileItem)) {
                    return ((TileItem) gridItem).item.contentId.equals(((TileItem) gridItem2).item.contentId);
                }
                if ((gridItem instanceof ActionItem) && (gridItem2 instanceof ActionItem)) {
                    return Intrinsics.areEqual(((ActionItem) gridItem).action.label, ((ActionItem) gridItem2).action.label);
                }
                // Tiles and cards never match each other, and neither matches other item types.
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
     * Builds kind 3, the grid-item variant that the default branches handle.
     */
    public ItemDiffCallback(List oldList, ArrayList newList) {
        this.kind = 3;
        Intrinsics.checkNotNullParameter(oldList, "old");
        this.oldList = oldList;
        this.newList = newList;
    }
}
