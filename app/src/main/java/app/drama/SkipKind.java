/*
 * Names the three span kinds a SkipSegment can carry.
 */
package app.drama;

public enum SkipKind {
    INTRO,
    RECAP,
    CREDITS
}
