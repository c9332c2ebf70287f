/*
 * Four constants naming the ways a dismissal can end, from closing a sheet to leaving.
 */
package app.player;

public enum DismissAction {
    CLOSE_SHEET,

    CLOSE_ZAPPER,

    HIDE_OVERLAY,

    LEAVE,
}
