/*
 * Keeps the channel list filtered as the user types. After every edit, the trimmed text becomes
 * the fragment's query and the filter is reapplied. The two other callbacks do nothing.
 */
package app.channels;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final ChannelsFragment channelFragment;

    public SearchTextWatcher(ChannelsFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    public final void afterTextChanged(Editable editable) {
        String query = editable != null ? kotlin.text.StringsKt.trim((CharSequence) editable.toString()).toString() : null;
        ChannelsFragment channelFragment = this.channelFragment;
        // A null Editable yields an empty query, and the filter is still reapplied with it.
        if (query == null) {
            query = "";
        }
        channelFragment.query = query;
        ChannelsFragment.applyFilter(channelFragment);
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
