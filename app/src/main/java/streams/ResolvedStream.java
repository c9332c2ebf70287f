/*
 * Immutable result value for one resolved stream: the media URL, an optional index URL and
 * metadata, a CDN address, a header map, subtitles, and the quality, codec, container and audio
 * tracks of the chosen variant. Only mediaUrl is null-checked at construction. equals, hashCode
 * and toString cover all ten fields in declaration order, with maps and lists compared by content.
 */
package streams;

import app.util.HashUtils;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ResolvedStream {
  public final String mediaUrl;
  public final String idxUrl;
  public final String metadata;
  public final String cdnAddr;
  /**
   * Raw Map and List types, so element types are not enforced here, and equality relies on the
   * elements' own equals.
   */
  public final Map slbHeaders;
  public final List subtitles;
  public final String quality;
  public final String codec;
  public final String container;
  public final List audio;

  public ResolvedStream(String mediaUrl, String idxUrl, String metadata, String cdnAddr, Map slbHeaders, List subtitles, String quality, String codec, String container, List audio) {
    // Fails fast with an exception naming mediaUrl when it is null; no other argument is checked,
    // yet equals and hashCode later dereference cdnAddr, slbHeaders, subtitles and audio.
    Intrinsics.checkNotNullParameter(mediaUrl, "mediaUrl");
    this.mediaUrl = mediaUrl;
    this.idxUrl = idxUrl;
    this.metadata = metadata;
    this.cdnAddr = cdnAddr;
    this.slbHeaders = slbHeaders;
    this.subtitles = subtitles;
    this.quality = quality;
    this.codec = codec;
    this.container = container;
    this.audio = audio;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ResolvedStream)) {
      return false;
    } else {
      ResolvedStream stream = (ResolvedStream)other;
      if (!Intrinsics.areEqual(this.mediaUrl, stream.mediaUrl)) {
        return false;
      } else if (!Intrinsics.areEqual(this.idxUrl, stream.idxUrl)) {
        return false;
      } else if (!Intrinsics.areEqual(this.metadata, stream.metadata)) {
        return false;
      } else if (!this.cdnAddr.equals(stream.cdnAddr)) {
        return false;
      } else if (!this.slbHeaders.equals(stream.slbHeaders)) {
        return false;
      } else if (!this.subtitles.equals(stream.subtitles)) {
        return false;
      } else if (!Intrinsics.areEqual(this.quality, stream.quality)) {
        return false;
      } else if (!Intrinsics.areEqual(this.codec, stream.codec)) {
        return false;
      } else if (!Intrinsics.areEqual(this.container, stream.container)) {
        return false;
      } else {
        return this.audio.equals(stream.audio);
      }
    }
  }

  @Override
  public final int hashCode() {
    // Each step adds one field's hash and multiplies by 31, and nullable fields add 0; for
    // example, a mediaUrl hash of 1 and a null idxUrl give (31 + 0) * 31 = 961 before metadata is
    // added.
    int hash = this.mediaUrl.hashCode() * 31;
    hash = (hash + (this.idxUrl == null ? 0 : this.idxUrl.hashCode())) * 31;
    hash = HashUtils.combineHash((hash + (this.metadata == null ? 0 : this.metadata.hashCode())) * 31, 31, this.cdnAddr);
    hash = (this.slbHeaders.hashCode() + hash) * 31;
    hash = (this.subtitles.hashCode() + hash) * 31;
    hash = (hash + (this.quality == null ? 0 : this.quality.hashCode())) * 31;
    hash = (hash + (this.codec == null ? 0 : this.codec.hashCode())) * 31;
    hash = (hash + (this.container == null ? 0 : this.container.hashCode())) * 31;
    // audio is added last without a multiply, so the final field's hash is simply summed in.
    return this.audio.hashCode() + hash;
  }

  @Override
  public final String toString() {
    return (new StringBuilder()).append("ResolvedStream(mediaUrl=").append(this.mediaUrl).append(", idxUrl=").append(this.idxUrl).append(", metadata=").append(this.metadata).append(", cdnAddr=").append(this.cdnAddr).append(", slbHeaders=").append(this.slbHeaders).append(", subtitles=").append(this.subtitles).append(", quality=").append(this.quality).append(", codec=").append(this.codec).append(", container=").append(this.container).append(", audio=").append(this.audio).append(')').toString();
  }
}
