package app.browse;

import android.app.UiModeManager;
import android.content.res.Configuration;

import kotlin.jvm.functions.Function0;

/** Lazy values of the explore screen; kind 0: whether the device is a TV (television UI mode). */
public final class TvModeProvider implements Function0<Object> {
    public final BrowseFragment host;
    public final int kind;

    public TvModeProvider(BrowseFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // requireContext throws if the fragment is not attached, and the cast throws if the
        // service has another type.
        UiModeManager manager = (UiModeManager) host.requireContext().getSystemService(android.content.Context.UI_MODE_SERVICE);
        // Returned boxed; true only in the television UI mode.
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
