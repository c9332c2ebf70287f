/*
 * Data reaches sink by three paths: a() forwards the count that bufferField.a() gives, flush
 * forwards the whole size i and then flushes sink, and close forwards the whole size and then
 * closes sink. Only close changes state, by setting closed, while b() and toString expose or name
 * the wrapped sink.
 */
package okio;

import P3.C_2;
import P3.F_2;
import P3.J_2;
import P3.h_2;
import P3.i;

import java.nio.ByteBuffer;

/**
 * Buffered sink over sink: writes collect in its bufferField, and closed records a close. Every write throws
 * IllegalStateException once closed, then calls a().
 */
public final class RealBufferedSink implements i {
    /**
     * Set only by close and never reset, so a closed sink stays closed.
     */
    public boolean closed;
    public final F_2 sink;
    public final h_2 bufferField;

    public RealBufferedSink(F_2 sink) {
        k3.h_2.e(sink, "sink");
        this.sink = sink;
        bufferField = new h_2();
    }

    /**
     * Returns this for chaining; when the reported count is zero nothing reaches sink.
     */
    public final i a() {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        h_2 buffer = bufferField;
        long byteCount = buffer.a();
        if (byteCount > 0L) {
            sink.f(buffer, byteCount);
        }
        return this;
    }

    @Override
    public final J_2 b() {
        return sink.b();
    }

    @Override
    public final void close() {
        // Both the final write and sink.close() are attempted; if both fail, the write error is
        // the one rethrown and the close error is dropped.
        try {
            F_2 sink = this.sink;
            if (!closed) {
                Throwable error;
                try {
                    h_2 buffer = bufferField;
                    long size = buffer.i;
                    if (size > 0L) {
                        sink.f(buffer, size);
                    }
                    error = null;
                } catch (Throwable e) {
                    error = e;
                }
                try {
                    sink.close();
                } catch (Throwable e) {
                    if (error == null) {
                        error = e;
                    }
                }
                // closed is set before rethrowing, so a failed close is not retried and later writes
                // throw.
                closed = true;
                if (error != null) {
                    throw error;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the stored Throwable unchanged, checked or not, without close
            // declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes value as decimal ASCII text, then calls a(); for -305 the width is 3 plus 1 for the
     * sign, the digits 5, 0, 3 fill positions c+3 down to c+1, and 45 ('-') goes at c.
     */
    public final i d(long value) {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        h_2 buffer = bufferField;
        buffer.getClass();
        if (value != 0L) {
            int width = 1;
            int negative;
            if (value < 0L) {
                value = -value;
                // Negating Long.MIN_VALUE overflows, so it is written as text.
                if (value < 0L) {
                    buffer.L("-9223372036854775808");
                    a();
                    return this;
                }
                negative = 1;
            } else {
                negative = 0;
            }
            // Count the decimal digits.
            if (value < 100000000L) {
                if (value < 10000L) {
                    if (value < 100L) {
                        if (value >= 10L) {
                            width = 2;
                        }
                    } else if (value < 1000L) {
                        width = 3;
                    } else {
                        width = 4;
                    }
                } else if (value < 1000000L) {
                    if (value < 100000L) {
                        width = 5;
                    } else {
                        width = 6;
                    }
                } else if (value < 10000000L) {
                    width = 7;
                } else {
                    width = 8;
                }
            } else if (value < 1000000000000L) {
                if (value < 10000000000L) {
                    if (value < 1000000000L) {
                        width = 9;
                    } else {
                        width = 10;
                    }
                } else if (value < 100000000000L) {
                    width = 11;
                } else {
                    width = 12;
                }
            } else if (value < 1000000000000000L) {
                if (value < 10000000000000L) {
                    width = 13;
                } else if (value < 100000000000000L) {
                    width = 14;
                } else {
                    width = 15;
                }
            } else if (value < 100000000000000000L) {
                if (value < 10000000000000000L) {
                    width = 16;
                } else {
                    width = 17;
                }
            } else if (value < 1000000000000000000L) {
                width = 18;
            } else {
                width = 19;
            }
            if (negative != 0) {
                width++;
            }
            // The segment returned by buffer.D(width) is filled in place from its offset c, and
            // afterwards c and buffer.i are both advanced by width so segment and buffer size stay
            // in step.
            C_2 segment = buffer.D(width);
            int pos = segment.c + width;
            byte[] data;
            // Digits are written from the end backwards.
            while (true) {
                data = segment.a;
                if (value == 0L) {
                    break;
                }
                long ten = 10;
                int digit = (int) (value % ten);
                pos--;
                // Each digit indexes the byte table Q3.a_2.a.
                data[pos] = Q3.a_2.a[digit];
                value /= ten;
            }
            if (negative != 0) {
                pos--;
                data[pos] = 45;
            }
            segment.c += width;
            buffer.i += (long) width;
        } else {
            // Zero skips the digit loop and writes the single byte 48 ('0').
            buffer.H(48);
        }
        a();
        return this;
    }

    @Override
    public final void f(h_2 source, long byteCount) {
        k3.h_2.e(source, "source");
        if (closed) {
            throw new IllegalStateException("closed");
        }
        bufferField.f(source, byteCount);
        a();
    }

    @Override
    public final void flush() {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        h_2 buffer = bufferField;
        long size = buffer.i;
        F_2 sink = this.sink;
        if (size > 0L) {
            sink.f(buffer, size);
        }
        // sink.flush() runs even when nothing was buffered.
        sink.flush();
    }

    public final i h(int value) {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        bufferField.J(value);
        a();
        return this;
    }

    @Override
    public final boolean isOpen() {
        return !closed;
    }

    @Override
    public final i m(String string) {
        k3.h_2.e(string, "string");
        if (closed) {
            throw new IllegalStateException("closed");
        }
        bufferField.L(string);
        a();
        return this;
    }

    @Override
    public final i q(int value) {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        bufferField.H(value);
        a();
        return this;
    }

    @Override
    public final String toString() {
        return "buffer(" + sink + ")";
    }

    @Override
    public final int write(ByteBuffer source) {
        k3.h_2.e(source, "source");
        if (closed) {
            throw new IllegalStateException("closed");
        }
        // The returned count is what bufferField.write accepted from source, taken before a()
        // forwards anything.
        int written = bufferField.write(source);
        a();
        return written;
    }

    /**
     * The unchecked cast lets any Throwable escape without a throws clause; the RuntimeException
     * return type lets callers write throw sneakyThrow(...) so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
