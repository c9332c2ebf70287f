/*
 * Wraps an E_2 delegate whose MIME string the constructor picks from format (1 heif, 2 webp, any
 * other value avif). e() runs one of three header checks, also picked by format (0 avif, 1 heif,
 * any other value webp), and returns true only when two 4-byte values from the input both equal
 * its constants. h, k and l forward their arguments to the delegate whichever branch runs. a and
 * the private b, c and f have empty bodies.
 */
package O0;

import L0.E_2;
import L0.k_2;
import L0.o_2;
import L0.q_2;
import L0.s_2;

import java.io.EOFException;

import m0.p_2;

import o0.D_2;
import o0.e;
import o0.v_2;
import o0.z_2;

/**
 * Sniffs one image container by its header and hands extraction to an E_2 built for the matching
 * MIME type; format picks the container (0 avif, 1 heif, other webp).
 */
public final class a_2 implements o_2 {

    /**
     * Read by the constructor and by every switch; fixed after construction.
     */
    public final int format;
    /**
     * Created with 4 for each instance and reused by every e() call.
     */
    public final p_2 scratch;
    public final E_2 delegate;

    public a_2(final int format) {
        this.format = format;
        p_2 scratch;
        E_2 delegate;

        // Case 0 falls into default here, so format == 0 builds the avif delegate while e() checks for
        // the "avif" brand.
        switch (format) {
            case 1:
                scratch = new p_2(4);
                delegate = new E_2(-1, -1, "image/heif");
                break;
            case 2:
                scratch = new p_2(4);
                delegate = new E_2(-1, -1, "image/webp");
                break;
            default:
                scratch = new p_2(4);
                delegate = new E_2(-1, -1, "image/avif");
                break;
        }
        this.scratch = scratch;
        this.delegate = delegate;
    }

    @Override
    public final void a() {
    }

    private void b() {
    }

    private void c() {
    }

    private void f() {
    }

    @Override
    public final boolean e(final L0.p_2 input) {
        // Becomes true only after both comparisons match.
        boolean matches = false;
        switch (this.format) {
            // The avif and heif branches are identical except for the second constant.
            case 0: {
                // e() casts its input to k_2, so an L0.p_2 of any other type throws
                // ClassCastException.
                final k_2 reader = (k_2) input;
                // Called before the first l() call here, whereas the webp branch calls it only
                // between its two l() calls.
                reader.a(4, false);
                final p_2 buffer = this.scratch;
                buffer.D(4);
                reader.l(buffer.a, 0, 4, false);
                // box "ftyp" with brand "avif"
                if (buffer.w() == 1718909296L) {
                    buffer.D(4);
                    reader.l(buffer.a, 0, 4, false);
                    if (buffer.w() == 1635150182L) {
                        matches = true;
                    }
                    // The second comparison decides the result; a first mismatch returns false
                    // without the second l() call.
                    return matches;
                }
                return false;
            }
            case 1: {
                final k_2 reader = (k_2) input;
                reader.a(4, false);
                final p_2 buffer = this.scratch;
                buffer.D(4);
                reader.l(buffer.a, 0, 4, false);
                // box "ftyp" with brand "heic"
                if (buffer.w() == 1718909296L) {
                    buffer.D(4);
                    reader.l(buffer.a, 0, 4, false);
                    if (buffer.w() == 1751476579L) {
                        matches = true;
                    }
                    return matches;
                }
                return false;
            }
            // Reached for format 2 and for any value other than 0 or 1.
            default: {
                final p_2 buffer = this.scratch;
                buffer.D(4);
                final k_2 reader = (k_2) input;
                reader.l(buffer.a, 0, 4, false);
                // "RIFF", size skipped, then "WEBP"
                if (buffer.w() == 1380533830L) {
                    reader.a(4, false);
                    buffer.D(4);
                    reader.l(buffer.a, 0, 4, false);
                    if (buffer.w() == 1464156752L) {
                        matches = true;
                    }
                    return matches;
                }
                return false;
            }
        }
    }

    @Override
    public final void h(final long position, final long timeUs) {
        // Every branch makes the same delegate call, so format has no effect here.
        switch (this.format) {
            case 0:
                this.delegate.h(position, timeUs);
                return;
            case 1:
                this.delegate.h(position, timeUs);
                return;
            default:
                this.delegate.h(position, timeUs);
                return;
        }
    }

    @Override
    public final void k(final q_2 output) {
        switch (this.format) {
            case 0:
                this.delegate.k(output);
                return;
            case 1:
                this.delegate.k(output);
                return;
            default:
                this.delegate.k(output);
                return;
        }
    }

    @Override
    public final int l(final L0.p_2 input, final s_2 output) throws EOFException, D_2, o0.a_2, e, o0.s_2, v_2, z_2 {
        // Returns whatever the delegate returns and lets its exceptions pass through unchanged.
        switch (this.format) {
            case 0:
                return this.delegate.l(input, output);
            case 1:
                return this.delegate.l(input, output);
            default:
                return this.delegate.l(input, output);
        }
    }
}
