package O1;

import android.graphics.Bitmap;

import java.util.Map;

import k3.h_2;

/**
 * Cached value: a bitmap with its extras, compared on both.
 */
public final class b_2 {

    public final Bitmap a;
    public final Map b;

    public b_2(Bitmap bitmap, Map extras) {
        this.a = bitmap;
        this.b = extras;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof b_2)) {
            return false;
        }
        b_2 other = (b_2) object;

        return h_2.a(this.a, other.a) && h_2.a(this.b, other.b);
    }

    public final int hashCode() {
        // Both fields must be non-null here or hashCode throws.
        return this.b.hashCode() + this.a.hashCode() * 31;
    }

    public final String toString() {
        return "Value(bitmap=" + this.a + ", extras=" + this.b + ")";
    }
}
