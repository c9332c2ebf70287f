/*
 * One coroutine body class that runs one of five loads chosen by kind: root columns cached for 30
 * minutes, the recents store, the playback configuration, reel progress, or an update check.
 * invoke and create rebuild the instance with the same kind and map any value outside 0 to 3 to 4;
 * invokeSuspend then switches on kind to do the work. Each result goes back to the caller except
 * for the two store loads, which return Unit. The update check also publishes its outcome to
 * Updater.state.
 */
package app.catalog;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CancellationException;

import org.json.JSONObject;

import app.helpers.StreamUrls;
import app.net.HttpClients;
import app.util.JsonViewHelpers;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import streams.PlaybackConfig;
import streams.RangerConfig;
import streams.SlbConfig;
import app.update.AppRelease;
import app.update.Available;
import app.update.CheckFailed;
import app.update.UpToDate;
import app.update.Updater;
import app.reels.ReelProgressStore;

public final class LoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0: columns, 1: recents, 2: playback config, 3: reel progress, other: update check.
    public final int kind;

    public LoadTask(int kind, Continuation continuation) {
        super(2, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Kinds 1 and 3 discard the body's return value and hand back Unit; the other kinds return
        // what invokeSuspend produced.
        switch (this.kind) {
            case 0: {
                return new LoadTask(0, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                new LoadTask(1, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 2: {
                return new LoadTask(2, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
            }
            case 3: {
                new LoadTask(3, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            default: {
                return new LoadTask(4, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (this.kind) {
            case 0:
                return new LoadTask(0, completion);
            case 1:
                return new LoadTask(1, completion);
            case 2:
                return new LoadTask(2, completion);
            case 3:
                return new LoadTask(3, completion);
            default:
                return new LoadTask(4, completion);
        }
    }

    @Override
    public final Object invokeSuspend(Object receiver) {
        try {
            switch (this.kind) {
                case 0:
                    ResultKt.throwOnFailure(receiver);
                    // Root columns live in one static CacheEntry rather than an LruCache, and each
                    // fetch replaces it whole.
                    CacheEntry cachedColumns = ContentRepository.cachedRootColumns;
                    if (cachedColumns != null) {
                        // 1800000 ms is 30 minutes.
                        CacheEntry entry = cachedColumns.isFresh(1800000) ? cachedColumns : null;
                        if (entry != null) {
                            return entry.value;
                        }
                    }
                    String body = HttpClients.get("/columns");
                    Iterable columnObjects = JsonViewHelpers.jsonObjects(new JSONObject(body).optJSONArray("columns"));
                    ArrayList columns = new ArrayList(CollectionsKt.collectionSizeOrDefault(columnObjects, 10));
                    for (JSONObject columnJson : (Iterable<JSONObject>) columnObjects) {
                        int id = columnJson.optInt("id");
                        String name = columnJson.optString("name");
                        String code = JsonViewHelpers.optStringOrNull(columnJson, "code");
                        String kind = JsonViewHelpers.optStringOrNull(columnJson, "kind");
                        // Columns without a free flag count as not free.
                        boolean free = columnJson.optBoolean("free", false);
                        JSONObject posterJson = columnJson.optJSONObject("poster");
                        Poster poster = null;
                        // A poster is built only when the poster object has a url; its kind and
                        // size may stay null.
                        if (posterJson != null) {
                            String url = JsonViewHelpers.optStringOrNull(posterJson, "url");
                            if (url != null) {
                                String posterKind = JsonViewHelpers.optStringOrNull(posterJson, "kind");
                                String size = JsonViewHelpers.optStringOrNull(posterJson, "size");
                                poster = new Poster(url, posterKind, size);
                            }
                        }
                        columns.add(new Column(id, name, code, kind, free, poster));
                    }
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    ContentRepository.cachedRootColumns = new CacheEntry(elapsedRealtime, columns);
                    return columns;
                case 1:
                    ResultKt.throwOnFailure(receiver);
                    RecentsStore.instance.loadRecents();
                    return Unit.INSTANCE;
                case 2:
                    ResultKt.throwOnFailure(receiver);
                    // The playback configuration is fetched on every call and is not cached here.
                    String configBody = HttpClients.get("/playback/config");
                    JSONObject configJson = new JSONObject(configBody);
                    // getJSONObject and getString throw JSONException when ranger, slb or a
                    // required ranger string is missing, and that failure propagates out of the
                    // task.
                    JSONObject rangerObj = configJson.getJSONObject("ranger");
                    JSONObject slbObj = configJson.getJSONObject("slb");
                    LinkedHashMap headers = new LinkedHashMap();
                    JSONObject headersObj = slbObj.optJSONObject("headers");
                    // Header entries with JSON null values are skipped and the rest become
                    // strings; LinkedHashMap keeps the order the keys are iterated in.
                    if (headersObj != null) {
                        Iterator<String> keys = headersObj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if (!headersObj.isNull(key)) {
                                headers.put(key, headersObj.get(key).toString());
                            }
                        }
                    }
                    // cipher, urlTemplate and playField fall back to the given defaults when
                    // absent; the other three ranger fields have no default.
                    RangerConfig rangerConfig = new RangerConfig(rangerObj.getString("v9KeyHex"), rangerObj.getString("ivHex"), rangerObj.getString("base64Alphabet"), rangerObj.optString("cipher", "aes-128-cbc"));
                    SlbConfig slb = new SlbConfig(headers, slbObj.optString("urlTemplate", "{cdn.addr}/slb/v9/vod?auth={encVodAuth}"), slbObj.optString("playField", "media_url"));
                    return new PlaybackConfig(rangerConfig, slb);
                case 3:
                    ResultKt.throwOnFailure(receiver);
                    ReelProgressStore.INSTANCE.loadProgress();
                    return Unit.INSTANCE;
                default:
                    ResultKt.throwOnFailure(receiver);
                    // Unlike the other kinds, this one catches its failures. Cancellation is
                    // rethrown so the coroutine still stops, and any other Exception is logged and
                    // reported as CheckFailed with a null result.
                    try {
                        String releaseBody = HttpClients.get("/app/version");
                        AppRelease release = StreamUrls.parseRelease(releaseBody);
                        // Releases with a version code of 400 or lower are ignored.
                        if (release != null) {
                            // A release with version code 400 becomes null and is reported as
                            // UpToDate; 401 is reported as Available and returned.
                            release = release.versionCode > 400 ? release : null;
                        }
                        // The outcome is published before returning, so observers of Updater.state
                        // see it even when the caller ignores the result.
                        Updater.state.setValue(release != null ? new Available(release) : UpToDate.INSTANCE);
                        return release;
                    } catch (CancellationException e) {
                        throw e;
                    } catch (Exception failure) {
                        Log.w("Updater", "update check failed", failure);
                        Updater.state.setValue(new CheckFailed());
                        return null;
                    }
            }
        } catch (Throwable throwable) {
            // Passes the original Throwable through, checked ones included, because the cast to T
            // is erased.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
