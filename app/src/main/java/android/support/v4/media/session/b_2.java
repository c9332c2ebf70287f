package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;

import app.update.InstallResultReceiver;

/** The app's own merged top-level helpers. */
public final class b_2 {
    private b_2() {
    }

    /** Where a PackageInstaller session reports its result: a broadcast to {@link InstallResultReceiver}. */
    public static IntentSender a0(Context context, int sessionId) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        Intent intent = new Intent(context, InstallResultReceiver.class);
        return PendingIntent.getBroadcast(context, sessionId, intent, flags).getIntentSender();
    }
}
