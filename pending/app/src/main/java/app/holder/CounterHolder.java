/*
 * A BaseHolder subclass that adds one mutable long counter, which starts at zero.
 */
package app.holder;

import core.BaseHolder;

public final class CounterHolder extends BaseHolder {

    public long count;

    public CounterHolder(int mode) {
        super(mode);
    }
}
