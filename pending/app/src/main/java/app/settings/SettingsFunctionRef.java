package app.settings;

import app.update.AppRelease;
import app.update.Available;
import app.update.Downloading;
import app.update.Idle;
import app.update.InstallFailed;
import app.update.Installing;
import app.update.UpdateState;
import app.update.Updater;

import androidx.lifecycle.Q_2;

import callbacks.EventTarget;

import concurrent.CoroutineBuilders;

import core.Unit;

import flow.ValueFlow;

import functions.Callback;

import internal.FunctionReference;

/**
 * Bound method reference whose receiver type depends on mode: mode 0 expects a SettingsFragment,
 * others an EventTarget.
 */
public final class SettingsFunctionRef extends FunctionReference implements Callback {
    public final int mode;

    public SettingsFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode) {
        super(arity, receiver, owner, name, signature, flags);
        this.mode = mode;
    }

    @Override // functions.Callback
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                SettingsFragment settingsFragment = (SettingsFragment) this.receiver;
                // Reads the current update state once, so the branch below acts on a single
                // snapshot.
                UpdateState updateState = (UpdateState) ((ValueFlow) Updater.stateFlow.state).getCurrent();
                if (updateState instanceof Available) {
                    // Available, Installing and InstallFailed with a known release all restart the
                    // update with that release.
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
                        // A failed install with no release cannot be retried, so a fresh check
                        // runs in the view lifecycle scope instead.
                        CoroutineBuilders.launch(Q_2.e(settingsFragment.getViewLifecycleOwner()), null, null, new RefreshWorker(null), 3);
                        break;
                    }
                } else if (!(updateState instanceof Idle) && !(updateState instanceof Downloading)) {
                    CoroutineBuilders.launch(Q_2.e(settingsFragment.getViewLifecycleOwner()), null, null, new RefreshWorker(null), 3);
                    break;
                }
                break;
            case 1:
                ((EventTarget) this.receiver).handle();
                break;
            default:
                ((EventTarget) this.receiver).handle();
                break;
        }
        return Unit.INSTANCE;
    }
}
