package app.player

import app.catalog.Episode
import app.catalog.Season
import app.catalog.TitleDetail
import app.drama.DramaLoader

/** The episode after another: its id, its season's id and the player's title for it. */
typealias NextEpisode = VodItem

/** Finds the episode after another of a series, season by season, through [delegate] (the [DramaLoader]). */
class EpisodeSequence(@JvmField var delegate: Any?) {
    suspend fun nextEpisode(seasonId: String?, episodeId: String?): NextEpisode? {
        // Null or blank ids resolve to no next episode.
        if (seasonId == null || seasonId.isBlank()) {
            return null
        }
        // delegate must be a DramaLoader or this cast throws; failures of loadTitle propagate to
        // the caller.
        val detail = (delegate as DramaLoader).loadTitle(seasonId)
        // Duplicate content ids are dropped, keeping the first, so positions follow the
        // deduplicated list.
        val episodes = detail.episodes.distinctBy { it.contentId }
        val index = episodes.indexOfFirst { it.contentId == episodeId }
        if (index < 0) {
            return null
        }
        // With episodes A, B, C and current B at index 1, this is C at position 3; after the last
        // episode it is null.
        val next = episodes.getOrNull(index + 1)
        if (next != null) {
            // index + 2 is the one-based position of the following episode.
            return buildNextEpisode(detail, next, index + 2)
        }
        // Seasons are ordered by number. The current title must itself appear among them, or
        // nothing follows.
        val seasons = detail.seasons.distinctBy { it.contentId }.sortedWith(compareBy<Season> { it.number })
        val seasonIndex = seasons.indexOfFirst { it.contentId == seasonId }
        if (seasonIndex < 0) {
            return null
        }
        // Continue with the first other episode of the following seasons.
        for (season in seasons.drop(seasonIndex + 1)) {
            // Each later season is loaded in turn, one request per season, until one yields an
            // episode.
            val seasonDetail = (delegate as DramaLoader).loadTitle(season.contentId)
            // An episode with the current id is skipped, so a later season listing the current
            // episode does not return it.
            val first = seasonDetail.episodes.firstOrNull { it.contentId != episodeId }
            if (first != null) {
                // Position is one-based within the season's full episode list.
                return buildNextEpisode(seasonDetail, first, seasonDetail.episodes.indexOf(first) + 1)
            }
        }
        return null
    }

    companion object {
        @JvmStatic
        fun buildNextEpisode(detail: TitleDetail, episode: Episode, index: Int): NextEpisode {
            // A missing episode number falls back to the position. Example: name "Show", number
            // null, position 3 gives "Show · E3".
            val episodeNumber = episode.number ?: index
            return NextEpisode(episode.contentId, detail.contentId, "${detail.name} · E$episodeNumber")
        }
    }
}
