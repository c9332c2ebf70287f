package app.catalog;

import java.util.List;

/**
 * A titled row of catalog items. Equality and hash cover id, title and items.
 */
public final class GuideRail {
    public final String id;
    public final List items;
    public final String title;

    public GuideRail(String id, String title, List items) {
        this.id = id;
        this.title = title;
        this.items = items;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GuideRail)) {
            return false;
        }
        GuideRail guideRail = (GuideRail) obj;
        if (!k3.h_2.a(this.id, guideRail.id)) {
            return false;
        }
        if (!k3.h_2.a(this.title, guideRail.title)) {
            return false;
        }
        if (!k3.h_2.a(this.items, guideRail.items)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // id and title are hashed without null checks, so a null id or title makes hashCode throw.
        return this.items.hashCode() + A0.D_2.d(this.id.hashCode() * 31, 31, this.title);
    }

    @Override
    public final String toString() {
        return "GuideRail(id=" + this.id + ", title=" + this.title + ", items=" + this.items + ")";
    }
}
