package app.launch;

import com.norromex.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The shell's destinations, in rail order. */
public enum Destination {
    /**
     * SEARCH is in the TV rail's upper group but not the bottom navigation; SETTINGS is in
     * neither.
     */
    HOME(true, true, R.string.nav_home, R.drawable.ic_nav_home),
    ALL_CHANNELS(true, true, R.string.nav_all_channels, R.drawable.ic_nav_all_channels),
    CHANNELS(true, true, R.string.nav_channels, R.drawable.ic_nav_channels),
    CATEGORIES(true, true, R.string.nav_categories, R.drawable.ic_nav_categories),
    REELS(true, true, R.string.nav_reels, R.drawable.ic_nav_reels),
    SEARCH(false, true, R.string.nav_search, R.drawable.ic_nav_search),
    SETTINGS(false, false, R.string.nav_settings, R.drawable.ic_nav_settings);

    /**
     * Holds the constants in declaration order, which is the rail order; writes through this list
     * throw.
     */
    public static final List<Destination> entries = Collections.unmodifiableList(Arrays.asList(values()));

    /** Shown in the phone's bottom navigation. */
    public final boolean inBottomNav;
    /** A row of the TV rail's upper group (SETTINGS sits apart at the bottom). */
    public final boolean top;
    public final int title;
    /**
     * label always equals title and iconRes always equals icon, each pair set from one constructor
     * argument.
     */
    public final int label;
    public final int icon;
    public final int iconRes;

    Destination(boolean inBottomNav, boolean top, int title, int icon) {
        this.inBottomNav = inBottomNav;
        this.top = top;
        this.title = title;
        this.label = title;
        this.icon = icon;
        this.iconRes = icon;
    }
}
