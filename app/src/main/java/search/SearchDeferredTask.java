/*
 * A single Function0 whose behaviour depends on kind. Kind 0 reports whether the device is in
 * television UI mode, and kind 1 gives twice the fragment's column count (3 columns gives 6). Kind
 * 2 calls loadPage only when a previous query exists, and any other kind refreshes the results.
 */
package search;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchDeferredTask implements Function0 {
   public final SearchFragment fragment;
   public final int kind;

   public SearchDeferredTask(SearchFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
      case 0:
         Object systemService = this.fragment.requireContext().getSystemService(Context.UI_MODE_SERVICE);
         UiModeManager uiModeManager;
         // A missing service, or one of another type, counts as not television, so the result is
         // false.
         if (systemService instanceof UiModeManager) {
            uiModeManager = (UiModeManager) systemService;
         } else {
            uiModeManager = null;
         }

         return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
      case 1:
         return this.fragment.columnCount * 2;
      case 2:
         SearchFragment fragment = this.fragment;
         if (fragment.lastQuery != null) {
            fragment.loadPage();
         }

         return Unit.INSTANCE;
      default:
         this.fragment.refreshResults();
         return Unit.INSTANCE;
      }
   }
}
