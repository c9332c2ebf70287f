/*
 * Immutable value record for one episode: an optional episode number and content id, the list of
 * playable sources and the list of subtitles. Equality and hashing compare both lists element by
 * element through List.equals and List.hashCode, so every PlaySource and Subtitle inside takes
 * part in the comparison.
 */
package streams;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PlayEpisode {
  public final Integer number;
  public final String programContentId;
  public final List<PlaySource> sources;
  public final List<Subtitle> subtitles;

  public PlayEpisode(Integer number, String programContentId, List sources, List subtitles) {
    super();
    this.number = number;
    this.programContentId = programContentId;
    this.sources = sources;
    this.subtitles = subtitles;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof PlayEpisode)) {
      return false;
    } else {
      PlayEpisode episode = (PlayEpisode)other;
      if (!Intrinsics.areEqual(this.number, episode.number)) {
        return false;
      } else if (!Intrinsics.areEqual(this.programContentId, episode.programContentId)) {
        return false;
      } else if (!this.sources.equals(episode.sources)) {
        return false;
      } else {
        return this.subtitles.equals(episode.subtitles);
      }
    }
  }

  @Override
  public final int hashCode() {
    return (((this.number == null ? 0 : this.number.hashCode()) * 31 + (this.programContentId == null ? 0 : this.programContentId.hashCode())) * 31 + this.sources.hashCode()) * 31 + this.subtitles.hashCode();
  }

  @Override
  public final String toString() {
    return (new StringBuilder()).append("PlayEpisode(number=").append(this.number).append(", programContentId=").append(this.programContentId).append(", sources=").append(this.sources).append(", subtitles=").append(this.subtitles).append(')').toString();
  }
}
