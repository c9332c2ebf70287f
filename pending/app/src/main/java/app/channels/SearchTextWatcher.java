package app.channels;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final ChannelFragment channelFragment;

    public SearchTextWatcher(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    public final void afterTextChanged(Editable editable) {
        // The query is trimmed so surrounding spaces do not change the filter, and a null editable
        // becomes an empty query.
        String strTrim = editable != null ? s3.h_2.Q0(editable.toString()).toString() : null;
        ChannelFragment channelFragment = this.channelFragment;
        if (strTrim == null) {
            strTrim = "";
        }
        channelFragment.query = strTrim;
        // Filtering is rerun on every text change, not just on submit.
        ChannelFragment.applyFilter(channelFragment);
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
