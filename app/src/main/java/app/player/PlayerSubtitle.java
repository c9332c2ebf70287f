/*
 * Value type for one side-loaded subtitle track; the factory reads only url, collecting a source's
 * subtitle URLs into a set for the VOD data source.
 */
package app.player;

import app.util.HashUtils;
import kotlin.jvm.internal.Intrinsics;

/** Uma faixa de legenda externa. */
public final class PlayerSubtitle {

    /**
     * Must be non-null for hashCode, even though the constructor checks only label.
     */
    public final String url;

    /** Código do idioma; pode ser null. */
    public final String language;

    public final String label;

    public PlayerSubtitle(String url, String language, String label) {
        Intrinsics.checkNotNullParameter(label, "label");
        this.url = url;
        this.language = language;
        this.label = label;
    }

    /**
     * True only for another PlayerSubtitle whose three fields all match; a null language equals
     * only null.
     */
    public final boolean equals(Object obj) {

        if (obj instanceof PlayerSubtitle) {
            PlayerSubtitle playerSubtitle = (PlayerSubtitle) obj;
            if (Intrinsics.areEqual(playerSubtitle.url, this.url) && Intrinsics.areEqual(playerSubtitle.language, this.language)
                    && Intrinsics.areEqual(playerSubtitle.label, this.label)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equals (url*31 + language-or-0)*31 + label, over the same fields that equals compares.
     */
    public final int hashCode() {
        return this.label.hashCode()
                + ((this.language == null ? 0 : this.language.hashCode())
                + this.url.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder trace = new StringBuilder("PlayerSubtitle(url=");
        trace.append(this.url);
        trace.append(", language=");
        trace.append(this.language);
        trace.append(", label=");
        return HashUtils.appendAndBuild(trace, this.label, ")");
    }
}
