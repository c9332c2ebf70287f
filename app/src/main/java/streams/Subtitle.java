/*
 * Immutable value for one subtitle track: a URL, an optional language and an optional format, with
 * equality over all three.
 */
package streams;

import app.util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class Subtitle {
   public final String url;
   public final String language;
   public final String format;

   public Subtitle(String url, String language, String format) {
      super();
      this.url = url;
      this.language = language;
      this.format = format;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Subtitle)) {
         return false;
      } else {
         Subtitle subtitle = (Subtitle)other;
         if (!Intrinsics.areEqual(this.url, subtitle.url)) {
            return false;
         } else if (!Intrinsics.areEqual(this.language, subtitle.language)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.format, subtitle.format);
         }
      }
   }

   @Override
   public final int hashCode() {
      // url must be non-null because it is hashed directly, while language and format add 0 when
      // null; for example, a url hash of 1 with both others null gives (31 + 0) * 31 + 0 = 961.
      return ((this.url.hashCode() * 31 + (this.language == null ? 0 : this.language.hashCode())) * 31 + (this.format == null ? 0 : this.format.hashCode()));
   }

   @Override
   public final String toString() {
      return HashUtils.finishToString(new StringBuilder("Subtitle(url=").append(this.url).append(", language=").append(this.language).append(", format="), this.format, ")");
   }
}
