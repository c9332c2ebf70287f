package O1;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Cache contract: store, look up and trim by level.
 */
public interface g_2 {

    void a(a_2 key, Bitmap bitmap, Map extras);

    b_2 b(a_2 key);

    void s(int level);
}
