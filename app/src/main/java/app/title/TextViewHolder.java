/*
 * Holds a single-view binding whose root must be a TextView; that root becomes the RecyclerView
 * item view.
 */
package app.title;

import android.widget.TextView;

import app.bindings.SingleViewBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final SingleViewBinding binding;

    public TextViewHolder(SingleViewBinding binding) {
        super((TextView) binding.root);
        this.binding = binding;
    }
}
