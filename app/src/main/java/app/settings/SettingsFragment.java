/*
 * Builds the settings panel, wires each row to its action and keeps the shown values in step with
 * SettingsStore. onCreateView inflates the layout, binds the views into a PanelBinding kept in
 * binding, attaches the click handlers (ToggleAction, ClearHistoryAction, SettingsClickListener,
 * SettingsFunctionRef) and ends with refreshState. Those handlers change preferences and call
 * refreshState, which redraws the adult and live-source values from the store. onViewCreated
 * starts a coroutine tied to the view lifecycle, and onDestroyView clears binding so refreshState,
 * takeFocus and StatusCollector skip their view work afterwards.
 */
package app.settings;

import com.norromex.R;

import app.browse.views.PanelBinding;
import app.browse.views.ThreeTextBinding;
import app.launch.KeyInputTarget;

import app.util.JsonViewHelpers;


import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.fragment.app.Fragment;

import com.google.android.material.materialswitch.MaterialSwitch;

public final class SettingsFragment extends Fragment implements KeyInputTarget {
    /**
     * Set in onCreateView only after every required view is found; readers of this field return
     * early while it is null.
     */
    public PanelBinding binding;
    /**
     * ToggleAction mode 2 returns a new SettingsStore, so the store is created on the first
     * getPrefs call and reused after that; the first call needs an attached fragment because it
     * uses requireContext.
     */
    public final Lazy settingsLazy = LazyKt.lazy(new ToggleAction(this, 2));

    public final SettingsStore getPrefs() {
        return (SettingsStore) this.settingsLazy.getValue();
    }

    /**
     * Any mode other than exactly "flow" counts as global. For example, mode "global" with adult
     * content off shows the adult-off and global source strings, unchecks the switch, selects the
     * captionText view and deselects labelText. Each view is null-checked because the optional
     * rows may be absent from the layout.
     */
    public final void refreshState() {
        PanelBinding panelBinding = this.binding;
        if (panelBinding == null) {
            return;
        }
        boolean isAllowAdults = getPrefs().isAllowAdults();
        boolean isFlow = getPrefs().getMode().equals("flow");
        ThreeTextBinding adultRow = (ThreeTextBinding) panelBinding.rowOne;
        if (adultRow != null) {
            TextView adultValue = adultRow.valueText;
            if (adultValue != null) {
                adultValue.setText(getString(isAllowAdults ? R.string.settings_adult_on : R.string.settings_adult_off));
            }
        }
        ThreeTextBinding liveSourceRow = (ThreeTextBinding) panelBinding.rowFour;
        if (liveSourceRow != null) {
            TextView sourceValue = liveSourceRow.valueText;
            if (sourceValue != null) {
                sourceValue.setText(getString(isFlow ? R.string.settings_source_flow : R.string.settings_source_global));
            }
        }
        MaterialSwitch adultSwitch = (MaterialSwitch) panelBinding.toggle;
        if (adultSwitch != null) {
            adultSwitch.setChecked(isAllowAdults);
        }
        TextView globalButton = panelBinding.captionText;
        if (globalButton != null) {
            globalButton.setSelected(!isFlow);
        }
        TextView flowButton = panelBinding.labelText;
        if (flowButton != null) {
            flowButton.setSelected(isFlow);
        }
    }

