/*
 * Coroutine body that writes a snapshot of the search list to the shared preferences held by
 * SearchHistory, under the searches_v1 key, as a JSON array of strings. SearchHistory launches it
 * on its one-thread IO scope.
 */
package search;

import android.content.SharedPreferences;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;

public final class SaveSearchesJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final List searches;

   public SaveSearchesJob(List searches, Continuation completion) {
      super(2, completion);
      this.searches = searches;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      SaveSearchesJob job = (SaveSearchesJob) this.create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new SaveSearchesJob(this.searches, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // An empty list removes the key rather than storing an empty array, so a later read finds no
      // value and parses to an empty list.
      if (this.searches.isEmpty()) {
         SharedPreferences prefs = SearchHistory.prefs;
         prefs.edit().remove("searches_v1").commit();
      } else {
         SharedPreferences prefs = SearchHistory.prefs;
         // commit() writes synchronously, blocking only the IO thread this job runs on.
         prefs.edit().putString("searches_v1", (new JSONArray(this.searches)).toString()).commit();
      }

      return Unit.INSTANCE;
   }
}
