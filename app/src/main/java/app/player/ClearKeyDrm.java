/*
 * Holds a list of keys and hands equals, hashCode and toString to that list, so two instances with
 * equal key lists are equal and hash alike.
 */
package app.player;

import java.util.List;

public final class ClearKeyDrm {
    public final Object keys;

    public ClearKeyDrm(List list) {
        this.keys = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClearKeyDrm)) {
            return false;
        }
        ClearKeyDrm clearKeyDrm = (ClearKeyDrm) obj;
        if (this.keys.equals(clearKeyDrm.keys)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.keys.hashCode();
    }

    @Override
    public final String toString() {
        return "ClearKeyDrm(keys=" + this.keys + ")";
    }
}
