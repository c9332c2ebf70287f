/*
 * Produces HTTP clients for lazy holders, chosen by variant. Variant 0 gives a default client and
 * 1 a new client with 15 second timeouts and the shared interceptor. Variants 2 and 3 start from
 * the shared client's builder and change only the read timeout. ImageLoaderProvider uses variant 3
 * as the image loader's call factory, and any other value returns Unit.
 */
package app.image;

import app.http.HttpClient;
import app.http.HttpClientBuilder;

import app.httputil.Durations;

import app.interceptors.RequestInterceptor;

import app.network.HttpClients;

import com.norromex.core.LtdzApp;
import com.norromex.ui.StageBackdropView;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds one of several HTTP clients, selected by [variant]; the last variant yields [Unit].
 */
public final class HttpClientFactory implements Function0 {

    public final int variant;

    public HttpClientFactory(int variant) {
        this.variant = variant;
    }

    /**
     * Creates the value selected by [variant].
     *
     * @return An [HttpClient], or [Unit] for the last variant.
     */
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new HttpClient(new HttpClientBuilder());
            case 1:
                {
                    // Fresh client with 15 second timeouts and the shared interceptor.
                    HttpClientBuilder builder = new HttpClientBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    Intrinsics.checkNotNullParameter(unit, "unit");
                    // Connect and write timeouts are set in milliseconds; the read timeout goes
                    // through its setter with the same 15 seconds.
                    builder.connectTimeout = Durations.toMillis(15L, unit);
                    builder.writeTimeout = Durations.toMillis(15L, unit);
                    builder.readTimeout(15L, unit);
                    RequestInterceptor interceptor = new RequestInterceptor(HttpClients.interceptorConfig);
                    builder.interceptors.add(interceptor);
                    return new HttpClient(builder);
                }
            case 2:
                {
                    // Starts from the shared client's builder so its other settings carry over;
                    // only the read timeout is replaced.
                    HttpClientBuilder copy = ((HttpClient) HttpClients.shared.getValue()).newBuilder();
                    // A read timeout of 0 seconds is passed here, against 30 in variant 3.
                    copy.readTimeout(0L, TimeUnit.SECONDS);
                    return new HttpClient(copy);
                }
            case 3:
                {
                    int appState = LtdzApp.initState;
                    HttpClientBuilder copy = ((HttpClient) HttpClients.shared.getValue()).newBuilder();
                    // 30 second read timeout for the image loader built in ImageLoaderProvider.
                    copy.readTimeout(30L, TimeUnit.SECONDS);
                    return new HttpClient(copy);
                }
            default:
                {
                    int viewState = StageBackdropView.viewState;
                    return Unit.INSTANCE;
                }
        }
    }
}
