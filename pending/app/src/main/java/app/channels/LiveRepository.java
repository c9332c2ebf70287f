package app.channels;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;

import app.player.SetupContinuation;

import t3.C_2;

public abstract class LiveRepository {
    /**
     * Channel lists keyed by source name and shared by all loads. Reselecting a source removes its
     * entry.
     */
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();

    public static String encode(String value) throws UnsupportedEncodingException {
        // URLEncoder uses form encoding, so a space becomes "+".
        String encoded = URLEncoder.encode(value, "UTF-8");
        k3.h_2.d(encoded, "encode(...)");
        return encoded;
    }

    public static void requireValidSource(String source) {
        k3.h_2.e(source, "source");
        // Only these two sources exist. Any other value throws IllegalArgumentException.
        if (source.equals("global") || source.equals("flow")) {
        } else {
            throw new IllegalArgumentException("unknown live source: ".concat(source));
        }
    }

    public static Object loadStream(String source, String channelCode, SetupContinuation continuation) {
        A3.e dispatcher = C_2.a;
        return t3.u_2.u(A3.d_2.j_2, new StreamLoader(source, channelCode, null), continuation);
    }
}
