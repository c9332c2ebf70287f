/*
 * Receives each updater state from a flow and rewrites the update row's subtitle and value text to
 * match. emit maps every UpdateState subtype to a pair of strings, then applies both; it does
 * nothing while the fragment has no binding. equals and hashCode compare by fragment, so two
 * collectors for the same fragment count as one.
 */
package app.settings;

import com.norromex.R;

import app.browse.views.PanelBinding;
import app.browse.views.ThreeTextBinding;
import app.update.Available;
import app.update.CheckFailed;
import app.update.Checking;
import app.update.Downloading;
import app.update.Idle;
import app.update.InstallFailed;
import app.update.Installing;
import app.update.UpToDate;
import app.update.UpdateState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;


import kotlin.jvm.internal.Intrinsics;

public final class StatusCollector implements FlowCollector<Object> {
    public final SettingsFragment fragment;

    public StatusCollector(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation baseContinuation) {
        Pair pair;
        UpdateState updateState = (UpdateState) value;
        PanelBinding panelBinding = this.fragment.binding;
        // With no binding the state is skipped and nothing is kept for later.
        if (panelBinding != null) {
            ThreeTextBinding updateRow = (ThreeTextBinding) panelBinding.rowFive;
            SettingsFragment settingsFragment = this.fragment;
            // The first string becomes the subtitle and the second the value label. Idle and
            // Checking keep the default subtitle and differ only in the value label; UpToDate and
            // CheckFailed change the subtitle but keep the check label.
            if (updateState instanceof Idle) {
                pair = new Pair(settingsFragment.getString(R.string.settings_update_subtitle), settingsFragment.getString(R.string.update_check));
            } else if (updateState instanceof Checking) {
                pair = new Pair(settingsFragment.getString(R.string.settings_update_subtitle), settingsFragment.getString(R.string.update_checking));
            } else if (updateState instanceof UpToDate) {
                pair = new Pair(settingsFragment.getString(R.string.update_up_to_date), settingsFragment.getString(R.string.update_check));
            } else if (updateState instanceof CheckFailed) {
                pair = new Pair(settingsFragment.getString(R.string.update_check_failed), settingsFragment.getString(R.string.update_check));
            } else if (updateState instanceof Available) {
                // Available puts the release's version name into the subtitle and offers the
                // install label.
                pair = new Pair(settingsFragment.getString(R.string.update_available, ((Available) updateState).release.versionName), settingsFragment.getString(R.string.update_install));
            } else if (updateState instanceof Downloading) {
                String title = settingsFragment.getString(R.string.update_downloading, ((Downloading) updateState).release.versionName);
                Number percent = ((Downloading) updateState).percent;
                // The percent is optional: with percent 42 the value is the update_percent string
                // formatted with 42, and with null it is empty.
                String detail = percent != null ? settingsFragment.getString(R.string.update_percent, percent.intValue()) : null;
                if (detail == null) {
                    detail = "";
                }
                pair = new Pair(title, detail);
            } else if (updateState instanceof Installing) {
                // Installing shows the version in the subtitle and a fixed installing value.
                pair = new Pair(settingsFragment.getString(R.string.update_installing, ((Installing) updateState).release.versionName), settingsFragment.getString(R.string.update_installing_value));
            } else {
                // A null state or an unknown subtype reaches this throw, since none of the checks
                // above match it.
                if (!(updateState instanceof InstallFailed)) {
                    throw new NoWhenBranchMatchedException();
                }
                // InstallFailed carries a string resource id for its reason, shown as the subtitle
                // beside a retry label.
                pair = new Pair(settingsFragment.getString(((InstallFailed) updateState).reason), settingsFragment.getString(R.string.update_retry));
            }
            Object first = pair.getFirst();
            Intrinsics.checkNotNullExpressionValue(first, "component1(...)");
            Object second = pair.getSecond();
            Intrinsics.checkNotNullExpressionValue(second, "component2(...)");
            String subtitle = (String) first;
            String valueLabel = (String) second;
            // rowFive must be present here, since it is used without a null check.
            updateRow.subtitleText.setText(subtitle);
            updateRow.valueText.setText(valueLabel);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to another StatusCollector whose fragment is equal, with two null fragments
        // also matching.
        if (!(obj instanceof FlowCollector) || !(obj instanceof StatusCollector)) {
            return false;
        }
        return Intrinsics.areEqual(this.fragment, ((StatusCollector) obj).fragment);
    }

    @Override
    public final int hashCode() {
        SettingsFragment settingsFragment = this.fragment;
        // A null fragment hashes as 0, so the result depends only on the fragment and fixed
        // constants, keeping it consistent with equals.
        int receiverHash = (settingsFragment != null ? settingsFragment.hashCode() : 0) * 31;
        // hash of the method reference to the fragment that equals compares
        return (((((SettingsFragment.class.hashCode() + receiverHash) * 31 + 836242982) * 31 - 339217537) * 31 + 1237) * 31 + 2) * 31 + 2;
    }
}
