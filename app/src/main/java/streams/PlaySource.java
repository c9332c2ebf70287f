/*
 * Immutable value record for one playable variant: content id, quality, codec, container, the
 * audio track list and its License. All six fields take part in equals, hashCode and toString, and
 * the license check delegates to License.equals, so two sources match only if their licenses match
 * field by field.
 */
package streams;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PlaySource {
  public final String contentId;
  public final String quality;
  public final String codec;
  public final String container;
  /**
   * Compared with List.equals, so the same tracks in a different order make two sources unequal.
   */
  public final List<String> audio;
  public final License license;

  public PlaySource(String contentId, String quality, String codec, String container, List audio, License license) {
    super();
    this.contentId = contentId;
    this.quality = quality;
    this.codec = codec;
    this.container = container;
    this.audio = audio;
    this.license = license;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof PlaySource)) {
      return false;
    } else {
      PlaySource source = (PlaySource)other;
      if (!Intrinsics.areEqual(this.contentId, source.contentId)) {
        return false;
      } else if (!Intrinsics.areEqual(this.quality, source.quality)) {
        return false;
      } else if (!Intrinsics.areEqual(this.codec, source.codec)) {
        return false;
      } else if (!Intrinsics.areEqual(this.container, source.container)) {
        return false;
      } else if (!this.audio.equals(source.audio)) {
        return false;
      } else {
        // license is checked last and is dereferenced on this side, so a null license here throws
        // instead of returning false; audio is dereferenced the same way.
        return this.license.equals(source.license);
      }
    }
  }

  @Override
  public final int hashCode() {
    return (((((this.contentId == null ? 0 : this.contentId.hashCode()) * 31 + (this.quality == null ? 0 : this.quality.hashCode())) * 31 + (this.codec == null ? 0 : this.codec.hashCode())) * 31 + (this.container == null ? 0 : this.container.hashCode())) * 31 + this.audio.hashCode()) * 31 + this.license.hashCode();
  }

  @Override
  public final String toString() {
    return (new StringBuilder()).append("PlaySource(contentId=").append(this.contentId).append(", quality=").append(this.quality).append(", codec=").append(this.codec).append(", container=").append(this.container).append(", audio=").append(this.audio).append(", license=").append(this.license).append(')').toString();
  }
}
