package app.reels;

import app.util.AppHelpers;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norromex.reels.ReelFeedActivity;

/** Final page of the reel feed: shows the title and a button wired to the host. */
public final class ReelEndHolder extends RecyclerView.ViewHolder {
    public final ReelEndBinding binding;

    public ReelEndHolder(ReelEndBinding binding, final ReelFeedActivity host) {
        super(binding.root);
        this.binding = binding;
        // binding.returnButton is the return button and binding.titleText the title text, as built by the adapter.
        View button = binding.returnButton;
        AppHelpers.makeFocusable(button, false);
        // Mode 1 of ReelFeedClickListener is the end page's button action.
        button.setOnClickListener(new ReelFeedClickListener(host, 1));
    }
}
