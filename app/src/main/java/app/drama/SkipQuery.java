/*
 * Immutable lookup key of candidate names plus optional year, season and episode, with equality
 * and hashing over all four fields.
 */
package app.drama;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SkipQuery {
    public final List<String> names;
    public final Integer year;
    public final Integer season;
    public final Integer episode;

    /**
     * names is a raw List stored as given, so its element type is not checked here.
     */
    public SkipQuery(List names, Integer year, Integer season, Integer episode) {
        this.names = names;
        this.year = year;
        this.season = season;
        this.episode = episode;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SkipQuery)) {
            return false;
        }
        SkipQuery skipQuery = (SkipQuery) obj;
        if (!Intrinsics.areEqual(this.names, skipQuery.names) || !Intrinsics.areEqual(this.year, skipQuery.year) || !Intrinsics.areEqual(this.season, skipQuery.season) || !Intrinsics.areEqual(this.episode, skipQuery.episode)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Each step multiplies by 31 and a null Integer counts as 0; an empty names list (hash 1),
        // no year, season 1 and episode 2 give ((1*31+0)*31+1)*31+2 = 29824.
        int hash = this.names.hashCode() * 31;
        Integer year = this.year;
        int withYear = (hash + (year == null ? 0 : year.hashCode())) * 31;
        Integer season = this.season;
        int withSeason = (withYear + (season == null ? 0 : season.hashCode())) * 31;
        Integer episode = this.episode;
        return withSeason + (episode != null ? episode.hashCode() : 0);
    }

    public String toString() {
        return "SkipQuery(names=" + this.names + ", year=" + this.year + ", season=" + this.season + ", episode=" + this.episode + ')';
    }
}
