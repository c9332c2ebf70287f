/*
 * Stateless RequestCallbacks whose start and finish hooks do nothing.
 */
package app.image;

import app.imageload.RequestCallbacks;

/**
 * Request callbacks that do nothing.
 */
public final class NoOpCallbacks implements RequestCallbacks {

    /**
     * One shared instance, since it holds no state.
     */
    public static final NoOpCallbacks instance = new NoOpCallbacks();

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
