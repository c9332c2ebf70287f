package app.update;

import com.norromex.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.util.Log;

/**
 * Receives the result of the install session {@link Updater#install} commits: asks the user to
 * confirm when the system needs it, and reports a failure as {@link InstallFailed}.
 */
public final class InstallResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status counts as success and is ignored.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                // NEW_TASK is needed to start an activity from a receiver's context.
                context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else if (status != PackageInstaller.STATUS_SUCCESS) {
            Log.w("Updater", "install failed: " + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
            // The release comes from the Installing state, or is null otherwise.
            UpdateState state = Updater.state.getValue();
            Updater.state.setValue(new InstallFailed(state instanceof Installing ? ((Installing) state).release : null, R.string.update_failed));
            // The failure is stored in the state and also sent once as an event.
            Updater.eventChannel.tryEmit(R.string.update_failed);
        }
    }
}
