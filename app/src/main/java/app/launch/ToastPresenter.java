/*
 * Collects a flow of string resource ids and shows each one as a long toast on the main activity.
 */
package app.launch;

import android.widget.Toast;

import com.norromex.shell.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ToastPresenter implements FlowCollector<Object> {
    public final MainActivity activity;

    public ToastPresenter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The value must be a Number; anything else fails this cast with ClassCastException.
        int messageRes = ((Number) value).intValue();
        Toast.makeText(this.activity, messageRes, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