    /**
     * Fills a row's title and subtitle from string resources and makes its root focusable and
     * clickable, running action on click through RowClickListener mode 0, so action must not be
     * null.
     */
    public final void setupRow(ThreeTextBinding row, int titleRes, int subtitleRes, boolean tintOnTelevision, Function0 action) {
        TextView titleView = row.titleText;
        titleView.setText(titleRes);
        row.subtitleText.setText(subtitleRes);
        if (tintOnTelevision) {
            // With tintOnTelevision set, the title gets the action_label colour only when the UI
            // mode type is television; elsewhere the layout's colour stays.
            Object systemService = requireContext().getSystemService("uimode");
            UiModeManager uiModeManager = systemService instanceof UiModeManager ? (UiModeManager) systemService : null;
            if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                titleView.setTextColor(requireContext().getColorStateList(R.color.action_label));
            }
        }
        View rootLayout = row.rootLayout;
        app.util.AppHelpers.makeFocusable(rootLayout, true);
        rootLayout.setOnClickListener(new RowClickListener(action, 0));
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        // Views bound without a nested check (back, adult row, adult toggle, live source, source
        // buttons, switch) may be null and are guarded later; only the four nested checks can fail
        // and reach the throw at the end.
        ImageButton backButton = (ImageButton) JsonViewHelpers.findChildViewById(root, R.id.back);
        View adultRowView = JsonViewHelpers.findChildViewById(root, R.id.settings_adult);
        ThreeTextBinding adultRow = adultRowView != null ? ThreeTextBinding.bind(adultRowView) : null;
        LinearLayout adultToggle = (LinearLayout) JsonViewHelpers.findChildViewById(root, R.id.settings_adult_toggle);
        // id of the required view looked up last, reported if it is missing
        int missingId = R.id.settings_clear_history;
        View clearHistoryView = JsonViewHelpers.findChildViewById(root, R.id.settings_clear_history);
        if (clearHistoryView != null) {
            ThreeTextBinding clearHistoryRow = ThreeTextBinding.bind(clearHistoryView);
            missingId = R.id.settings_clear_searches;
            View clearSearchesView = JsonViewHelpers.findChildViewById(root, R.id.settings_clear_searches);
            if (clearSearchesView != null) {
                ThreeTextBinding clearSearchesRow = ThreeTextBinding.bind(clearSearchesView);
                View liveSourceView = JsonViewHelpers.findChildViewById(root, R.id.settings_live_source);
                ThreeTextBinding liveSourceRow = liveSourceView != null ? ThreeTextBinding.bind(liveSourceView) : null;
                missingId = R.id.settings_update;
                View updateView = JsonViewHelpers.findChildViewById(root, R.id.settings_update);
                if (updateView != null) {
                    ThreeTextBinding updateRow = ThreeTextBinding.bind(updateView);
                    TextView flowButton = (TextView) JsonViewHelpers.findChildViewById(root, R.id.settings_source_flow);
                    TextView globalButton = (TextView) JsonViewHelpers.findChildViewById(root, R.id.settings_source_global);
                    MaterialSwitch adultSwitch = (MaterialSwitch) JsonViewHelpers.findChildViewById(root, R.id.settings_adult_switch);
                    missingId = R.id.settings_version;
                    TextView versionText = (TextView) JsonViewHelpers.findChildViewById(root, R.id.settings_version);
                    if (versionText != null) {
                        // The binding is stored before the handlers are built because
                        // ClearHistoryAction keeps this PanelBinding and refreshState reads the
                        // field.
                        PanelBinding panelBinding = new PanelBinding(root, backButton, adultRow, adultToggle, clearHistoryRow, clearSearchesRow, liveSourceRow, updateRow, flowButton, globalButton, adultSwitch, versionText);
                        this.binding = panelBinding;
                        if (adultRow != null) {
                            // The adult and live-source rows get ToggleAction handlers: mode 0
                            // flips the adult flag, mode 1 swaps the live source.
                            setupRow(adultRow, R.string.settings_adult_title, R.string.settings_adult_subtitle, false, new ToggleAction(this, 0));
                        }
                        if (liveSourceRow != null) {
                            setupRow(liveSourceRow, R.string.settings_live_source_title, R.string.settings_live_source_subtitle, false, new ToggleAction(this, 1));
                        }
                        if (backButton != null) {
                            // Modes 0 to 3 select back navigation, adult flip, global source and
                            // flow source in SettingsClickListener.
                            backButton.setOnClickListener(new SettingsClickListener(this, 0));
                        }
                        if (adultToggle != null) {
                            adultToggle.setOnClickListener(new SettingsClickListener(this, 1));
                        }
                        if (globalButton != null) {
                            globalButton.setOnClickListener(new SettingsClickListener(this, 2));
                        }
                        if (flowButton != null) {
                            flowButton.setOnClickListener(new SettingsClickListener(this, 3));
                        }
                        // Clear rows use ClearHistoryAction mode 0 for recents and 1 for searches;
                        // their value text starts empty and shows the cleared label only after a
                        // click.
                        setupRow(clearHistoryRow, R.string.settings_clear_history_title, R.string.settings_clear_history_subtitle, true, new ClearHistoryAction(panelBinding, this, 0));
                        clearHistoryRow.valueText.setText("");
                        setupRow(clearSearchesRow, R.string.settings_clear_searches_title, R.string.settings_clear_searches_subtitle, true, new ClearHistoryAction(panelBinding, this, 1));
                        clearSearchesRow.valueText.setText("");
                        // The update row runs SettingsFunctionRef mode 0, which reads the updater
                        // state and either starts an install or launches a refresh.
                        setupRow(updateRow, R.string.settings_update_title, R.string.settings_update_subtitle, false, new SettingsFunctionRef(0, this, SettingsFragment.class, "onUpdateRow", "onUpdateRow()V", 0, 0));
                        Object versionResult;
                        try {
                            // The package lookup can throw, so a failure is kept as a Result
                            // failure and mapped to null, and the version text then shows "?" in
                            // place of a name.
                            versionResult = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
                        } catch (Throwable error) {
                            versionResult = kotlin.ResultKt.createFailure(error);
                        }
                        String versionName = (String) (versionResult instanceof kotlin.Result.Failure ? null : versionResult);
                        panelBinding.valueText.setText(getString(R.string.settings_version, versionName == null ? "?" : versionName));
                        // Called last so the shown values reflect the stored preferences before
                        // the view is returned.
                        refreshState();
                        View rootView = panelBinding.rootView;
                        Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
                        return rootView;
                    }
                }
            }
        }
        // Reached only when a required view is missing; the resource name of missingId goes into
        // the exception message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Clearing the field stops later refreshState, takeFocus and StatusCollector calls from
        // touching views of the destroyed layout.
        this.binding = null;
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible redraws the values, which may have changed while the fragment was
        // hidden; hiding does nothing.
        if (hidden) {
            return;
        }
        refreshState();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The coroutine runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> new RepeatOnLifecycle(this).run(completion));
    }

    @Override // app.launch.KeyInputTarget
    public boolean takeFocus() {
        View rowView;
        PanelBinding panelBinding = this.binding;
        if (panelBinding != null) {
            ThreeTextBinding adultRow = (ThreeTextBinding) panelBinding.rowOne;
            // Succeeds only when the adult row exists and its root accepts focus; otherwise, or
            // with no binding, focus is not taken.
            return (adultRow == null || (rowView = adultRow.rootLayout) == null || !rowView.requestFocus()) ? false : true;
        }
        return false;
    }

    @Override // app.launch.KeyInputTarget
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        // Key events and back presses are never consumed here, and setExpanded ignores its
        // argument.
        return false;
    }

    @Override // app.launch.KeyInputTarget
    public boolean handleBack() {
        return false;
    }

    @Override // app.launch.KeyInputTarget
    public void setExpanded(boolean expanded) {
    }
}
