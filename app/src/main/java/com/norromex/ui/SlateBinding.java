/*
 * Keeps the slate's title, detail, technical and retry texts plus an int kind in final fields,
 * each set once by the constructor from its matching argument.
 */
package com.norromex.ui;

import android.widget.TextView;

/** SlateView's binding: its title, detail, technical and retry texts. */
public final class SlateBinding {
    public final TextView title;
    public final TextView detail;
    public final TextView technical;
    public final TextView retry;
    public final int kind;

    public SlateBinding(TextView title, TextView detail, TextView technical, TextView retry, int kind) {
        this.title = title;
        this.detail = detail;
        this.technical = technical;
        this.retry = retry;
        this.kind = kind;
    }
}
