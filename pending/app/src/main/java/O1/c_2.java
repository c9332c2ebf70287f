/*
 * Holds a g_2 and an H together as two final references.
 */
package O1;

import A0.H;

public final class c_2 {

    public final g_2 primary;
    public final H secondary;

    public c_2(g_2 primary, H secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
