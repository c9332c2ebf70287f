/*
 * A stateless factory reached through one shared INSTANCE that wraps an image target and result in
 * a new NoneTransition. Any two factories compare equal and share one hash.
 */
package app.dispatch;

import app.imageload.ImageResult;

import target.ImageTarget;

public final class NoneTransitionFactory {
    public static final NoneTransitionFactory INSTANCE = new NoneTransitionFactory();

    /**
     * Each call builds a new transition bound to this target and result.
     */
    public final NoneTransition create(ImageTarget target, ImageResult result) {
        return new NoneTransition(target, result);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof NoneTransitionFactory;
    }

    @Override
    public final int hashCode() {
        return NoneTransitionFactory.class.hashCode();
    }
}
