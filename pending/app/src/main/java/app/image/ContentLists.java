package app.image;

import java.util.List;

/**
 * Immutable holder of five lists.
 */
public final class ContentLists {

    public final List featured;
    public final List movies;
    public final List series;
    public final List recent;
    public final List genres;

    /**
     * The lists are stored as given, without copying or null checks.
     */
    public ContentLists(List featured, List movies, List series, List recent, List genres) {
        this.featured = featured;
        this.movies = movies;
        this.series = series;
        this.recent = recent;
        this.genres = genres;
    }
}
