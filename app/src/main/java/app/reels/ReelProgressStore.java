package app.reels;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonViewHelpers;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Progreso de visualización local, SharedPreferences con caché en memoria.
 */
public final class ReelProgressStore {
    public static final ReelProgressStore INSTANCE = new ReelProgressStore();

    public static SharedPreferences prefs;
    /**
     * The I/O dispatcher is limited to one thread, so jobs on this scope run one at a time in
     * launch order.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO().limitedParallelism(1)));
    public static volatile List cache;
    public static volatile long loadedAt;
    /**
     * Released once by the first successful load; later loads never reach countDown because the
     * cache check returns first.
     */
    public static final CountDownLatch loadLatch = new CountDownLatch(1);

    /**
     * Convierte el JSON guardado en la lista de progreso, con 20 entradas como máximo.
     * Las entradas sin reel o sin id se descartan; un capítulo menor que 1 pasa a 1.
     */
    public static List parseProgress(String json) {
        List result = CollectionsKt.emptyList();
        if (json == null) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(json);
            ArrayList list = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                JSONObject entry = array.optJSONObject(index);
                ReelProgress progress = null;
                if (entry != null) {
                    JSONObject reelJson = entry.optJSONObject("reel");
                    String id;
                    Reel reel;
                    if (reelJson != null && (id = JsonViewHelpers.optStringOrNull(reelJson, "id")) != null) {
                        String title = JsonViewHelpers.optStringOrNull(reelJson, "title");
                        // A missing title is replaced with a fixed text so a Reel always has a
                        // title.
                        reel = new Reel(id, title == null ? "Sin t\u00edtulo" : title,
                                JsonViewHelpers.optStringOrNull(reelJson, "cover"), JsonViewHelpers.optStringOrNull(reelJson, "source"),
                                reelJson.optInt("episodes"));
                    } else {
                        reel = null;
                    }
                    if (reel != null) {
                        int chapter = entry.optInt("chapter", 1);
                        progress = new ReelProgress(reel, chapter < 1 ? 1 : chapter,
                                entry.optLong("positionMs"), entry.optLong("watchedAt"));
                    }
                }
                if (progress != null) {
                    list.add(progress);
                }
            }
            // Only the first 20 valid entries are kept, in stored order; dropped entries do not
            // count. Example: 25 entries, 3 without id, leaves the first 20 of 22.
            result = CollectionsKt.take(list, 20);
        } catch (JSONException e) {
            // JSON dañado: se devuelve la lista vacía.
        }
        return result;
    }

    /**
     * Devuelve la caché; si aún no está cargada, espera hasta 2 s a la carga inicial
     * y, si sigue sin estar, la carga aquí.
     */
    public final List<ReelProgress> getProgress() {
        try {
            List list = cache;
            if (list != null) return list;
            // Before prefs are set there is nothing to read, so the empty list is returned without
            // waiting.
            if (prefs == null) return CollectionsKt.emptyList();

            // The wait result is ignored: after 2000 ms the method goes on and loads the data
            // itself.
            loadLatch.await(2000L, TimeUnit.MILLISECONDS);

            List progress = ReelProgressStore.cache;
            return progress == null ? loadProgress() : progress;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Lee el progreso de disco una sola vez, lo deja en la caché y libera a quien
     * espera en getProgress().
     */
    public final List<ReelProgress> loadProgress() {
        List loaded = cache;
        if (loaded != null) return loaded;
        // Double-checked loading: the volatile cache is read again under the lock, so the disk is
        // parsed only once.
        synchronized (this) {
            List progress = ReelProgressStore.cache;
            if (progress != null) return progress;

            SharedPreferences preferences = prefs;
            if (preferences != null) {
                List parsed = parseProgress(preferences.getString("progress_v1", null));
                ReelProgressStore.cache = parsed;
                loadLatch.countDown();
                return parsed;
            }
            // Reached only when prefs are unset, and fails with the name "prefs".
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
    }

    // Relanza la excepción (también InterruptedException) sin envolverla.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Counts the saves of this process; the continue-watching row reloads when it has changed. */
    public static volatile long revision;
}
