/*
 * Implements Kotlin's Function0 so the result is built only when invoke runs. Index 0 asks the
 * fragment's context for the UI mode service and reports whether the current mode type is
 * television. Any other index builds a SettingsStore on that context.
 */
package app.channels;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import app.settings.SettingsStore;
import kotlin.jvm.functions.Function0;

// Lazily supplies either the TV-mode flag or the settings store, chosen by index.
public final class ChannelsLazyValue implements Function0 {
    public final ChannelsFragment channelFragment;
    public final int index;

    public ChannelsLazyValue(ChannelsFragment channelFragment, int index) {
        this.index = index;
        this.channelFragment = channelFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                Object systemService = this.channelFragment.requireContext().getSystemService(Context.UI_MODE_SERVICE);
                // A missing UiModeManager counts as not a TV.
                return Boolean.valueOf((systemService instanceof UiModeManager ? (UiModeManager) systemService : null) != null && ((UiModeManager) systemService).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
            default:
                // Each call constructs a new SettingsStore. Like case 0, requireContext throws if
                // the fragment is not attached to a context at the time of the call.
                return new SettingsStore(this.channelFragment.requireContext());
        }
    }
}
