package app.browse.views;

/**
 * Holds four controls (volume, seek, speed, zoom), each with a signal, a level and a mode. Fields
 * are typed Object, so toSnapshot casts them back and throws ClassCastException if one is replaced
 * by an object of another type.
 */
public final class ControlState {
    public Object volumeSignal;
    public Object seekSignal;
    public Object speedSignal;
    public Object zoomSignal;
    public Object volumeLevel;
    public Object seekLevel;
    public Object speedLevel;
    public Object zoomLevel;
    public Object volumeMode;
    public Object seekMode;
    public Object speedMode;
    public Object zoomMode;

    // Leaves every field unset.
    public ControlState(int unused) {}
}
