/*
 * Parcelable key made of a string and a map of extras. equals applies h_2.a to both fields, and
 * hashCode is extras.hashCode() + key.hashCode()*31, so neither may be null.
 */
package O1;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.Map;

import k3.h_2;

public final class a_2 implements Parcelable {

    @Deprecated
    public static final Parcelable.Creator<a_2> CREATOR = new D1.a_2(1);

    public final String key;
    public final Map extras;

    public a_2(String key, Map extras) {
        this.key = key;
        this.extras = extras;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object object) {

        if (this == object) {
            return true;
        }
        if (!(object instanceof a_2)) {
            return false;
        }
        a_2 other = (a_2) object;

        return h_2.a(this.key, other.key) && h_2.a(this.extras, other.extras);
    }

    public final int hashCode() {
        return this.extras.hashCode() + this.key.hashCode() * 31;
    }

    public final String toString() {
        return "Key(key=" + this.key + ", extras=" + this.extras + ")";
    }

    /**
     * Writes key, the entry count, then each entry as two strings in the map's iteration order, so
     * a reader must consume them in that order. Example: {"w":"100"} writes key, 1, "w", "100".
     * Entries that aren't Strings throw ClassCastException.
     */
    public final void writeToParcel(Parcel out, int flags) {

        out.writeString(this.key);
        Map data = this.extras;
        out.writeInt(data.size());
        Iterator iterator = data.entrySet().iterator();

        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            out.writeString(key);
            out.writeString(value);
        }
    }
}
