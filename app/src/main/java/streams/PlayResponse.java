/*
 * Immutable top-level value for a play response: a content id and name, the episodes, and the CDN
 * entries. Because it nests PlayEpisode and Cdn, equals and hashCode recurse through each
 * episode's sources, licenses and subtitles, and through every Cdn.
 */
package streams;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PlayResponse {
  public final String contentId;
  public final String name;
  public final List<PlayEpisode> episodes;
  public final List<Cdn> cdns;

  public PlayResponse(String contentId, String name, List episodes, List cdns) {
    super();
    this.contentId = contentId;
    this.name = name;
    this.episodes = episodes;
    this.cdns = cdns;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof PlayResponse)) {
      return false;
    } else {
      PlayResponse response = (PlayResponse)other;
      if (!Intrinsics.areEqual(this.contentId, response.contentId)) {
        return false;
      } else if (!Intrinsics.areEqual(this.name, response.name)) {
        return false;
      } else if (!this.episodes.equals(response.episodes)) {
        return false;
      } else {
        return this.cdns.equals(response.cdns);
      }
    }
  }

  @Override
  public final int hashCode() {
    // contentId and name may be null and then add 0; episodes and cdns are dereferenced, so both
    // lists must be non-null, and their hashes depend on element order.
    return (((this.contentId == null ? 0 : this.contentId.hashCode()) * 31 + (this.name == null ? 0 : this.name.hashCode())) * 31 + this.episodes.hashCode()) * 31 + this.cdns.hashCode();
  }

  @Override
  public final String toString() {
    return (new StringBuilder()).append("PlayResponse(contentId=").append(this.contentId).append(", name=").append(this.name).append(", episodes=").append(this.episodes).append(", cdns=").append(this.cdns).append(')').toString();
  }
}
