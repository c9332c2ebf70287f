/*
 * Immutable value record for a license entry: a raw string, a media code, and an optional tag,
 * scheme, token and expiry. equals compares all six fields null-safely in declaration order, and
 * hashCode and toString cover the same six fields, so two licenses can stand in for each other as
 * map keys only when every field matches.
 */
package streams;

import app.util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class License {
  public final String raw;
  public final String mediaCode;
  public final String tag;
  public final String scheme;
  public final String token;
  /**
   * Boxed so the expiry can be absent; in equals a null matches only null, and in hashCode it
   * contributes 0.
   */
  public final Long expired;

  public License(String raw, String mediaCode, String tag, String scheme, String token, Long expired) {
    super();
    this.raw = raw;
    this.mediaCode = mediaCode;
    this.tag = tag;
    this.scheme = scheme;
    this.token = token;
    this.expired = expired;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof License)) {
      return false;
    } else {
      License license = (License)other;
      if (!Intrinsics.areEqual(this.raw, license.raw)) {
        return false;
      } else if (!Intrinsics.areEqual(this.mediaCode, license.mediaCode)) {
        return false;
      } else if (!Intrinsics.areEqual(this.tag, license.tag)) {
        return false;
      } else if (!Intrinsics.areEqual(this.scheme, license.scheme)) {
        return false;
      } else if (!Intrinsics.areEqual(this.token, license.token)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.expired, license.expired);
      }
    }
  }

  @Override
  public final int hashCode() {
    // raw is dereferenced directly and must be non-null; mediaCode is folded in through
    // HashUtils.combineHash, and each nullable field after it adds 0 when null before the next
    // multiply by 31.
    int hash = HashUtils.combineHash(this.raw.hashCode() * 31, 31, this.mediaCode);
    return ((((hash + (this.tag == null ? 0 : this.tag.hashCode())) * 31 + (this.scheme == null ? 0 : this.scheme.hashCode())) * 31 + (this.token == null ? 0 : this.token.hashCode())) * 31 + (this.expired == null ? 0 : this.expired.hashCode()));
  }

  @Override
  public final String toString() {
    return (new StringBuilder()).append("License(raw=").append(this.raw).append(", mediaCode=").append(this.mediaCode).append(", tag=").append(this.tag).append(", scheme=").append(this.scheme).append(", token=").append(this.token).append(", expired=").append(this.expired).append(')').toString();
  }
}
