/*
 * Pairs a Bitmap with an extras map; equals applies h_2.a to both fields, and hashCode is
 * extras.hashCode() + bitmap.hashCode()*31, so neither may be null.
 */
package O1;

import android.graphics.Bitmap;

import java.util.Map;

import k3.h_2;

public final class b_2 {

    public final Bitmap bitmap;
    public final Map extras;

    public b_2(Bitmap bitmap, Map extras) {
        this.bitmap = bitmap;
        this.extras = extras;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof b_2)) {
            return false;
        }
        b_2 other = (b_2) object;

        return h_2.a(this.bitmap, other.bitmap) && h_2.a(this.extras, other.extras);
    }

    public final int hashCode() {
        return this.extras.hashCode() + this.bitmap.hashCode() * 31;
    }

    public final String toString() {
        return "Value(bitmap=" + this.bitmap + ", extras=" + this.extras + ")";
    }
}
