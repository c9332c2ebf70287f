package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The explore screen's error slate retry (kind 1): loads the current category again. */
public final class ExploreRetryHandler implements Function0<Unit> {
    public final BrowseFragment host;
    public final int kind;

    public ExploreRetryHandler(BrowseFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // Takes no argument, so the retry reloads from the fragment's state at the time it is
        // pressed.
        host.loadCategory();
        return Unit.INSTANCE;
    }
}
