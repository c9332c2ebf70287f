/*
 * Holder for one row of a track selection list: a non-null label, whether it is selected, and a
 * no-argument callback that nothing here calls.
 */
package app.player;

/** Uma trilha, pra lista de seleção. */
public final class TrackInfo {

    public final String label;
    public final boolean selected;
    public final kotlin.jvm.functions.Function0 onSelect;

    public TrackInfo(String label, boolean selected, kotlin.jvm.functions.Function0 onSelect) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(label, "label");
        this.label = label;
        this.selected = selected;
        this.onSelect = onSelect;
    }
}
