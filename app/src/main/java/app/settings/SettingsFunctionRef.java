/*
 * Acts as a zero-argument callable bound to a SettingsFragment, which the update row runs on click
 * to act on the updater's current state. The super call only records the reference details; invoke
 * does the work and returns Unit for every mode, doing nothing outside mode 0.
 */
package app.settings;

import app.update.AppRelease;
import app.update.Available;
import app.update.Downloading;
import app.update.Checking;
import app.update.InstallFailed;
import app.update.Installing;
import app.update.UpdateState;
import app.update.Updater;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Bound method reference; mode 0 expects a SettingsFragment.
 */
public final class SettingsFunctionRef extends FunctionReferenceImpl implements Function0 {
    public final int mode;

    public SettingsFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode) {
        super(arity, receiver, owner, name, signature, flags);
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                SettingsFragment settingsFragment = (SettingsFragment) this.receiver;
                // The state is read once per click. Available and Installing start the update with
                // the release they carry; InstallFailed does so only when it still has a release.
                UpdateState updateState = Updater.stateFlow.getValue();
                if (updateState instanceof Available) {
                    Updater.startUpdate(settingsFragment.requireContext(), ((Available) updateState).release);
                    break;
                } else if (updateState instanceof Installing) {
                    Updater.startUpdate(settingsFragment.requireContext(), ((Installing) updateState).release);
                    break;
                } else if (updateState instanceof InstallFailed) {
                    AppRelease appRelease = ((InstallFailed) updateState).release;
                    if (appRelease != null) {
                        Updater.startUpdate(settingsFragment.requireContext(), appRelease);
                        break;
                    } else {
                        // With no release left, a RefreshWorker run is launched in the view
                        // lifecycle scope, the same as for Idle, UpToDate, CheckFailed or any
                        // other state below.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> new RefreshWorker().run(completion));
                        break;
                    }
                } else if (!(updateState instanceof Checking) && !(updateState instanceof Downloading)) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> new RefreshWorker().run(completion));
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
