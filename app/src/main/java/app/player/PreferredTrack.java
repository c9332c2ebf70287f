/*
 * Value type for one candidate track. PreferredTrackComparator looks tracks up by index and passes
 * language and label to LanguageCodes.resolveLanguage to test for the preferred language.
 * supported and forced are stored and compared here, but the comparator doesn't read them.
 */
package app.player;

/** Trilha candidata na escolha automática de idioma. */
public final class PreferredTrack {

    /** Idioma da trilha; pode ser null. */
    public final String language;

    /**
     * Nullable; passed to resolveLanguage together with language.
     */
    public final String label;

    public final boolean supported;

    public final boolean forced;

    public PreferredTrack(String lang, String label, boolean supported, boolean forced) {
        this.language = lang;
        this.label = label;
        this.supported = supported;
        this.forced = forced;
    }

    /**
     * Compares all four fields; a null language or label equals only null.
     */
    public final boolean equals(Object o) {

        if (o instanceof PreferredTrack) {
            PreferredTrack trackData = (PreferredTrack) o;
            if (kotlin.jvm.internal.Intrinsics.areEqual(trackData.language, this.language)
                    && kotlin.jvm.internal.Intrinsics.areEqual(trackData.label, this.label)
                    && trackData.supported == this.supported
                    && trackData.forced == this.forced) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equals ((language*31 + label)*31 + supported)*31 + forced, with null counting as 0.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.forced) + (Boolean.hashCode(this.supported)
                + ((this.label == null ? 0 : this.label.hashCode())
                + (this.language == null ? 0 : this.language.hashCode()) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder trace = new StringBuilder("PreferredTrack(language=");
        trace.append(this.language);
        trace.append(", label=");
        trace.append(this.label);
        trace.append(", supported=");
        trace.append(this.supported);
        trace.append(", forced=");
        trace.append(this.forced);
        trace.append(")");
        return trace.toString();
    }
}
