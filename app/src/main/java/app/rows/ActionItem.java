/*
 * Wraps one ItemAction as a ResultRow so trailing actions can share a list with tiles. Equality
 * and hash come only from the wrapped action, so two rows for equal actions compare equal.
 */
package app.rows;

import kotlin.jvm.internal.Intrinsics;

public final class ActionItem extends ResultRow {
   public final ItemAction action;

   public ActionItem(ItemAction action) {
      super();
      Intrinsics.checkNotNullParameter(action, "action");
      this.action = action;
   }

   @Override
   public final String toString() {
      return "Action(action=" + this.action + ")";
   }

   @Override
   public final int hashCode() {
      return this.action.hashCode();
   }

   /**
    * True only for another ActionItem whose action is equal by equals.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ActionItem)) {
         return false;
      } else if (!Intrinsics.areEqual(this.action, ((ActionItem)other).action)) {
         return false;
      } else {
         return true;
      }
   }
}
