/*
 * Puts four jobs of a ColumnActivity behind one Kotlin Function0, chosen by kind: a
 * television-mode check, twice the column count, loading the next page, and a paging reset
 * followed by a load. The side-effect kinds return Unit.
 */
package app.browse;

import android.app.UiModeManager;
import android.content.res.Configuration;

import com.norromex.browse.ColumnActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ColumnStateSupplier implements Function0<Object> {
	public final ColumnActivity activity;
	public final int kind;

	public ColumnStateSupplier(ColumnActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final Object invoke() {
		Unit unit = Unit.INSTANCE;
		boolean tv = false;
		ColumnActivity activity = this.activity;
		switch(kind) {
			case 0:
				Intrinsics.checkNotNullParameter(activity, "context");
				// Yields true only in the television UI mode; a missing or differently typed
				// service gives false.
				Object systemService = activity.getSystemService("uimode");
				UiModeManager uiModeManager = systemService instanceof UiModeManager ? 
						(UiModeManager) systemService : null;
				if(uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
					tv = true;
				}
				return tv;
			case 1:
				// Boxed because invoke returns Object; for example, 6 columns give 12.
				return Integer.valueOf(activity.columnCount * 2);
			case 2:
				activity.loadNextPage();
				return unit;
			default:
				// The counters are cleared before loadNextPage runs, so the reload starts again at
				// page 1 with nothing counted as loaded.
				activity.page = 1;
				activity.offset = 0;
				activity.loadedCount = 0;
				activity.loadNextPage();
				return unit;
		}
	}
}
