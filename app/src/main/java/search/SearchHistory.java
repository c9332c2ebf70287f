/*
 * Keeps the recent search list in memory and in shared preferences. Reads use a cached list,
 * parsed from the searches_v1 JSON string the first time it is needed. Each change replaces the
 * cached list and launches a SaveSearchesJob on a scope limited to one IO thread, so writes never
 * overlap. prefs must be assigned before the first read or write.
 */
package search;

import android.content.SharedPreferences;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class SearchHistory {
   public static final SearchHistory INSTANCE = new SearchHistory();
   public static SharedPreferences prefs;
   /**
    * Volatile so the unlocked fast path in getSearches sees a list published by another thread.
    * Lists are replaced as a whole, never changed in place here.
    */
   public static volatile List cachedSearches;
   public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO().limitedParallelism(1)));

   /**
    * Null or malformed JSON gives an empty list, and empty entries are dropped from the result.
    */
   public static List parseSearches(String prefsString) {
      List empty = CollectionsKt.emptyList();
      if (prefsString == null) return empty;

      JSONArray array;
      try {
         array = new JSONArray(prefsString);
      } catch (JSONException e) {
         return empty;
      }

      int length = array.length();
      ArrayList values = new ArrayList(length);
      for (int i = 0; i < length; i++) {
         values.add(array.optString(i));
      }

      ArrayList searches = new ArrayList();
      for (Object value : values) {
         String text = (String) value;
         if (text.length() > 0) searches.add(value);
      }

      return searches;
   }

   public static void storeSearches(List searches) {
      cachedSearches = searches;
      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveSearchesJob(searches, null));
   }

   public final List getSearches() {
      List searches = cachedSearches;
      if (searches != null) return searches;

      List current;
      // Checked again under the lock so that only one thread parses the stored string while the
      // cache is still empty.
      synchronized (this) {
         current = cachedSearches;
         if (current == null) {
            return cachedSearches = parseSearches(prefs.getString("searches_v1", null));
         }
      }
      return current;
   }

   public final void addSearch(String term) {
      List searches = this.getSearches();
      term = StringsKt.trim(term).toString();
      // Trimmed terms under two characters are not added, but the current list is still stored
      // again.
      if (term.length() >= 2) {
         List newest = CollectionsKt.listOf(term);
         ArrayList others = new ArrayList();
         Iterator iterator = searches.iterator();

         while (iterator.hasNext()) {
            Object item = iterator.next();
            // Comparison ignores case, so adding "Cats" after "cats" keeps only the new spelling,
            // at the front.
            if (!StringsKt.equals((String) item, term, true)) {
               others.add(item);
            }
         }

         // newest term first, at most eight entries kept
         searches = CollectionsKt.take(CollectionsKt.plus(newest, others), 8);
      }

      storeSearches(searches);
   }

   /** Drops one term (letter case ignored) from the recent searches. */
   public final void removeSearch(String term) {
      ArrayList others = new ArrayList();
      for (Object item : this.getSearches()) {
         if (!StringsKt.equals((String) item, term, true)) others.add(item);
      }
      storeSearches(others);
   }
}
