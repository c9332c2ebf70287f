/*
 * Immutable record of a title's metadata, compared, hashed and printed field by field across all
 * eighteen fields. TitleCache.getTitleDetail fills it from a cached CatalogItem, passing null for
 * the details a catalog item lacks and empty lists for cast, seasons and episodes. Any field that
 * is added or removed has to change the constructor checks, equals, hashCode and toString
 * together, or equal objects could hash differently.
 */
package app.catalog;

import java.util.List;

import app.util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Detailed title metadata. Optional fields are null when unknown.
 */
public final class TitleDetail {

    /**
     * Primary content identifier.
     */
    public final String contentId;

    /** Title name. */
    public final String name;

    /** Alternative name. */
    public final String alias;

    /** Content kind. */
    public final String kind;

    /** Description. */
    public final String description;

    /** Director. */
    public final String director;

    /** Country. */
    public final String country;

    /** Score. */
    public final Double score;

    /** Release time. */
    public final String releaseTime;

    /** Duration. */
    public final String duration;

    /** Tags. */
    public final List<String> tags;

    /** Cast. */
    public final List<String> cast;

    /** Main poster. */
    public final Poster poster;

    /** All posters. */
    public final List<Poster> posters;

    /** Seasons. */
    public final List<Season> seasons;

    /** Episodes. */
    public final List<Episode> episodes;

    /** Number of episodes. */
    public final Integer episodeCount;

    /** Whether the title is complete. */
    public final boolean isComplete;

    /**
     * Parameters follow field order. Callers such as TitleCache.getTitleDetail pass null for
     * unknown optional values and give the flag last.
     */
    public TitleDetail(String contentId, String name, String alias, String kind, String description, String director, String country, Double score, String releaseTime, String duration, List tags, List cast, Poster poster, List posters, List seasons, List episodes, Integer episodeCount, boolean isComplete) {
        // Only contentId, kind and the five lists are checked. name, alias, the other text fields,
        // score, poster and episodeCount may be null.
        Intrinsics.checkNotNullParameter(contentId, "contentId");
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(tags, "tags");
        Intrinsics.checkNotNullParameter(cast, "cast");
        Intrinsics.checkNotNullParameter(posters, "posters");
        Intrinsics.checkNotNullParameter(seasons, "seasons");
        Intrinsics.checkNotNullParameter(episodes, "episodes");
        // Lists are kept as passed, not copied here.
        this.contentId = contentId;
        this.name = name;
        this.alias = alias;
        this.kind = kind;
        this.description = description;
        this.director = director;
        this.country = country;
        this.score = score;
        this.releaseTime = releaseTime;
        this.duration = duration;
        this.tags = tags;
        this.cast = cast;
        this.poster = poster;
        this.posters = posters;
        this.seasons = seasons;
        this.episodes = episodes;
        this.episodeCount = episodeCount;
        this.isComplete = isComplete;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TitleDetail)) return false;
        TitleDetail that = (TitleDetail) other;
        // Lists are compared with their own equals, so the same tags in a different order make two
        // details unequal. score uses Double equality through areEqual.
        return Intrinsics.areEqual(this.contentId, that.contentId) && Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.alias, that.alias) && Intrinsics.areEqual(this.kind, that.kind) && Intrinsics.areEqual(this.description, that.description) && Intrinsics.areEqual(this.director, that.director) && Intrinsics.areEqual(this.country, that.country) && Intrinsics.areEqual(this.score, that.score) && Intrinsics.areEqual(this.releaseTime, that.releaseTime) && Intrinsics.areEqual(this.duration, that.duration) && Intrinsics.areEqual(this.tags, that.tags) && Intrinsics.areEqual(this.cast, that.cast) && Intrinsics.areEqual(this.poster, that.poster) && Intrinsics.areEqual(this.posters, that.posters) && Intrinsics.areEqual(this.seasons, that.seasons) && Intrinsics.areEqual(this.episodes, that.episodes) && Intrinsics.areEqual(this.episodeCount, that.episodeCount) && this.isComplete == that.isComplete;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain: each step adds the next field's hash, or 0 for null, then
        // multiplies by 31, in field declaration order.
        int hashName = HashUtils.mixHash(this.contentId.hashCode() * 31, 31, this.name);
        String aliasValue = this.alias;
        // name and kind enter the chain through HashUtils.mixHash rather than inline.
        int hashKind = HashUtils.mixHash((hashName + (aliasValue == null ? 0 : aliasValue.hashCode())) * 31, 31, this.kind);
        String descriptionValue = this.description;
        int hashDescription = (hashKind + (descriptionValue == null ? 0 : descriptionValue.hashCode())) * 31;
        String directorValue = this.director;
        int hashDirector = (hashDescription + (directorValue == null ? 0 : directorValue.hashCode())) * 31;
        String countryValue = this.country;
        int hashCountry = (hashDirector + (countryValue == null ? 0 : countryValue.hashCode())) * 31;
        Double scoreValue = this.score;
        int hashScore = (hashCountry + (scoreValue == null ? 0 : scoreValue.hashCode())) * 31;
        String releaseValue = this.releaseTime;
        int hashRelease = (hashScore + (releaseValue == null ? 0 : releaseValue.hashCode())) * 31;
        String durationValue = this.duration;
        int hashDuration = (hashRelease + (durationValue == null ? 0 : durationValue.hashCode())) * 31;
        // tags, cast, posters, seasons and episodes are non-null by the constructor, so they are
        // hashed without null checks.
        int hashTags = (hashDuration + this.tags.hashCode()) * 31;
        int hashCast = (hashTags + this.cast.hashCode()) * 31;
        Poster posterValue = this.poster;
        int hashPoster = (hashCast + (posterValue == null ? 0 : posterValue.hashCode())) * 31;
        int hashPosters = (hashPoster + this.posters.hashCode()) * 31;
        int hashSeasons = (hashPosters + this.seasons.hashCode()) * 31;
        int hashEpisodes = (hashSeasons + this.episodes.hashCode()) * 31;
        Integer episodeCountValue = this.episodeCount;
        // The flag is added after the last multiply. With a null episodeCount the result is
        // hashEpisodes * 31 + 1231 for true, or + 1237 for false.
        return Boolean.hashCode(this.isComplete) + ((hashEpisodes + (episodeCountValue != null ? episodeCountValue.hashCode() : 0)) * 31);
    }

    @Override
    public String toString() {
        // Prints every field in declaration order; nested values use their own toString.
        return "TitleDetail(contentId=" + this.contentId + ", name=" + this.name + ", alias=" + this.alias + ", kind=" + this.kind + ", description=" + this.description + ", director=" + this.director + ", country=" + this.country + ", score=" + this.score + ", releaseTime=" + this.releaseTime + ", duration=" + this.duration + ", tags=" + this.tags + ", cast=" + this.cast + ", poster=" + this.poster + ", posters=" + this.posters + ", seasons=" + this.seasons + ", episodes=" + this.episodes + ", episodeCount=" + this.episodeCount + ", isComplete=" + this.isComplete + ")";
    }
}
