package app.catalog;

/**
 * Catalog family of a title, with its folder key.
 */
public enum ContentKind {
    /**
     * Each constant carries the folder key used for its family.
     */
    MOVIES("masnew_movies"),
    SERIES("masnew_series");

    /**
     * Folder key of this family.
     */
    public final String folder;

    ContentKind(String folder) {
        this.folder = folder;
    }
}
