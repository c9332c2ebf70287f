/*
 * Runs Updater.install for one release as a coroutine on Updater's scope and turns the outcome
 * into state: Installing on success, or InstallFailed plus a one-shot event carrying the message
 * resource id on any Exception. Updater.startUpdate launches it after setting Downloading.
 */
package app.update;

import com.norromex.R;

import android.content.Context;
import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// Coroutine body that downloads and installs one release and publishes the outcome.
public final class UpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
        public final Context context;
        public final AppRelease release;

        @Override
        public final Object invoke(Object scope, Object completion) {
            // Builds a fresh copy bound to the given completion and runs its body at once with
            // Unit as the resumed value.
            UpdateContinuation continuation = (UpdateContinuation) create(scope, (Continuation) completion);
            return continuation.invokeSuspend(Unit.INSTANCE);
        }

    public UpdateContinuation(Context context, AppRelease release, Continuation completion) {
            super(2, completion);

            this.context = context;
            this.release = release;
        }

        @Override
        public final Continuation create(Object value, Continuation completion)
        {
            return new UpdateContinuation(this.context, this.release, completion);
        }

        @Override
        public final Object invokeSuspend(Object result)
         {
            AppRelease release = this.release;
            // Rethrows if the resumed value holds a failure, before any work starts.
            ResultKt.throwOnFailure(result);

                try {
                    Context context = this.context;
                    Intrinsics.checkNotNull(context);
                    Updater.install(context, release);
                    Updater.state.setValue(new Installing(release));
                } catch (Exception e) {
                    Log.w("Updater", "update to " + release.versionName + " failed", e);
                    // String resource ids of the failure message.
                    int reason = (e instanceof UpdateException) ? R.string.update_checksum_failed : R.string.update_failed;
                    Updater.state.setValue(new InstallFailed(release, reason));
                    // tryEmit does not suspend; with no subscribers the event is not kept, since
                    // eventChannel replays nothing.
                    Updater.eventChannel.tryEmit(Integer.valueOf(reason));
                }
            return Unit.INSTANCE;
        }
    }
