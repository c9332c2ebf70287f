package app.rows;

import android.graphics.Bitmap;

import app.util.HashUtils;

import coil.size.Size;
import coil.transform.Transformation;

import kotlin.coroutines.Continuation;

/**
 * The key and level are both built from 3 and must change together.
 */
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
        int width = Math.max(1, input.getWidth() / level);
        int height = Math.max(1, input.getHeight() / level);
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
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < n; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            for (int i = 0; i < n; i++) {
                int from = Math.max(0, i - 24), to = Math.min(n - 1, i + 24), count = to - from + 1;
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int c = line[j];
                    a += c >>> 24; r += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
                }
                pixels[l * lineStep + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }
}
