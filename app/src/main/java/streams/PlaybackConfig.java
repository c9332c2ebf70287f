/*
 * Immutable pair of a RangerConfig and an SlbConfig, compared and hashed on both parts.
 */
package streams;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackConfig {
  public final RangerConfig ranger;
  public final SlbConfig slb;

  public PlaybackConfig(RangerConfig ranger, SlbConfig slb) {
    super();
    this.ranger = ranger;
    this.slb = slb;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof PlaybackConfig)) {
      return false;
    } else {
      PlaybackConfig config = (PlaybackConfig)other;
      if (!Intrinsics.areEqual(this.ranger, config.ranger)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.slb, config.slb);
      }
    }
  }

  @Override
  public final int hashCode() {
    // Both parts are dereferenced directly, so neither may be null when hashing, while equals
    // compares them null-safely.
    return (this.ranger.hashCode() * 31 + this.slb.hashCode());
  }

  @Override
  public final String toString() {
    return (new StringBuilder()).append("PlaybackConfig(ranger=").append(this.ranger).append(", slb=").append(this.slb).append(')').toString();
  }
}
