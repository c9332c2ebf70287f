/*
 * Immutable value holding an insertion-ordered header map, a URL template and a play field name,
 * compared and hashed on all three.
 */
package streams;

import app.util.HashUtils;

import java.util.LinkedHashMap;

public final class SlbConfig {
  /**
   * LinkedHashMap keeps insertion order for iteration and toString, but its equals and hashCode
   * ignore order, so two configs with the same entries in a different order are equal.
   */
  public final LinkedHashMap<String, String> headers;
  public final String urlTemplate;
  public final String playField;

  public SlbConfig(LinkedHashMap headers, String urlTemplate, String playField) {
    super();
    this.headers = headers;
    this.urlTemplate = urlTemplate;
    this.playField = playField;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof SlbConfig)) {
      return false;
    } else {
      SlbConfig config = (SlbConfig)other;
      // All three fields are dereferenced on this side, so none may be null; none of them is
      // compared null-safely.
      if (!this.headers.equals(config.headers)) {
        return false;
      } else if (!this.urlTemplate.equals(config.urlTemplate)) {
        return false;
      } else {
        return this.playField.equals(config.playField);
      }
    }
  }

  @Override
  public final int hashCode() {
    int hash = HashUtils.combineHash(this.headers.hashCode() * 31, 31, this.urlTemplate);
    return this.playField.hashCode() + hash;
  }

  @Override
  public final String toString() {
    return HashUtils.finishToString(new StringBuilder("SlbConfig(headers=").append(this.headers).append(", urlTemplate=").append(this.urlTemplate).append(", playField="), this.playField, ")");
  }
}
