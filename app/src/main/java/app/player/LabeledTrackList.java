/*
 * Pairs a label with a list of items; both are set once in the constructor.
 */
package app.player;

import java.util.ArrayList;

public final class LabeledTrackList {
    public final String label;
    public final ArrayList items;

    public LabeledTrackList(String label, ArrayList items) {
        this.label = label;
        this.items = items;
    }
}
