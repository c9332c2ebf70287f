package app.channels;

import kotlin.jvm.internal.Intrinsics;

/**
 * A live stream that cannot be played; {@code reason} says why.
 */
public final class UnsupportedStreamException extends Exception {

    public final String reason;

    public UnsupportedStreamException(String reason) {
        super("unsupported live stream: " + reason);
        // The super call builds the message before this check runs, so a null reason first shows
        // up as "null" text in the message.
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.reason = reason;
    }
}
