/*
 * Immutable image reference made of a URL plus an optional kind and size, giving value equality, a
 * hash and a readable string over all three fields.
 */
package app.catalog;

public final class Poster {
    public final String kind;
    public final String size;
    public final String url;

    public Poster(String url, String kind, String size) {
        this.url = url;
        this.kind = kind;
        this.size = size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Poster)) {
            return false;
        }
        Poster poster = (Poster) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.url, poster.url)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.kind, poster.kind)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.size, poster.size)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash applies the multiplier 31 over url, kind and size in that order, with a null
        // kind or size counting as 0; url is not null-checked, so it must be set. Example: url "a"
        // (hash 97) with kind and size null gives 97*31=3007, then 3007*31=93217, plus 0 = 93217.
        // The products wrap on int overflow.
        int urlHash = this.url.hashCode() * 31;
        String kind = this.kind;
        int sizeHash = 0;
        int kindHash = (urlHash + (kind == null ? 0 : kind.hashCode())) * 31;
        String size = this.size;
        if (size != null) {
            sizeHash = size.hashCode();
        }
        return kindHash + sizeHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Poster(url=");
        sb.append(this.url);
        sb.append(", kind=");
        sb.append(this.kind);
        sb.append(", size=");
        return app.util.HashUtils.appendAndBuild(sb, this.size, ")");
    }
}
