/*
 * Describes one VOD item by content id, optional series id and title, with value equality over all
 * three fields and a matching hash code.
 */
package app.player;

import app.util.HashUtils;

public final class VodItem {
    public final String contentId;
    public final String seriesId;
    public final String title;

    public VodItem(String contentId, String seriesId, String title) {
        // Only contentId is checked for null here; seriesId may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentId, "contentId");
        this.contentId = contentId;
        this.seriesId = seriesId;
        this.title = title;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VodItem)) {
            return false;
        }
        VodItem other = (VodItem) o;
        String otherContentId = other.contentId;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.contentId, otherContentId)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(seriesId, other.seriesId)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(title, other.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = contentId.hashCode() * 31;
        String seriesId = this.seriesId;
        // The hash folds fields in order with factor 31 and counts a null seriesId as 0: hash =
        // (contentId.hashCode() * 31 + seriesHash) * 31 + title.hashCode().
        int withSeries = (hash + (seriesId == null ? 0 : seriesId.hashCode())) * 31;
        return title.hashCode() + withSeries;
    }

    @Override
    public final String toString() {
        // The text is built up to the title label and finished by HashUtils.appendTail with the
        // title and a closing parenthesis.
        return HashUtils.appendTail(new StringBuilder("VodItem(contentId=").append(contentId).append(", seriesId=").append(seriesId)
                .append(", title="), title, ")");
    }
}
