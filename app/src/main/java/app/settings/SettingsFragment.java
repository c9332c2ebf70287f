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

/**
 * Settings screen; the binding is non-null only between onCreateView and onDestroyView.
 */
public final class SettingsFragment extends Fragment implements KeyInputTarget {
    public PanelBinding binding;
    /**
     * Prefs are built on first use, since requireContext would fail before the fragment is
     * attached.
     */
    public final Lazy settingsLazy = LazyKt.lazy(new ToggleAction(this, 2));

    public final SettingsStore getPrefs() {
        return (SettingsStore) this.settingsLazy.getValue();
    }

    /**
     * Reapplies stored prefs to every view; safe to call with no view, and each optional view is
     * skipped when absent.
     */
    public final void refreshState() {
        PanelBinding panelBinding = this.binding;
        if (panelBinding == null) {
            return;
        }
        boolean isAllowAdults = getPrefs().isAllowAdults();
        boolean isFlow = getPrefs().getMode().equals("flow");
        ThreeTextBinding threeTextBinding = (ThreeTextBinding) panelBinding.rowOne;
        if (threeTextBinding != null) {
            TextView textView = threeTextBinding.valueText;
            if (textView != null) {
                textView.setText(getString(isAllowAdults ? R.string.settings_adult_on : R.string.settings_adult_off));
            }
        }
        ThreeTextBinding threeTextBinding2 = (ThreeTextBinding) panelBinding.rowFour;
        if (threeTextBinding2 != null) {
            TextView textView2 = threeTextBinding2.valueText;
            if (textView2 != null) {
                textView2.setText(getString(isFlow ? R.string.settings_source_flow : R.string.settings_source_global));
            }
        }
        MaterialSwitch materialSwitch = (MaterialSwitch) panelBinding.toggle;
        if (materialSwitch != null) {
            materialSwitch.setChecked(isAllowAdults);
        }
        TextView textView3 = panelBinding.captionText;
        if (textView3 != null) {
            // The two mode labels are selected oppositely so exactly one shows as chosen.
            textView3.setSelected(!isFlow);
        }
        TextView textView4 = panelBinding.labelText;
        if (textView4 != null) {
            textView4.setSelected(isFlow);
        }
    }

