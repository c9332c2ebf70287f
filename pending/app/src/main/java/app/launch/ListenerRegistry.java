/*
 * Holds listeners in a copy-on-write list with an enabled flag, an owner and a kind. The
 * MainActivity constructor sets kind 0 and enabled true, and the F_2 constructor sets kind 1 and
 * enabled false.
 */
package app.launch;

import b0.F_2;

import com.norromex.shell.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

import k3.g_2;

public final class ListenerRegistry {
    public int kind;
    public Object owner;
    public boolean enabled;
    /**
     * Copy-on-write lets the list be iterated while listeners are added or removed, without
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList listeners;
    public g_2 listener;

    public ListenerRegistry(boolean enabled) {
        this.enabled = enabled;
        this.listeners = new CopyOnWriteArrayList();
    }

    public ListenerRegistry(MainActivity mainActivity) {
        this(true);
        this.owner = mainActivity;
        this.kind = 0;
    }

    public ListenerRegistry(F_2 owner) {
        this(false);
        this.owner = owner;
        this.kind = 1;
    }
}
