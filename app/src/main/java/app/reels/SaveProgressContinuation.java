/*
 * Coroutine body that writes a progress list synchronously to ReelProgressStore.prefs under the
 * key progress_v1. An empty list removes the key. Otherwise each ReelProgress becomes
 * {reel:{id,title,cover,source,episodes}, chapter, positionMs, watchedAt}, the shape
 * ReelProgressStore.parseProgress reads back. invoke builds a fresh instance through create and
 * runs invokeSuspend, which has no suspension point. prefs must be assigned first, or Kotlin's
 * uninitialized-property exception is thrown.
 */
package app.reels;

import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SaveProgressContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Held by reference; create hands the same list to the new instance.
     */
    public final List progressList;

    public SaveProgressContinuation(List<ReelProgress> list, Continuation continuation) {
        super(2, continuation);
        this.progressList = list;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveProgressContinuation) create(scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SaveProgressContinuation(this.progressList, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Rethrows a failure delivered as the resume value before anything is written.
            kotlin.ResultKt.throwOnFailure(result);
            List list = this.progressList;
            if (list.isEmpty()) {
                SharedPreferences sharedPreferences = ReelProgressStore.prefs;
                if (sharedPreferences != null) {
                    // Removing the key instead of storing an empty array makes a later getString
                    // return null, which parseProgress turns into an empty list.
                    sharedPreferences.edit().remove("progress_v1").commit();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } else {
                SharedPreferences preferences = ReelProgressStore.prefs;
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    JSONArray array = new JSONArray();
                    Iterator progressIterator = list.iterator();
                    while (progressIterator.hasNext()) {
                        ReelProgress reelProgress = (ReelProgress) progressIterator.next();
                        JSONObject entry = new JSONObject();
                        Reel reel = reelProgress.reel;
                        // Only forces a NullPointerException when an entry has no reel.
                        reel.getClass();
                        // putOpt leaves out cover and source when they are null. chapterCount is
                        // stored under episodes, the key parseProgress reads into the Reel.
                        JSONObject json = new JSONObject()
                                .put("id", reel.id)
                                .put("title", reel.title)
                                .putOpt("cover", reel.cover)
                                .putOpt("source", reel.source)
                                .put("episodes", reel.chapterCount);
                        json = entry.put("reel", json)
                                .put("chapter", reelProgress.chapter)
                                .put("positionMs", reelProgress.positionMs)
                                .put("watchedAt", reelProgress.watchedAt);
                        array.put(json);
                    }
                    String text = array.toString();
                    Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
                    // commit writes synchronously, unlike apply. The whole list is written, while
                    // parseProgress keeps only the first 20 entries when reading.
                    editor.putString("progress_v1", text).commit();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Relanza la excepción (también las comprobadas de org.json) sin envolverla.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
