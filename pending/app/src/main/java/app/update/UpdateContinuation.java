package app.update;

import android.content.Context;
import android.util.Log;

// Coroutine body that downloads and installs one release and publishes the outcome.
public final class UpdateContinuation extends c3.h_2 implements j3.p_2 {
        public final Context context;
        public final AppRelease release;

        @Override
        public final Object i(Object scope, Object completion) {
            UpdateContinuation continuation = (UpdateContinuation) j((a3.d_2) completion, scope);
            continuation.k(X2.i.a);
            return X2.i.a;
        }

    public UpdateContinuation(Context context, AppRelease release, a3.d_2 completion) {
            super(completion);

            this.context = context;
            this.release = release;
        }

        @Override
        public final a3.d_2 j(a3.d_2 completion, Object value)
        {
            return new UpdateContinuation(this.context, this.release, completion);
        }

        @Override
        public final Object k(Object result)
         {
            AppRelease release = this.release;
            android.support.v4.media.session.b_2.b0(result);

                try {
                    Context context = this.context;
                    k3.h_2.b(context);
                    Updater.install(context, release);
                    Updater.state.h(new Installing(release));
                } catch (Exception e) {
                    Log.w("Updater", "update to " + release.versionName + " failed", e);
                    // String resource ids of the failure message.
                    int reason = (e instanceof UpdateException) ? 2131952024 : 2131952025;
                    Updater.state.h(new InstallFailed(release, reason));
                    Updater.eventChannel.n(Integer.valueOf(reason));
                }
            return X2.i.a;
        }
    }
