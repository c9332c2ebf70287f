/*
 * Immutable value record for one CDN entry: a primary address, an optional spare address and an
 * auth query string. equals compares all three fields null-safely, and hashCode mixes them with
 * multiplier 31, so equal instances hash alike.
 */
package streams;

import app.util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class Cdn {
  public final String addr;
  public final String sparedAddr;
  public final String authQuery;

  public Cdn(String addr, String sparedAddr, String authQuery) {
    super();
    this.addr = addr;
    this.sparedAddr = sparedAddr;
    this.authQuery = authQuery;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof Cdn)) {
      return false;
    } else {
      Cdn cdn = (Cdn)other;
      if (!Intrinsics.areEqual(this.addr, cdn.addr)) {
        return false;
      } else if (!Intrinsics.areEqual(this.sparedAddr, cdn.sparedAddr)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.authQuery, cdn.authQuery);
      }
    }
  }

  @Override
  public final int hashCode() {
    // sparedAddr may be null and then contributes 0; addr and authQuery are dereferenced directly,
    // so both must be non-null before hashing.
    return ((this.addr.hashCode() * 31 + (this.sparedAddr == null ? 0 : this.sparedAddr.hashCode())) * 31 + this.authQuery.hashCode());
  }

  @Override
  public final String toString() {
    return HashUtils.finishToString(new StringBuilder("Cdn(addr=").append(this.addr).append(", sparedAddr=").append(this.sparedAddr).append(", authQuery="), this.authQuery, ")");
  }
}
