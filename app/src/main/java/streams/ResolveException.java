/*
 * Checked IOException subtype that carries only a message string.
 */
package streams;

import java.io.IOException;

public final class ResolveException extends IOException {
  public ResolveException(String msg) { super(msg); }
}
