package app.update;

import app.catalog.MediaJsonMapper;
import app.catalog.RemoteTask;

import app.net.HttpClients;
import app.net.HttpException;

import android.content.Context;
import android.content.pm.PackageInstaller;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import t3.u_2;

import k3.h_2;

/**
 * Holds the update state and downloads a release's APK into a {@link PackageInstaller} session,
 * verifying it against the release's SHA-256 when one is given.
 */
public final class Updater {
	public static final y3.c_2 scope = u_2.a(Y2.i.W(u_2.b(), A3.d_2.j_2));

	public static final w3.h_2 state = new w3.h_2(Idle.INSTANCE);

	public static final u1.g_2 stateFlow = new u1.g_2(state);

    public static final w3.d_2 eventChannel = new w3.d_2(0, 1, v3.a_2.SUSPEND);

    // Same instance as eventChannel.
    public static final w3.d_2 eventFlow = eventChannel;

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
public static void startUpdate(final Context context, final AppRelease release)
    {
        h_2.e(context, "context");
        h_2.e(release, "release");

        final w3.h_2 state = Updater.state;

        if (state.g() instanceof Downloading) {
            return;
        }

        final Context applicationContext = context.getApplicationContext();
        state.h(new Downloading(release, null));
        final UpdateContinuation updateContinuation = new UpdateContinuation(applicationContext, release, null);
        u_2.n(scope, null, null, updateContinuation, 3);
    }

    public static Object runCheck(final c3.h_2 continuation)
     {
        final w3.h_2 state = Updater.state;

        if (state.g() instanceof Downloading) {
            return null;
        }

        state.h(Checking.INSTANCE);
        final RemoteTask remoteTask = new RemoteTask(4, null);
        return u_2.c(scope, remoteTask).U(continuation);
    }

    public static final void install(final Context context, final AppRelease release) throws IOException, NoSuchAlgorithmException
{
        try {
            final C3.w_2 httpRequestBuilder = new C3.w_2(0);
            httpRequestBuilder.h(release.apkUrl);
            httpRequestBuilder.f("X-API-Key", "ImNotAnApiKey");

            final C3.x_2 httpRequest = httpRequestBuilder.d();
            final C3.A_2 httpResponse = ((C3.u_2) HttpClients.client.getValue()).b(httpRequest).f();
            Throwable responseError = null;
            try {
                final String apkUrl = release.apkUrl;
                if (!httpResponse.d()) {
                    throw new HttpException(httpResponse.k, apkUrl, null, null);
                }

                final C3.C_2 body = httpResponse.n;

                if (body == null) {
                    throw new IOException("GET " + apkUrl + " -> empty body");
                }

                final long contentLength = body.d();

                PackageInstaller installer = context.getPackageManager().getPackageInstaller();
                h_2.d(installer, "getPackageInstaller(...)");

                final PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(1);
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
                        OutputStream out = session.openWrite("base.apk", 0L, contentLength);
                        Throwable outError = null;
                        try {
                            InputStream in = body.j().s();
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
                                        percent = (int) (100L * totalRead / contentLength);
                                    } else {
                                        percent = null;
                                    }
                                    if (percent != null && percent.intValue() != lastEmitted) {
                                        lastEmitted = percent;
                                        state.h(new Downloading(release, percent));
                                    }
                                }
                            } catch (Throwable t) {
                                inError = t;
                                throw t;
                            } finally {
                                Y2.b_2.f(in, inError);
                            }
                            session.fsync(out);
                        } catch (Throwable t) {
                            outError = t;
                            throw t;
                        } finally {
                            Y2.b_2.f(out, outError);
                        }

                        String sha = release.sha256;
                        if (sha != null) {
                            byte[] digest = messageDigest.digest();
                            h_2.d(digest, "digest(...)");
                            if (!Y2.h_2.u0(digest, new MediaJsonMapper(6)).equals(sha)) {
                                throw new UpdateException("APK checksum mismatch");
                            }
                        }

                        session.commit(android.support.v4.media.session.b_2.a0(context, sessionId));
                    } catch (Exception e) {
                        session.abandon();
                        throw e;
                    }
                } catch (Throwable t) {
                    sessionError = t;
                    throw t;
                } finally {
                    Y2.b_2.f(session, sessionError);
                }
            } catch (Throwable t) {
                responseError = t;
                throw t;
            } finally {
                Y2.b_2.f(httpResponse, responseError);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
}
