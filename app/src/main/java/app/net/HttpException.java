package app.net;

import java.io.IOException;

/** A non-2xx reply of the content API, with its HTTP status code. */
public final class HttpException extends IOException {
    public final int code;
    /**
     * statusCode always equals code.
     */
    public final int statusCode;
    public final String url;

    public HttpException(int code, String url, String message, Throwable cause) {
        // A null message gives text such as "HTTP 404 for " followed by the url.
        super(message != null ? message : "HTTP " + code + " for " + url, cause);
        this.code = code;
        this.statusCode = code;
        this.url = url;
    }
}
