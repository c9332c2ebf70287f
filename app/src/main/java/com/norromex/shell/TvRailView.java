/*
 * Builds a TV navigation rail: it inflates the rail layout, checks that each required child
 * exists, and fills two containers with one row per destination, top destinations in the upper
 * list and SETTINGS in the lower frame. Rows are kept in the items map in Destination.entries
 * order, which both the focus chain and setCurrent walk; setCurrent gives one row the selected
 * state, a visible divider and a bold label. The offset starts at the rail width and is moved by
 * animateTo, whose frames go to RailAnimationListener. On attach the glass backdrop is pointed at
 * the parent's content view, and on detach the animation and that link are dropped.
 */
package com.norromex.shell;

import app.ui.categories.SharedClickListener;

import androidx.viewbinding.ViewBindings;

import app.launch.Destination;
import app.launch.RailAnimationListener;
import app.launch.TvRailKeyListener;
import app.launch.LayoutChangeListener;

import kotlin.collections.CollectionsKt;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norromex.ui.GlassView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.browse.views.LabelRowBinding;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows, sizes and focus links are fixed at construction; afterwards only the selection, offset,
 * animator and callbacks change.
 */
public final class TvRailView extends FrameLayout {
    public final RailViewBinding binding;
    /**
     * Holds only destinations that got a row; order follows Destination.entries, so the SETTINGS
     * row sits in this order wherever SETTINGS falls in the enum, even though it is drawn in the
     * bottom container.
     */
    public final LinkedHashMap<Destination, LabelRowBinding> items;
    /**
     * Pixel size read from R.dimen.rail_width; it is also the starting value of offset.
     */
    public final int railWidth;
    /**
     * Pixel size applied as the panel's layout width in the constructor.
     */
    public final int panelWidth;
    public final Rect bounds;

    /**
     * At most one animator is held: animateTo cancels the previous one before replacing it, and
     * detach cancels and clears it.
     */
    public ValueAnimator animator;

    /**
     * Pixel position used as the start value of each animateTo.
     */
    public int offset;
    public Function1<Destination, kotlin.Unit> onSelect;
    public Function0<kotlin.Unit> onDismiss;
    /**
     * Destination whose row is marked; it starts as HOME and setCurrent updates it together with
     * the rows.
     */
    public Destination current;
    public boolean expanded;

