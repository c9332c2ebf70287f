package app.player;

/** Uma trilha, pra lista de seleção. */
public final class TrackInfo {

    public final String label;
    public final boolean selected;
    public final j3.a_2 format;

    public TrackInfo(String label, boolean selected, j3.a_2 format) {
        k3.h_2.e(label, "label");
        this.label = label;
        this.selected = selected;
        this.format = format;
    }
}
