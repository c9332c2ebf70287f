package app.reels;

import java.util.Collections;
import java.util.Map;

import app.player.SourceProvider;
import kotlin.text.Regex;

/** Source keys and the URL prefix pattern used for reel playback. */
public final class ReelSourcePatterns implements SourceProvider {
    public static final ReelSourcePatterns INSTANCE = new ReelSourcePatterns();

    // Source id to its key.
    public static final Map SOURCE_KEYS = Collections.singletonMap("u3KP5obqZp", "YOUR_SOURCE_KEY");
    /**
     * Captures the value of a prefix parameter that starts the string or follows ?, & or /; the
     * value runs up to the next &, /, ? or #.
     */
    public static final Regex PREFIX_RE = new Regex("(?:^|[?&/])prefix=([^&/?#]+)");
}
