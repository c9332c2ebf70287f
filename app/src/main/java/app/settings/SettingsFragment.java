package app.settings;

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
                textView.setText(getString(isAllowAdults ? 2131952004 : 2131952003));
            }
        }
        ThreeTextBinding threeTextBinding2 = (ThreeTextBinding) panelBinding.rowFour;
        if (threeTextBinding2 != null) {
            TextView textView2 = threeTextBinding2.valueText;
            if (textView2 != null) {
                textView2.setText(getString(isFlow ? 2131951991 : 2131951992));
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
            if (uiModeManager != null && uiModeManager.getCurrentModeType() == 4) {
                textView.setTextColor(requireContext().getColorStateList(2131099738));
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
        View inflate = layoutInflater.inflate(2131624004, viewGroup, false);
        ImageButton imageButton = (ImageButton) JsonViewHelpers.findChildViewById(inflate, 2131427425);
        View findViewById2 = JsonViewHelpers.findChildViewById(inflate, 2131427982);
        ThreeTextBinding bind = findViewById2 != null ? ThreeTextBinding.bind(findViewById2) : null;
        LinearLayout linearLayout = (LinearLayout) JsonViewHelpers.findChildViewById(inflate, 2131427983);
        // id of the required view looked up last, reported if it is missing
        int missingId = 2131427984;
        View findViewById4 = JsonViewHelpers.findChildViewById(inflate, 2131427984);
        if (findViewById4 != null) {
            ThreeTextBinding bind2 = ThreeTextBinding.bind(findViewById4);
            missingId = 2131427985;
            View findViewById5 = JsonViewHelpers.findChildViewById(inflate, 2131427985);
            if (findViewById5 != null) {
                ThreeTextBinding bind3 = ThreeTextBinding.bind(findViewById5);
                View findViewById6 = JsonViewHelpers.findChildViewById(inflate, 2131427986);
                ThreeTextBinding bind4 = findViewById6 != null ? ThreeTextBinding.bind(findViewById6) : null;
                missingId = 2131427988;
                View findViewById7 = JsonViewHelpers.findChildViewById(inflate, 2131427988);
                if (findViewById7 != null) {
                    ThreeTextBinding bind5 = ThreeTextBinding.bind(findViewById7);
                    TextView textView = (TextView) JsonViewHelpers.findChildViewById(inflate, 2131428029);
                    TextView textView2 = (TextView) JsonViewHelpers.findChildViewById(inflate, 2131428030);
                    MaterialSwitch materialSwitch = (MaterialSwitch) JsonViewHelpers.findChildViewById(inflate, 2131428097);
                    missingId = 2131428174;
                    TextView textView3 = (TextView) JsonViewHelpers.findChildViewById(inflate, 2131428174);
                    if (textView3 != null) {
                        PanelBinding panelBinding = new PanelBinding(inflate, imageButton, bind, linearLayout, bind2, bind3, bind4, bind5, textView, textView2, materialSwitch, textView3);
                        this.binding = panelBinding;
                        // Optional rows and controls are wired only if the layout contains them;
                        // the required ones are used unconditionally below.
                        if (bind != null) {
                            setupRow(bind, 2131951975, 2131951976, false, new ToggleAction(this, 0));
                        }
                        if (bind4 != null) {
                            setupRow(bind4, 2131951984, 2131951985, false, new ToggleAction(this, 1));
                        }
                        if (imageButton != null) {
                            imageButton.setOnClickListener(new SettingsClickListener(this, 0));
                        }
                        if (linearLayout != null) {
                            linearLayout.setOnClickListener(new SettingsClickListener(this, 1));
                        }
                        if (textView2 != null) {
                            textView2.setOnClickListener(new SettingsClickListener(this, 2));
                        }
                        if (textView != null) {
                            textView.setOnClickListener(new SettingsClickListener(this, 3));
                        }
                        setupRow(bind2, 2131951977, 2131951978, true, new StatusAction(panelBinding, this, 0));
                        // Status values start blank until a save fills them.
                        bind2.valueText.setText("");
                        setupRow(bind3, 2131951979, 2131951980, true, new StatusAction(panelBinding, this, 1));
                        bind3.valueText.setText("");
                        setupRow(bind5, 2131951986, 2131951987, false, new SettingsFunctionRef(0, this, SettingsFragment.class, "onUpdateRow", "onUpdateRow()V", 0, 0));
                        Object obj;
                        try {
                            // Any failure reading the version, including an unknown package, is
                            // captured and shown as "?" instead of crashing.
                            obj = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
                        } catch (Throwable th) {
                            obj = kotlin.ResultKt.createFailure(th);
                        }
                        String str = (String) (obj instanceof kotlin.Result.Failure ? null : obj);
                        panelBinding.valueText.setText(getString(2131951988, str == null ? "?" : str));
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
