package app.launch;

import android.widget.Toast;

import com.norromex.shell.MainActivity;

import c3.c_2;

import w3.a_2;

/**
 * Shows the incoming value as a string resource id in a long toast.
 */
public final class ToastPresenter implements a_2 {
    public final MainActivity activity;

    public ToastPresenter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object a(Object value, c_2 continuation) {
        // The value must be a Number holding a valid string resource id, otherwise the toast
        // lookup fails.
        int intValue = ((Number) value).intValue();
        Toast.makeText(this.activity, intValue, 1).show();
        return X2.i.a;
    }
}
