package app.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The app's shared OkHttp client and the GET of a path under the content API's base URL. */
public final class HttpClients {
    /** The host the code names; {@code app.settings.SettingsStore} keeps the setting. */
    public static final String DEFAULT_BASE_URL = "https://api.service.example";

    /**
     * volatile, so a base URL set on one thread is seen by requests on others.
     */
    public static volatile String baseUrl = DEFAULT_BASE_URL;

    /**
     * Built on first getValue; 15 s to connect, 20 s between reads.
     */
    public static final Lazy<OkHttpClient> client = LazyKt.lazy(() -> new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build());

    /**
     * The same Lazy as client, so both names yield one OkHttpClient.
     */
    public static final Lazy<OkHttpClient> shared = client;

    private HttpClients() {
    }

    /** GETs {@code baseUrl + path} and returns the body; a non-2xx reply throws {@link HttpException}. */
    public static String get(String path) throws IOException {
        // path is appended as is, so it must begin with a slash unless baseUrl ends with one.
        String url = baseUrl + path;
        // try-with-resources closes the response on every exit, the throws included.
        try (Response response = client.getValue().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), url, null, null);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty body for " + url);
            }
            // Reads the whole body into memory.
            return body.string();
        }
    }
}
