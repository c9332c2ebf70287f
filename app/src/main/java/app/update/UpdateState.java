package app.update;

/** What the updater is doing: the classes of this package that implement it, one at a time. */
public interface UpdateState {
}
