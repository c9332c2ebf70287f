/*
 * Gathers ColumnActivity's views in non-final public fields; the class declares no constructor, so
 * each field starts null until something assigns it, and any caller may later replace a view.
 */
package app.browse.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norromex.ui.GlassView;
import com.norromex.ui.SlateView;

/**
 * The views of ColumnActivity's layout; backButton, toolbar, glass, divider and footer may be null.
 */
public final class ColumnBinding {
    public View root;
    public ImageButton backButton;
    public LinearLayout toolbar;
    public GlassView glass;
    public TextView countLabel;
    public View divider;
    public RecyclerView grid;
    public FrameLayout footer;
    public LinearLayout header;
    public SlateView slate;
    public TextView emptyLabel;
    public TextView titleLabel;
}