    public TvRailView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.rail_view, this);
        final View railTopView;
        // Each required child is looked up by ID, and a missing one throws NullPointerException
        // naming the resource, so every ID here must stay in the layout.
        if ((railTopView = ViewBindings.findChildViewById(this, R.id.rail_top)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(this.getResources().getResourceName(R.id.rail_top)));
        }
        final LinearLayout topItems = (LinearLayout) railTopView;
        final View railBottomView;
        if ((railBottomView = ViewBindings.findChildViewById(this, R.id.rail_bottom)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(this.getResources().getResourceName(R.id.rail_bottom)));
        }
        final FrameLayout bottomItems = (FrameLayout) railBottomView;
        final View railGlassView;
        if ((railGlassView = ViewBindings.findChildViewById(this, R.id.rail_glass)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(this.getResources().getResourceName(R.id.rail_glass)));
        }
        final GlassView glassView = (GlassView) railGlassView;
        final View edgeView;
        if ((edgeView = ViewBindings.findChildViewById(this, R.id.edge)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(this.getResources().getResourceName(R.id.edge)));
        }
        // body must exist, but no reference to it is kept.
        if (ViewBindings.findChildViewById(this, R.id.body) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(this.getResources().getResourceName(R.id.body)));
        }
        final View railPanelView;
        if ((railPanelView = ViewBindings.findChildViewById(this, R.id.rail_panel)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(this.getResources().getResourceName(R.id.rail_panel)));
        }
        final FrameLayout panel = (FrameLayout) railPanelView;
        final View expandedShade;
        if ((expandedShade = ViewBindings.findChildViewById(this, R.id.expanded_shade)) != null) {
            this.binding = new RailViewBinding(this, topItems, bottomItems, glassView, panel, expandedShade);
            this.items = new LinkedHashMap<Destination, LabelRowBinding>();
            this.railWidth = this.getResources().getDimensionPixelSize(R.dimen.rail_width);
            this.panelWidth = this.getResources().getDimensionPixelSize(R.dimen.rail_panel_width);
            this.bounds = new Rect();
            this.offset = this.railWidth;
            this.current = Destination.HOME;
            final LayoutInflater inflater = LayoutInflater.from(context);
            final Iterator<Destination> iterator = Destination.entries.iterator();
            while (iterator.hasNext()) {
                final Destination item;
                // Only top destinations and SETTINGS get a row; any other destination never enters
                // items, so setCurrent with it clears the marking on every row.
                if ((item = iterator.next()).top || item == Destination.SETTINGS) {
                    int bottomMargin;
                    ViewGroup rowGroup;
                    // Top rows go into the LinearLayout list, the SETTINGS row into the bottom
                    // FrameLayout.
                    if (item.top) {
                        rowGroup = this.binding.topItems;
                    }
                    else {
                        rowGroup = this.binding.bottomItems;
                    }
                    final ViewGroup rowParent = rowGroup;
                    // Passing the parent with attachToRoot false gives the row layout params of
                    // that parent's type before it is added by hand, which the margin step below
                    // relies on.
                    final View row = inflater.inflate(R.layout.rail_row, rowGroup, false);
                    rowParent.addView(row);
                    final ImageView iconView = (ImageView) ViewBindings.findChildViewById(row, R.id.icon);
                    if (iconView == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(row.getResources().getResourceName(R.id.icon)));
                    }
                    final TextView labelView = (TextView) ViewBindings.findChildViewById(row, R.id.label);
                    if (labelView == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(row.getResources().getResourceName(R.id.label)));
                    }
                    final View markerView = ViewBindings.findChildViewById(row, R.id.marker);
                    if (markerView == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(row.getResources().getResourceName(R.id.marker)));
                    }
                    final LinearLayout rowLayout = (LinearLayout) row;
                    final LabelRowBinding rowBinding = new LabelRowBinding(rowLayout, iconView, labelView, markerView);
                    iconView.setImageResource(item.iconRes);
                    labelView.setText(item.label);
                    // Rows are not focusable themselves; clicks go to SharedClickListener with
                    // this view and the row's destination, and keys go to TvRailKeyListener.
                    rowLayout.setFocusable(false);
                    rowLayout.setFocusableInTouchMode(false);
                    rowLayout.setOnClickListener(new SharedClickListener(this, 10, item));
                    rowLayout.setOnKeyListener(new TvRailKeyListener(this));
                    final ViewGroup.LayoutParams layoutParams = rowLayout.getLayoutParams();
                    ViewGroup.MarginLayoutParams marginLayoutParams;
                    // The margin is set only when the params support margins; top rows get a 4 dp
                    // gap below, the SETTINGS row none.
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
                    }
                    else {
                        marginLayoutParams = null;
                    }
                    if (marginLayoutParams != null) {
                        if (item.top) {
                            bottomMargin = app.util.AppHelpers.dpToPx(context, 4);
                        }
                        else {
                            bottomMargin = 0;
                        }
                        marginLayoutParams.bottomMargin = bottomMargin;
                    }
                    this.items.put(item, rowBinding);
                }
            }
            final Collection<LabelRowBinding> itemBindings = this.items.values();
            // The values are copied into a list so neighbouring rows can be reached by index.
            final List<LabelRowBinding> rows = CollectionsKt.toList(itemBindings);
            for (final LabelRowBinding railRow : rows) {
                // Every row needs an ID before chaining, because a row's down target is the ID of
                // a row that comes later; IDs already set by the layout are kept.
                if (railRow.rootLayout.getId() == View.NO_ID) {
                    railRow.rootLayout.setId(View.generateViewId());
                }
            }
            // Chain vertical focus between neighbouring rows; left/right keep focus on the row itself.
            int i = 0;
            final Iterator<LabelRowBinding> rowIterator = rows.iterator();
            while (rowIterator.hasNext()) {
                final int nextIndex = i + 1;
                // i goes negative only if the row count overflows int, in which case this throws.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                final LabelRowBinding railRow = rowIterator.next();
                final View rowView = railRow.rootLayout;
                int up;
                // Both ends are clamped, so the first row's up and the last row's down point to
                // the row itself; with three rows, row 0 goes up to 0 and down to 1, row 1 to 0
                // and 2, row 2 to 1 and 2, and a single row points only to itself.
                if ((up = i - 1) < 0) {
                    up = 0;
                }
                rowView.setNextFocusUpId(rows.get(up).rootLayout.getId());
                int down = rows.size() - 1;
                if (nextIndex <= down) {
                    down = nextIndex;
                }
                final int downId = rows.get(down).rootLayout.getId();
                final View sameRowView = railRow.rootLayout;
                sameRowView.setNextFocusDownId(downId);
                sameRowView.setNextFocusLeftId(sameRowView.getId());
                sameRowView.setNextFocusRightId(sameRowView.getId());
                i = nextIndex;
            }
            // Called after all rows exist, so HOME's row, if it has one, gets the selected look.
            this.setCurrent(Destination.HOME);
            this.binding.glass.setTint(context.getColor(R.color.rail_tint));
            this.binding.glass.setSolid(context.getColor(R.color.rail_solid));
            // Changing the existing params in place is enough here because the panel has not been
            // laid out yet.
            this.binding.panel.getLayoutParams().width = this.panelWidth;
            this.binding.panel.addOnLayoutChangeListener(new LayoutChangeListener(this, 0));
            return;
        }
        // Reached only when expanded_shade is missing, so no half-built view is left behind.
        throw new NullPointerException("Missing required view with ID: ".concat(this.getResources().getResourceName(R.id.expanded_shade)));
    }

    /**
     * Animates offset from its present value to target over 180 ms with a decelerating curve.
     */
    public final void animateTo(final int target) {
        // Cancelling first stops two animators from running at once; the new one starts from
        // offset as it stands at that moment, not from the old target.
        final ValueAnimator oldAnimator = this.animator;
        if (oldAnimator != null) {
            oldAnimator.cancel();
        }
        final ValueAnimator newAnimator;
        (newAnimator = ValueAnimator.ofInt(new int[] { this.offset, target })).setDuration(180L);
        // Factor 2 gives a stronger slowdown toward the end than the default factor of 1.
        newAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
        newAnimator.addUpdateListener(new RailAnimationListener(this, 0));
        newAnimator.start();
        // Kept so the next animateTo or a detach can cancel it.
        this.animator = newAnimator;
    }

    public final Destination getCurrent() {
        return this.current;
    }

    public final Function0<kotlin.Unit> getOnDismiss() {
        return this.onDismiss;
    }

    public final Function1<Destination, kotlin.Unit> getOnSelect() {
        return this.onSelect;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        final GlassView glass = this.binding.glass;
        // The glass reads from R.id.content found under the parent; the source becomes null when
        // the parent is not a ViewGroup or holds no such view.
        Object parent = this.getParent();
        Object source;
        if (parent instanceof ViewGroup) {
            source = parent;
        }
        else {
            source = null;
        }
        ViewGroup parentGroup;
        if ((parentGroup = (ViewGroup)source) != null) {
            source = parentGroup.findViewById(R.id.content);
        }
        else {
            source = null;
        }
        glass.setSource((View)source);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancelling stops animation frames after detach, and clearing the source also removes the
        // glass's pre-draw listener from the content view's tree.
        final ValueAnimator animator = this.animator;
        if (animator != null) {
            animator.cancel();
        }
        this.animator = null;
        this.binding.glass.setSource(null);
        super.onDetachedFromWindow();
    }

    public final void setCurrent(final Destination current) {
        this.current = current;
        // Every row is rewritten, not only the old and new ones, so each call leaves exactly one
        // row marked, or none when current has no row.
        for (final Map.Entry<Destination, LabelRowBinding> entry : this.items.entrySet()) {
            final Destination destination;
            final LabelRowBinding rowBinding;
            (rowBinding = entry.getValue()).rootLayout.setSelected((destination = entry.getKey()) == current);
            final View dividerView = rowBinding.dividerView;
            dividerView.setVisibility(destination == current ? View.VISIBLE : View.GONE);
            // A null typeface with BOLD or NORMAL selects the default family in that style.
            rowBinding.labelText.setTypeface(null, (destination == current) ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public final void setOnDismiss(final Function0<kotlin.Unit> onDismiss) {
        this.onDismiss = onDismiss;
    }

    public final void setOnSelect(final Function1<Destination, kotlin.Unit> onSelect) {
        this.onSelect = onSelect;
    }
}
