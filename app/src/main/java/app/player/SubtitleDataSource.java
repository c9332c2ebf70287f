/*
 * Implements DataSource by doing the whole download inside open(). A blocking OkHttp call fetches
 * the body, the bytes are decoded to text and re-encoded as UTF-8, and a ByteArrayDataSource over
 * the result becomes the delegate. read() and getUri() go through that delegate and close()
 * releases it, so calls must come in the order open, read, close. Transfer listeners are kept in a
 * list and added to each new delegate.
 */
package app.player;

import android.net.Uri;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Entrega a legenda ao Media3 em UTF-8: baixa pelo OkHttp, remove o BOM e, se o
 * conteúdo não for UTF-8 válido, decodifica como windows-1252. O resultado é
 * servido da memória.
 */
public final class SubtitleDataSource implements DataSource {

    /**
     * Set by open and cleared by close; null means nothing is open.
     */
    public ByteArrayDataSource delegate;
    public final OkHttpClient client;
    /**
     * Listeners added after open reach only the delegate of the next open.
     */
    public final ArrayList listeners;

    public SubtitleDataSource(OkHttpClient client) {
        Intrinsics.checkNotNullParameter(client, "client");
        this.client = client;
        this.listeners = new ArrayList<>(2);
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {

        Intrinsics.checkNotNullParameter(transferListener, "transferListener");
        this.listeners.add(transferListener);
    }

    @Override
    public final void close() {

        ByteArrayDataSource current = this.delegate;
        if (current != null) {
            current.close();
        }
        this.delegate = null;
    }

    /**
     * Null before open and after close; otherwise the delegate's uri.
     */
    @Override
    public final Uri getUri() {

        ByteArrayDataSource current = this.delegate;
        return current != null ? current.getUri() : null;
    }

    /**
     * Always empty, even after a successful response; the HTTP headers are not kept.
     */
    @Override
    public final Map getResponseHeaders() {
        return kotlin.collections.MapsKt.emptyMap();
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {

        Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
        Request.Builder builder = new Request.Builder();
        // Only uri and httpRequestHeaders shape the HTTP request; position and length are applied
        // later to the in-memory bytes by the delegate's open.
        String url = dataSpec.uri.toString();
        Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
        builder.url(url);
        Map requestHeaders = dataSpec.httpRequestHeaders;
        Intrinsics.checkNotNullExpressionValue(requestHeaders, "httpRequestHeaders");
        for (Map.Entry entry : (Set<Map.Entry>) requestHeaders.entrySet()) {
            Object name = entry.getKey();
            Intrinsics.checkNotNullExpressionValue(name, "component1(...)");
            Object value = entry.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "component2(...)");
            builder.header((String) name, (String) value);
        }
        Request httpRequest = builder.build();
        // Blocks the calling thread until the response arrives; network failures come out as
        // IOException.
        Response httpResponse = this.client.newCall(httpRequest).execute();
        int offset;
        byte[] bytes;
        try {
            if (!httpResponse.isSuccessful()) {
                // Any non-2xx code fails open; the catch block still closes the response.
                throw new IOException("Subt\u00edtulos: HTTP " + httpResponse.code());
            }
            ResponseBody responseBody = httpResponse.body();
            offset = 0;
            // A missing body becomes zero bytes, which end up as an empty subtitle.
            bytes = responseBody == null ? new byte[0] : responseBody.bytes();
        } catch (Throwable thrown) {
            try {
                throw thrown;
            } finally {
                kotlin.io.CloseableKt.closeFinally(httpResponse, thrown);
            }
        }
        // Closes the response on the success path once the body has been read in full.
        kotlin.io.CloseableKt.closeFinally(httpResponse, null);

        // pula o BOM UTF-8
        if (bytes.length >= 3 && bytes[0] == -17 && bytes[1] == -69 && bytes[2] == -65) {
            offset = 3;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, offset, bytes.length - offset);
        String text;
        try {
            CharsetDecoder charsetDecoder = kotlin.text.Charsets.UTF_8.newDecoder();
            // REPORT makes invalid bytes throw instead of being replaced, which is what sends
            // decoding to the fallback.
            CodingErrorAction codingErrorAction = CodingErrorAction.REPORT;
            text = charsetDecoder.onMalformedInput(codingErrorAction).onUnmappableCharacter(codingErrorAction)
                    .decode(byteBuffer).toString();
        } catch (CharacterCodingException notUtf8) {
            Charset charset = Charset.forName("windows-1252");
            Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
            // Decodes the same range after the BOM. Example: a lone 0xE9 byte is invalid UTF-8,
            // becomes é here and is re-encoded as two UTF-8 bytes.
            text = new String(bytes, offset, bytes.length - offset, charset);
        }
        // The length can differ from the download, so open returns the length the delegate reports
        // for these re-encoded bytes.
        byte[] data = text.getBytes(kotlin.text.Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(data, "getBytes(...)");
        ByteArrayDataSource byteSource = new ByteArrayDataSource(data);
        for (TransferListener listener : (ArrayList<TransferListener>) this.listeners) {
            byteSource.addTransferListener(listener);
        }
        this.delegate = byteSource;
        return byteSource.open(dataSpec);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) {

        Intrinsics.checkNotNullParameter(buffer, "buffer");
        ByteArrayDataSource current = this.delegate;
        // read() before open() or after close() fails here.
        if (current == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return current.read(buffer, offset, length);
    }
}