    /**
     * Binds a row's texts and click action; tintOnTelevision recolours the title only when the UI
     * mode type is 4.
     */
    public final void setupRow(ThreeTextBinding threeTextBinding, int titleRes, int subtitleRes, boolean tintOnTelevision, Function0 action) {
        TextView textView = threeTextBinding.titleText;
        textView.setText(titleRes);
        threeTextBinding.subtitleText.setText(subtitleRes);
        if (tintOnTelevision) {
            Object systemService = requireContext().getSystemService("uimode");
            UiModeManager uiModeManager = systemService instanceof UiModeManager ? (UiModeManager) systemService : null;
            if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                textView.setTextColor(requireContext().getColorStateList(R.color.action_label));
            }
        }
        View rootLayout = threeTextBinding.rootLayout;
        // Called with true for every row root before its click listener is set.
        app.util.AppHelpers.makeFocusable(rootLayout, true);
        // Mode 0 listener, so action must be non-null here.
        rootLayout.setOnClickListener(new RowClickListener(action, 0));
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
        ImageButton backButton = (ImageButton) JsonViewHelpers.findChildViewById(inflate, R.id.back);
        View findViewById2 = JsonViewHelpers.findChildViewById(inflate, R.id.settings_adult);
        ThreeTextBinding adultRow = findViewById2 != null ? ThreeTextBinding.bind(findViewById2) : null;
        LinearLayout adultToggle = (LinearLayout) JsonViewHelpers.findChildViewById(inflate, R.id.settings_adult_toggle);
        // id of the required view looked up last, reported if it is missing
        int missingId = R.id.settings_clear_history;
        View findViewById4 = JsonViewHelpers.findChildViewById(inflate, R.id.settings_clear_history);
        if (findViewById4 != null) {
            ThreeTextBinding clearHistoryRow = ThreeTextBinding.bind(findViewById4);
            missingId = R.id.settings_clear_searches;
            View findViewById5 = JsonViewHelpers.findChildViewById(inflate, R.id.settings_clear_searches);
            if (findViewById5 != null) {
                ThreeTextBinding clearSearchesRow = ThreeTextBinding.bind(findViewById5);
                View findViewById6 = JsonViewHelpers.findChildViewById(inflate, R.id.settings_live_source);
                ThreeTextBinding liveSourceRow = findViewById6 != null ? ThreeTextBinding.bind(findViewById6) : null;
                missingId = R.id.settings_update;
                View findViewById7 = JsonViewHelpers.findChildViewById(inflate, R.id.settings_update);
                if (findViewById7 != null) {
                    ThreeTextBinding updateRow = ThreeTextBinding.bind(findViewById7);
                    TextView flowButton = (TextView) JsonViewHelpers.findChildViewById(inflate, R.id.settings_source_flow);
                    TextView globalButton = (TextView) JsonViewHelpers.findChildViewById(inflate, R.id.settings_source_global);
                    MaterialSwitch adultSwitch = (MaterialSwitch) JsonViewHelpers.findChildViewById(inflate, R.id.settings_adult_switch);
                    missingId = R.id.settings_version;
                    TextView versionText = (TextView) JsonViewHelpers.findChildViewById(inflate, R.id.settings_version);
                    if (versionText != null) {
                        PanelBinding panelBinding = new PanelBinding(inflate, backButton, adultRow, adultToggle, clearHistoryRow, clearSearchesRow, liveSourceRow, updateRow, flowButton, globalButton, adultSwitch, versionText);
                        this.binding = panelBinding;
                        // Optional rows and controls are wired only if the layout contains them;
                        // the required ones are used unconditionally below.
                        if (adultRow != null) {
                            setupRow(adultRow, R.string.settings_adult_title, R.string.settings_adult_subtitle, false, new ToggleAction(this, 0));
                        }
                        if (liveSourceRow != null) {
                            setupRow(liveSourceRow, R.string.settings_live_source_title, R.string.settings_live_source_subtitle, false, new ToggleAction(this, 1));
                        }
                        if (backButton != null) {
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
                        setupRow(clearHistoryRow, R.string.settings_clear_history_title, R.string.settings_clear_history_subtitle, true, new ClearHistoryAction(panelBinding, this, 0));
                        // Status values start blank until a save fills them.
                        clearHistoryRow.valueText.setText("");
                        setupRow(clearSearchesRow, R.string.settings_clear_searches_title, R.string.settings_clear_searches_subtitle, true, new ClearHistoryAction(panelBinding, this, 1));
                        clearSearchesRow.valueText.setText("");
                        setupRow(updateRow, R.string.settings_update_title, R.string.settings_update_subtitle, false, new SettingsFunctionRef(0, this, SettingsFragment.class, "onUpdateRow", "onUpdateRow()V", 0, 0));
                        Object obj;
                        try {
                            // Any failure reading the version, including an unknown package, is
                            // captured and shown as "?" instead of crashing.
                            obj = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
                        } catch (Throwable th) {
                            obj = kotlin.ResultKt.createFailure(th);
                        }
                        String str = (String) (obj instanceof kotlin.Result.Failure ? null : obj);
                        panelBinding.valueText.setText(getString(R.string.settings_version, str == null ? "?" : str));
                        // Runs after the binding is stored, otherwise refreshState would return
                        // early.
                        refreshState();
                        View rootView = panelBinding.rootView;
                        Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
                        return rootView;
                    }
                }
            }
        }
        // Reached only when a required view is missing; the message carries its resource name.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Clearing the binding stops late callbacks and collectors from writing into destroyed
        // views.
        this.binding = null;
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onHiddenChanged(boolean hidden) {
        // Only re-showing refreshes, because prefs may have changed while hidden.
        if (hidden) {
            return;
        }
        refreshState();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Collection is tied to the view lifecycle so it stops when the view is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> new RepeatOnLifecycle(this).run(completion));
    }

    @Override // app.launch.KeyInputTarget
    public boolean takeFocus() {
        View view;
        PanelBinding panelBinding = this.binding;
        if (panelBinding != null) {
            ThreeTextBinding threeTextBinding = (ThreeTextBinding) panelBinding.rowOne;
            return (threeTextBinding == null || (view = threeTextBinding.rootLayout) == null || !view.requestFocus()) ? false : true;
        }
        return false;
    }

    @Override // app.launch.KeyInputTarget
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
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
