/*
 * Immutable value holding four strings: a key and an IV as hex text, a base64 alphabet and a
 * cipher name. It only stores and compares them; equals checks all four null-safely, and hashCode
 * folds them in declaration order.
 */
package streams;

import app.util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class RangerConfig {
  public final String v9KeyHex;
  public final String ivHex;
  public final String base64Alphabet;
  public final String cipher;

  public RangerConfig(String v9KeyHex, String ivHex, String base64Alphabet, String cipher) {
    super();
    this.v9KeyHex = v9KeyHex;
    this.ivHex = ivHex;
    this.base64Alphabet = base64Alphabet;
    this.cipher = cipher;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof RangerConfig)) {
      return false;
    } else {
      RangerConfig config = (RangerConfig)other;
      if (!Intrinsics.areEqual(this.v9KeyHex, config.v9KeyHex)) {
        return false;
      } else if (!Intrinsics.areEqual(this.ivHex, config.ivHex)) {
        return false;
      } else if (!Intrinsics.areEqual(this.base64Alphabet, config.base64Alphabet)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.cipher, config.cipher);
      }
    }
  }

  @Override
  public final int hashCode() {
    // v9KeyHex is hashed directly, ivHex and base64Alphabet are mixed in by two nested
    // HashUtils.combineHash calls with multiplier 31, and cipher is added last without a further
    // multiply, so v9KeyHex and cipher must be non-null.
    int hash = HashUtils.combineHash(HashUtils.combineHash(this.v9KeyHex.hashCode() * 31, 31, this.ivHex), 31, this.base64Alphabet);
    return this.cipher.hashCode() + hash;
  }

  @Override
  public final String toString() {
    return HashUtils.finishToString(new StringBuilder("RangerConfig(v9KeyHex=").append(this.v9KeyHex).append(", ivHex=").append(this.ivHex).append(", base64Alphabet=").append(this.base64Alphabet).append(", cipher="), this.cipher, ")");
  }
}
