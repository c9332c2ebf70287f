/*
 * Subclass of j: each c call passes the a_2 key and the a, b and c fields of the old d_2 value to
 * o on the H held in owner.i, and n returns the value's d_2.c.
 */
package O1;

import A0.H;

import q.j;

public final class e extends j {

    public final A0.c_2 owner;

    public e(int n, A0.c_2 owner) {
        super(n);
        this.owner = owner;
    }

    @Override
    public final void c(Object object, Object oldValue, Object newValue) {

        a_2 key = (a_2) object;
        d_2 value = (d_2) oldValue;
        d_2 value2 = (d_2) newValue;

        H secondary = (H) this.owner.i;
        secondary.o(key, value.a, value.b, value.c);
    }

    @Override
    public final int n(Object object, Object value) {

        a_2 key = (a_2) object;
        return ((d_2) value).c;
    }
}
