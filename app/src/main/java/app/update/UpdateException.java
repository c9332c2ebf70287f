/*
 * IOException subtype that Updater.install throws when the downloaded APK's digest does not match
 * the release's sha256.
 */
package app.update;

import java.io.IOException;

public final class UpdateException extends IOException {
    public UpdateException(String message) {
        super(message);
    }
}
