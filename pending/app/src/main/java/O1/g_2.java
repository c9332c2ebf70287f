/*
 * Declares set, get and trimMemory over a_2 keys, Bitmap values and extras maps.
 */
package O1;

import android.graphics.Bitmap;

import java.util.Map;

public interface g_2 {

    void set(a_2 key, Bitmap bitmap, Map extras);

    b_2 get(a_2 key);

    void trimMemory(int level);
}
