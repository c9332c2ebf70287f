/*
 * Immutable value holder for an identified, titled list of catalog items, with equals, hashCode
 * and toString built from its three fields; equals compares id, title and items by value and
 * accepts nulls through Intrinsics.areEqual.
 */
package app.catalog;

import java.util.List;

import app.util.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class HomeRail {
    public final String id;
    public final List<CatalogItem> items;
    public final String title;

    public HomeRail(String id, String title, List items) {
        this.id = id;
        this.title = title;
        this.items = items;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeRail)) {
            return false;
        }
        HomeRail homeRail = (HomeRail) obj;
        if (!Intrinsics.areEqual(this.id, homeRail.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, homeRail.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.items, homeRail.items)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Unlike equals, this calls hashCode on id and items directly, so both must be non-null
        // before hashing; title is passed to HashUtils.combine with the id hash times 31.
        return this.items.hashCode() + HashUtils.combine(this.id.hashCode() * 31, 31, this.title);
    }

    @Override
    public final String toString() {
        return "HomeRail(id=" + this.id + ", title=" + this.title + ", items=" + this.items + ")";
    }
}
