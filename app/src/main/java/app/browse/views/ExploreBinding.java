package app.browse.views;

/**
 * The explore screen's views (layout fragment_explore): the Movies and Series tabs, the hero panel,
 * the rows, the slate and the loading label. Fields are typed Object, so callers cast them back.
 */
public final class ExploreBinding {
    /**
     * Reading a field before it is assigned gives null, and the callers' casts then fail.
     */
    public Object root;
    public Object backdrop;
    public Object heroMeta;
    public Object tabBar;
    public Object heroPanel;
    public Object heroTitle;
    public Object moviesTab;
    public Object seriesTab;
    public Object heroAlias;
    public Object rows;
    public Object loadingLabel;
    public Object slate;

    // Leaves every field unset.
    public ExploreBinding(int unused) {}
}
