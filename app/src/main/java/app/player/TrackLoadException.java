/*
 * An IOException that carries only a message string.
 */
package app.player;

import java.io.IOException;

public final class TrackLoadException extends IOException {
    public TrackLoadException(String message) {
        super(message);
    }
}
