package app.channels;

/** A resolved live stream: {@link HlsStream} or {@link DashStream}. */
public abstract class StreamSource {
}
