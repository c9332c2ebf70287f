/*
 * Shared patterns: chapterLabel finds whole episode, chapter or part words, ignoring case; letter
 * matches any single Unicode letter.
 */
package app.reels;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

public abstract class ChapterPatterns {
    public static final Regex chapterLabel = new Regex("\\b(episodes?|episodios?|cap(?:\\.|itulos?|ítulos?)?|eps?|chapters?|partes?|parts?)\\b", RegexOption.IGNORE_CASE);
    public static final Regex letter = new Regex("\\p{L}");
}
