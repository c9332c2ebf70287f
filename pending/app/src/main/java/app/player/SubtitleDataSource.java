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

/**
 * Entrega a legenda ao Media3 em UTF-8: baixa pelo OkHttp, remove o BOM e, se o
 * conteúdo não for UTF-8 válido, decodifica como windows-1252. O resultado é
 * servido da memória.
 */
public final class SubtitleDataSource implements o0.i {

    public o0.d_2 delegate;
    public final C3.u_2 client;
    /**
     * Listeners are kept so they can be attached to each new in-memory source on every open.
     */
    public final ArrayList listeners;

    public SubtitleDataSource(C3.u_2 client) {
        k3.h_2.e(client, "client");
        this.client = client;
        this.listeners = new ArrayList<>(2);
    }

    @Override
    public final void c(o0.C_2 transferListener) {

        k3.h_2.e(transferListener, "transferListener");
        this.listeners.add(transferListener);
    }

    @Override
    public final void close() {

        o0.d_2 current = this.delegate;
        if (current != null) {
            current.close();
        }
        this.delegate = null;
    }

    @Override
    public final Uri k() {

        o0.d_2 current = this.delegate;
        return current != null ? current.m : null;
    }

    @Override
    public final Map s() {
        // Reports no response headers, since data is served from memory.
        return Y2.t_2.h;
    }

    @Override
    public final long t(o0.m_2 dataSpec) throws IOException {

        k3.h_2.e(dataSpec, "dataSpec");
        C3.w_2 builder = new C3.w_2(0);
        String url = dataSpec.a.toString();
        k3.h_2.d(url, "toString(...)");
        builder.h(url);
        Map requestHeaders = dataSpec.d;
        k3.h_2.d(requestHeaders, "httpRequestHeaders");
        for (Map.Entry entry : (Set<Map.Entry>) requestHeaders.entrySet()) {
            Object name = entry.getKey();
            k3.h_2.d(name, "component1(...)");
            Object value = entry.getValue();
            k3.h_2.d(value, "component2(...)");
            builder.f((String) name, (String) value);
        }
        C3.x_2 httpRequest = builder.d();
        C3.A_2 httpResponse = this.client.b(httpRequest).f();
        int offset;
        byte[] bytes;
        try {
            // A non-2xx status throws and closes the response through the finally.
            if (!httpResponse.d()) {
                throw new IOException("Subt\u00edtulos: HTTP " + httpResponse.k);
            }
            C3.C_2 responseBody = httpResponse.n;
            offset = 0;
            // A missing body counts as an empty subtitle, not as an error.
            bytes = responseBody == null ? new byte[0] : responseBody.a();
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                Y2.b_2.f(httpResponse, th);
            }
        }
        Y2.b_2.f(httpResponse, null);

        // pula o BOM UTF-8
        if (bytes.length >= 3 && bytes[0] == -17 && bytes[1] == -69 && bytes[2] == -65) {
            offset = 3;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, offset, bytes.length - offset);
        String text;
        try {
            CharsetDecoder charsetDecoder = s3.a_2.a.newDecoder();
            CodingErrorAction codingErrorAction = CodingErrorAction.REPORT;
            // REPORT makes bad UTF-8 throw, which is what triggers the windows-1252 fallback; the
            // default would quietly replace it.
            text = charsetDecoder.onMalformedInput(codingErrorAction).onUnmappableCharacter(codingErrorAction)
                    .decode(byteBuffer).toString();
        } catch (CharacterCodingException cve) {
            Charset charset = Charset.forName("windows-1252");
            k3.h_2.d(charset, "forName(...)");
            // windows-1252 maps every byte, so this fallback never fails.
            text = new String(bytes, offset, bytes.length - offset, charset);
        }
        byte[] data = text.getBytes(s3.a_2.a);
        k3.h_2.d(data, "getBytes(...)");
        o0.d_2 byteSource = new o0.d_2(data);
        for (o0.C_2 listener : (ArrayList<o0.C_2>) this.listeners) {
            byteSource.c(listener);
        }
        this.delegate = byteSource;
        // Opening is delegated, so the range in dataSpec applies to the re-encoded bytes.
        return byteSource.t(dataSpec);
    }

    @Override
    public final int w(byte[] buffer, int offset, int length) {

        k3.h_2.e(buffer, "buffer");
        o0.d_2 current = this.delegate;
        // w() before t() or after close() fails here.
        if (current == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return current.w(buffer, offset, length);
    }
}
