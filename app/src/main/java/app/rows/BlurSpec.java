/*
 * Coil transformation that shrinks an image to a third of its size and blurs it with two
 * box-average passes, rows then columns, over the smaller copy; the fixed cache key lets Coil
 * cache the blurred result apart from the plain image.
 */
package app.rows;

import android.graphics.Bitmap;

import app.util.HashUtils;

import coil.size.Size;
import coil.transform.Transformation;

import kotlin.coroutines.Continuation;

public final class BlurSpec implements Transformation {
    public final int level = 3;
    public final String key = HashUtils.join("blur:24:", 3);

    @Override
    public String getCacheKey() {
        return key;
    }

    /** Scales the image down by level, then blurs it with a box of radius 24, across then down. */
    @Override
    public Object transform(Bitmap input, Size size, Continuation<? super Bitmap> continuation) {
        // Each side is divided by level but kept at least 1, so a 2x2 input still yields a 1x1
        // bitmap; a 300x200 input becomes 100x66.
        int width = Math.max(1, input.getWidth() / level);
        int height = Math.max(1, input.getHeight() / level);
        // The copy is a mutable ARGB_8888 bitmap, which the setPixels call below needs.
        Bitmap out = Bitmap.createScaledBitmap(input, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, width, height, 1, width);
        blur(pixels, height, width, width, 1);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** One box pass over lines of length n (step apart), lines lines (lineStep apart). */
    private static void blur(int[] pixels, int n, int lines, int step, int lineStep) {
        int[] line = new int[n];
        for (int lineIndex = 0; lineIndex < lines; lineIndex++) {
            for (int i = 0; i < n; i++) {
                // Each line is copied out first, so every average reads unblurred values even
                // while the same line is being overwritten.
                line[i] = pixels[lineIndex * lineStep + i * step];
            }
            for (int i = 0; i < n; i++) {
                int from = Math.max(0, i - 24), to = Math.min(n - 1, i + 24), count = to - from + 1;
                int alpha = 0, red = 0, green = 0, blue = 0;
                for (int j = from; j <= to; j++) {
                    int pixel = line[j];
                    alpha += pixel >>> 24; red += (pixel >> 16) & 255; green += (pixel >> 8) & 255; blue += pixel & 255;
                }
                pixels[lineIndex * lineStep + i * step] = (alpha / count) << 24 | (red / count) << 16 | (green / count) << 8 | blue / count;
            }
        }
    }
}
