/*
 * Base for saved view state that carries a parent's state through a Parcel. Passing EMPTY_STATE
 * stores null, and reading null from a parcel stores EMPTY_STATE. A null superState is therefore
 * written out as null and comes back as EMPTY_STATE.
 */
package androidx.customview.view;

import G1.p_2;

import U.a_2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state wrapping a parent's state; the shared sentinel EMPTY_STATE stands in for having no parent
 * state.
 */
public abstract class AbsSavedState implements Parcelable {
    public static final a_2 EMPTY_STATE = new a_2();
    public static final Parcelable.Creator<AbsSavedState> CREATOR = new p_2(1);
    public final Parcelable superState;

    public AbsSavedState() {
        this.superState = null;
    }

    public AbsSavedState(Parcelable parcelable) {
        if (parcelable == null) {
            // Null is rejected; callers with no parent state pass EMPTY_STATE instead.
            throw new IllegalArgumentException("superState must not be null");
        }

        this.superState = parcelable == EMPTY_STATE ? null : parcelable;
    }

    public AbsSavedState(Parcel parcel, ClassLoader classLoader) {
        Parcelable readParcelable = parcel.readParcelable(classLoader);
        this.superState = readParcelable == null ? EMPTY_STATE : readParcelable;
    }

    @Override
    public final int describeContents() {
        // Zero means the state holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.superState, flags);
    }
}
