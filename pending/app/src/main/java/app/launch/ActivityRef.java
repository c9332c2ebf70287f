/*
 * Only holds a MainActivity reference and declares no methods of its own.
 */
package app.launch;

import o2.i;
import o2.h_2;

import com.norromex.shell.MainActivity;

public final class ActivityRef implements i, h_2 {
    public final MainActivity activity;

    public ActivityRef(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
