/*
 * Owns the process-wide update state and drives both update flows, each of which refuses to start
 * while a download is in progress. startUpdate sets Downloading and launches UpdateContinuation,
 * which calls install on the IO-bound scope. install streams the APK over HTTP into a
 * PackageInstaller session, publishing progress to state as bytes arrive, verifies the digest and
 * commits; UpdateContinuation then records the outcome in state and eventChannel, which observers
 * read through stateFlow and eventFlow.
 */
package app.update;

import app.catalog.MediaJsonMapper;
import app.catalog.LoadTask;

import app.net.HttpClients;
import app.net.HttpException;

import android.content.Context;
import android.content.pm.PackageInstaller;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.io.CloseableKt;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds the update state and downloads a release's APK into a {@link PackageInstaller} session,
 * verifying it against the release's SHA-256 when one is given.
 */
public final class Updater {
	/**
	 * A SupervisorJob keeps one failed child coroutine from cancelling the scope or its other
	 * children; the IO dispatcher suits the blocking network and file work in install.
	 */
	public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

	public static final MutableStateFlow<UpdateState> state = StateFlowKt.MutableStateFlow(Idle.INSTANCE);

	/**
	 * Read-only view of state for observers.
	 */
	public static final StateFlow<UpdateState> stateFlow = FlowKt.asStateFlow(state);

    /**
     * No replay and one extra buffer slot: an event emitted while subscribers are busy is held,
     * but late subscribers never see past events.
     */
    public static final MutableSharedFlow<Integer> eventChannel = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.SUSPEND);

    // Same instance as eventChannel.
    public static final MutableSharedFlow<Integer> eventFlow = eventChannel;

    /**
     * Erasure makes the cast a no-op, so this rethrows any Throwable, checked or not, without
     * wrapping; the return type lets callers write throw sneakyThrow(t) so the compiler sees the
     * path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
public static void startUpdate(final Context context, final AppRelease release)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(release, "release");

        final MutableStateFlow<UpdateState> state = Updater.state;

        // Ignores a second request while a download runs, so two sessions are not written at once.
        if (state.getValue() instanceof Downloading) {
            return;
        }

        // Keeps the application context, since the coroutine can outlive the caller's context.
        final Context applicationContext = context.getApplicationContext();
        // Downloading is set before launch, with unknown percent, so a call made right after this
        // one already hits the guard.
        state.setValue(new Downloading(release, null));
        final UpdateContinuation updateContinuation = new UpdateContinuation(applicationContext, release, null);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, updateContinuation);
    }

    public static Object runCheck(final Continuation continuation)
     {
        final MutableStateFlow<UpdateState> state = Updater.state;

        // Returns null without checking while a download runs; otherwise sets Checking and waits
        // on a LoadTask run in scope, returning its result or the coroutine suspension marker.
        if (state.getValue() instanceof Downloading) {
            return null;
        }

        state.setValue(Checking.INSTANCE);
        final LoadTask checkTask = new LoadTask(4, null);
        return BuildersKt.async(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, checkTask).await(continuation);
    }

    public static final void install(final Context context, final AppRelease release) throws IOException, NoSuchAlgorithmException
{
        try {
            final Request.Builder httpRequestBuilder = new Request.Builder();
            httpRequestBuilder.url(release.apkUrl);
            httpRequestBuilder.header("X-API-Key", "ImNotAnApiKey");

            final Request httpRequest = httpRequestBuilder.build();
            // Synchronous call; the response is closed by the matching finally whatever happens
            // below.
            final Response httpResponse = HttpClients.client.getValue().newCall(httpRequest).execute();
            Throwable responseError = null;
            try {
                final String apkUrl = release.apkUrl;
                if (!httpResponse.isSuccessful()) {
                    throw new HttpException(httpResponse.code(), apkUrl, null, null);
                }

                final ResponseBody body = httpResponse.body();

                if (body == null) {
                    throw new IOException("GET " + apkUrl + " -> empty body");
                }

                // OkHttp reports -1 when the length is unknown; only a positive value is given to
                // the session as its size and used for percentages.
                final long contentLength = body.contentLength();

                PackageInstaller installer = context.getPackageManager().getPackageInstaller();
                Intrinsics.checkNotNullExpressionValue(installer, "getPackageInstaller(...)");

                final PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                sessionParams.setAppPackageName(context.getPackageName());

                if (contentLength > 0L) {
                    sessionParams.setSize(contentLength);
                }

                int sessionId = installer.createSession(sessionParams);

                final PackageInstaller.Session session = installer.openSession(sessionId);
                Throwable sessionError = null;
                try {
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                        // Streams into one entry named base.apk, passing contentLength as the
                        // expected length, -1 when unknown.
                        OutputStream out = session.openWrite("base.apk", 0L, contentLength);
                        Throwable outError = null;
                        try {
                            InputStream in = body.source().inputStream();
                            Throwable inError = null;
                            try {
                                byte[] buf = new byte[65536];
                                int lastEmitted = -1;
                                long totalRead = 0L;
                                while (true) {
                                    int read = in.read(buf);
                                    if (read < 0) {
                                        break;
                                    }
                                    out.write(buf, 0, read);
                                    messageDigest.update(buf, 0, read);
                                    totalRead += (long) read;
                                    Integer percent;
                                    if (contentLength > 0L) {
                                        // Multiplying before dividing keeps whole-percent
                                        // precision and long arithmetic avoids overflow: 2,500,000
                                        // of 10,000,000 bytes gives 25.
                                        percent = (int) (100L * totalRead / contentLength);
                                    } else {
                                        percent = null;
                                    }
                                    // State changes only when the whole percent moves, not on
                                    // every 64 KiB chunk.
                                    if (percent != null && percent.intValue() != lastEmitted) {
                                        lastEmitted = percent;
                                        state.setValue(new Downloading(release, percent));
                                    }
                                }
                            } catch (Throwable t) {
                                inError = t;
                                throw t;
                            } finally {
                                // closeFinally closes the stream and, if an error is already in
                                // flight, attaches any close failure to it as suppressed instead
                                // of replacing it.
                                CloseableKt.closeFinally(in, inError);
                            }
                            // Flushes the written bytes to storage while the stream is still open,
                            // before it is closed and the session committed.
                            session.fsync(out);
                        } catch (Throwable t) {
                            outError = t;
                            throw t;
                        } finally {
                            CloseableKt.closeFinally(out, outError);
                        }

                        String sha = release.sha256;
                        // Without sha256 there is no verification; otherwise the digest bytes are
                        // joined with no separator, each rendered by MediaJsonMapper, and must
                        // equal the string exactly.
                        if (sha != null) {
                            byte[] digest = messageDigest.digest();
                            Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                            if (!ArraysKt.joinToString(digest, "", "", "", -1, "...", new MediaJsonMapper(6)).equals(sha)) {
                                throw new UpdateException("APK checksum mismatch");
                            }
                        }

                        // Commits only after the checksum passes; the result goes to the
                        // IntentSender built by AppHelpers.installResultSender for this session
                        // id.
                        session.commit(app.util.AppHelpers.installResultSender(context, sessionId));
                    } catch (Exception e) {
                        // Any Exception after the session opened, including a checksum mismatch,
                        // discards the partly written session before rethrowing.
                        session.abandon();
                        throw e;
                    }
                } catch (Throwable t) {
                    sessionError = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(session, sessionError);
                }
            } catch (Throwable t) {
                responseError = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(httpResponse, responseError);
            }
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, so callers see HttpException,
            // UpdateException or the I/O error itself.
            throw sneakyThrow(t);
        }
    }
}
