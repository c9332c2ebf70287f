/*
 * Value holder for a reel and its chapters, with equality, hash and text form computed field by
 * field over id, title, cover, source and chapters.
 */
package app.reels;

import java.util.ArrayList;
import java.util.Objects;

/** Full reel with all chapters. */
public final class ReelDetail {
    public final String id;
    public final String title;
    public final String cover;
    public final String source;
    public final ArrayList<ReelChapter> chapters;

    public ReelDetail(String id, String title, String cover, String source, ArrayList<ReelChapter> chapters) {
        this.id = id;
        this.title = title;
        this.cover = cover;
        this.source = source;
        // The list is stored as passed, so later changes made by the caller show through.
        this.chapters = chapters;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReelDetail)) {
            return false;
        }
        ReelDetail other = (ReelDetail) o;
        // id and title are dereferenced directly, so both must be non-null for equals and hashCode
        // to work. cover and source may be null.
        if (!id.equals(other.id)) {
            return false;
        }
        if (!title.equals(other.title)) {
            return false;
        }
        if (!Objects.equals(cover, other.cover)) {
            return false;
        }
        if (!Objects.equals(source, other.source)) {
            return false;
        }
        // ArrayList equality compares the chapters element by element, in order.
        return chapters.equals(other.chapters);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier fold, with null cover or source counted as 0.
        int result = (id.hashCode() * 31 + title.hashCode()) * 31;
        result = (result + (cover == null ? 0 : cover.hashCode())) * 31;
        result = (result + (source != null ? source.hashCode() : 0)) * 31;
        return chapters.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "ReelDetail(id=" + id + ", title=" + title + ", cover=" + cover + ", source=" + source
                + ", chapters=" + chapters + ")";
    }
}
