/*
 * Holds one action shown beside a row's tiles, compared by value. Two instances with the same icon
 * resource, label and destructive flag are equal and have the same hash, so lists of actions can
 * be compared and actions used as keys.
 */
package app.rows;

import java.util.Objects;

/** A tile-sized action after a row's tiles: icon, label, and whether it destroys something. */
public final class ItemAction {
    public final int iconRes;
    public final String label;
    public final boolean destructive;

    public ItemAction(int iconRes, String label, boolean destructive) {
        this.iconRes = iconRes;
        this.label = label;
        this.destructive = destructive;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals makes two null labels count as equal.
        return other instanceof ItemAction && iconRes == ((ItemAction) other).iconRes
                && Objects.equals(label, ((ItemAction) other).label) && destructive == ((ItemAction) other).destructive;
    }

    @Override
    public int hashCode() {
        return Objects.hash(iconRes, label, destructive);
    }

    @Override
    public String toString() {
        return "ItemAction(iconRes=" + iconRes + ", label=" + label + ", destructive=" + destructive + ")";
    }
}
