/*
 * Immutable holder for a drawable together with a flag, a SourceKind and a label, each set once in
 * the constructor.
 */
package app.flow;

import android.graphics.drawable.Drawable;

import app.throttle.SourceKind;

public final class IconInfo {
    public final Drawable drawable;
    public final boolean flagged;
    public final SourceKind source;
    public final String label;

    public IconInfo(Drawable drawable, boolean flagged, SourceKind source, String label) {
        this.drawable = drawable;
        this.flagged = flagged;
        this.source = source;
        this.label = label;
    }
}
