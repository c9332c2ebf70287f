/*
 * Persists one snapshot of the recents list for RecentsStore.saveRecents, which launches it on a
 * single-threaded IO scope so the preference writes run one at a time, off the caller's thread. An
 * empty list deletes the recents_v1 key. Otherwise each RecentEntry becomes an object with an item
 * block and openedAt, the layout RecentsStore.parseRecents reads back. create builds a fresh job
 * over the same list for each start, and invokeSuspend does the whole write without suspending.
 */
package app.catalog;

import android.content.SharedPreferences;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;


/**
 * Writes the given recents list to preferences as JSON, or removes the key when the list is empty.
 */
public final class SaveRecentsJob extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Snapshot taken at save time. The job never reads RecentsStore.items, so a later save does
     * not change what this job writes.
     */
    public final List recents;

    public SaveRecentsJob(List recents, Continuation completion) {
        // Arity 2 matches the Function2 shape (scope, continuation) that launch calls.
        super(2, completion);

        this.recents = recents;
    }

    /**
     * Runs the job in the given scope.
     *
     * @param scope The coroutine scope.
     * @param completion The completion.
     * @return [Unit].
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the write straight away on a fresh job, passing Unit as the resume value because
        // nothing was awaited.
        SaveRecentsJob job = (SaveRecentsJob) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    /**
     * Creates a new job for the same list.
     *
     * @param completion The completion.
     * @param value The scope value.
     * @return A new job.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SaveRecentsJob(recents, completion);
    }

    /**
     * Serializes and commits the recents list.
     *
     * @return [Unit].
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Rethrows if the coroutine was resumed with a failure, before preferences are
            // touched.
            ResultKt.throwOnFailure(result);
            List list = recents;

            // An empty list removes the key instead of storing [], so the next parseRecents gets
            // null and returns the empty list.
            if (list.isEmpty()) {
                SharedPreferences prefs = RecentsStore.prefs;
                // prefs must be set before the first save; if it is not, this throws the
                // uninitialized-property error inside the coroutine.
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // commit writes synchronously, which this scope can afford because it runs on the
                // IO dispatcher.
                prefs.edit().remove("recents_v1").commit();
            } else {
                SharedPreferences prefs = RecentsStore.prefs;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences.Editor editor = prefs.edit();
                JSONArray entriesJson = new JSONArray();

                for (Object entry : list) {
                    RecentEntry recentEntry = (RecentEntry) entry;
                    JSONObject entryJson = new JSONObject();
                    CatalogItem catalogItem = recentEntry.item;
                    JSONObject itemJson = new JSONObject();
                    itemJson.put("contentId", catalogItem.contentId);
                    itemJson.put("name", catalogItem.name);
                    // putOpt skips null values, so the alias, releaseTime, viewPoint and poster
                    // keys are simply absent when unknown.
                    itemJson.putOpt("alias", catalogItem.alias);
                    itemJson.put("kind", catalogItem.kind);
                    // Tags are stored as a JSON array built from the collection.
                    itemJson.put("tags", new JSONArray((Collection) catalogItem.tags));
                    itemJson.putOpt("releaseTime", catalogItem.releaseTime);
                    itemJson.putOpt("viewPoint", catalogItem.viewPoint);

                    JSONObject poster = null;
                    Poster mainPoster = catalogItem.poster;

                    if (mainPoster != null) {
                        poster = new JSONObject();
                        poster.put("url", mainPoster.url);
                        poster.putOpt("kind", mainPoster.kind);
                        poster.putOpt("size", mainPoster.size);
                    }
                    itemJson.putOpt("poster", poster);

                    // Every poster in the list is written with the same url, kind and size layout
                    // as the main poster; an empty list gives [].
                    JSONArray postersJson = new JSONArray();
                    Iterator posterIterator = catalogItem.posters.iterator();

                    while (posterIterator.hasNext()) {
                        Poster extraPoster = (Poster) posterIterator.next();
                        JSONObject posterJson = new JSONObject();
                        posterJson.put("url", extraPoster.url);
                        posterJson.putOpt("kind", extraPoster.kind);
                        posterJson.putOpt("size", extraPoster.size);
                        postersJson.put(posterJson);
                    }
                    itemJson.put("posters", postersJson);
                    entryJson.put("item", itemJson);
                    // openedAt keeps the epoch millis from addRecent, so parseRecents can rebuild
                    // the entry with its time.
                    entryJson.put("openedAt", recentEntry.openedAt);
                    entriesJson.put(entryJson);
                }
                String json = entriesJson.toString();
                Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                // All entries are stored as one JSON string under recents_v1 in a single commit.
                editor.putString("recents_v1", json).commit();
            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // JSONException from put is a checked exception, so rethrow passes it, and any other
            // failure, on unchanged and without wrapping.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
