package app.rows;

import app.common.HashUtils;

/**
 * The key and level are both built from 3 and must change together.
 */
public final class BlurSpec {
    public final int level = 3;
    public final String key = HashUtils.join("blur:24:", 3);
}
