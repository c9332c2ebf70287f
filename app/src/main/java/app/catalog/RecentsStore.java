package app.catalog;

import android.content.SharedPreferences;
import app.util.AppHelpers;

import app.util.JsonViewHelpers;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * On-device history of opened titles, most recent first, capped at 20 and persisted in preferences.
 */
public final class RecentsStore {

    /**
     * Preferences holding the persisted recents.
     */
    public static SharedPreferences prefs;

    /** In-memory recents mirror: parsed from prefs on first use, then replaced on every save. */
    public static volatile List items;

    /** Incremented on every save. */
    public static volatile long version;

    /**
     * Shared instance.
     */
    public static final RecentsStore instance = new RecentsStore();

    /** Scope running the preference writes one at a time on the IO dispatcher. */
    public static final CoroutineScope scope;

    /** Released once the recents have been read from prefs. */
    public static final CountDownLatch ready;

    static {
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        // Parallelism is limited to 1, so queued saves reach prefs in launch order and a newer
        // list is never overwritten by an older one.
        scope = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getIO().limitedParallelism(1)));
        // Counted down once, after the first read from prefs.
        ready = new CountDownLatch(1);
    }

    /**
     * Decode the persisted recents JSON into [RecentEntry] list (tolerant: a malformed/absent blob → empty).
     *
     * @param json The raw JSON (nullable).
     * @return The parsed list, newest-first as stored.
     */
    public static List parseRecents(String json) {
        // A null JSON string, or malformed JSON, yields an empty list.
        List list = EmptyList.INSTANCE;
        if (json == null) {
            return list;
        }
        try {
            Iterable entries = JsonViewHelpers.jsonObjects(new JSONArray(json));
            ArrayList parsed = new ArrayList<>();
            // Entries without an item, or whose item fails to parse, are skipped one by one rather
            // than dropping the whole list.
            for (JSONObject entryJson : (Iterable<JSONObject>) entries) {
                JSONObject itemJson = entryJson.optJSONObject("item");
                RecentEntry recentEntry = null;
                if (itemJson != null) {
                    CatalogItem item = AppHelpers.catalogItemFromJson(itemJson);
                    if (item != null) {
                        // A missing openedAt becomes 0.
                        recentEntry = new RecentEntry(item, entryJson.optLong("openedAt"));
                    }
                }
                if (recentEntry != null) {
                    parsed.add(recentEntry);
                }
            }
            list = parsed;
        } catch (JSONException e) {
            // keep the empty list
        }
        return list;
    }

    /**
     * Replaces the in-memory mirror, then persists the list asynchronously.
     */
    public static void saveRecents(List list) {
        // The mirror is updated before the write, so readers see the new list right away even if
        // the write has not finished.
        items = list;
        version++;
        // Launched on the single-threaded scope, which keeps the writes in order.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveRecentsJob(list, null));
    }

    /**
     * Moves the item to the front of the recents, dropping older entries for the same title.
     *
     * @param item The catalog item.
     */
    public final void addRecent(CatalogItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // openedAt is the current wall-clock time in milliseconds.
        List newest = CollectionsKt.listOf(new RecentEntry(item, System.currentTimeMillis()));
        Iterable recents = getRecents();

        ArrayList others = new ArrayList<>();

        for (Object entry : recents) {
            // Earlier entries with the same contentId are removed, so each title appears at most
            // once.
            if (!((RecentEntry) entry).item.contentId.equals(item.contentId)) {
                others.add(entry);
            }
        }

        // Example: with 20 entries and a new title, the oldest entry is dropped and 20 remain.
        saveRecents(CollectionsKt.take(CollectionsKt.plus(newest, others), 20));
    }

    /**
     * Returns the recents, waiting up to two seconds for a pending read before reading prefs itself.
     *
     * @return The recents list.
     */
    public final List getRecents() {
        try {
            List data = items;
            if (data != null) {
                return data;
            }
            if (prefs != null) {
                // Waits at most 2 s for another thread's load; if prefs is null, it goes straight
                // to loadRecents, which then throws.
                ready.await(2000L, TimeUnit.MILLISECONDS);
            }
            List afterWait = items;
            return afterWait == null ? loadRecents() : afterWait;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the recents from prefs once and stores them in the mirror.
     *
     * @return The recents list.
     */
    public final List loadRecents() {
        List data = items;
        if (data != null) {
            return data;
        }
        List underLock;
        // Double-checked so the prefs string is parsed only once.
        synchronized (this) {
            underLock = items;
            if (underLock == null) {
                SharedPreferences sharedPreferences = prefs;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                List loaded = items = parseRecents(sharedPreferences.getString("recents_v1", null));
                // Releases any getRecents calls waiting on the latch.
                ready.countDown();
                return loaded;
            }
        }
        return underLock;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
