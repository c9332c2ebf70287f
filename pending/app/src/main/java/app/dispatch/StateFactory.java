package app.dispatch;

import app.imageload.ImageResult;

import target.ImageTarget;

/**
 * Stateless singleton; all instances compare equal and share one hash code.
 */
public final class StateFactory {
    public static final StateFactory INSTANCE = new StateFactory();

    /**
     * Each call builds a new dispatcher bound to this host and result.
     */
    public final ActionDispatcher create(ImageTarget host, ImageResult event) {
        return new ActionDispatcher(host, event);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof StateFactory;
    }

    @Override
    public final int hashCode() {
        return StateFactory.class.hashCode();
    }
}
