package app.reels;

import kotlin.text.Regex;

/** Digit pattern for title-number extraction. */
public abstract class DigitPatterns {
    /**
     * Matches each run of one or more ASCII or Unicode digits.
     */
    public static final Regex digitsPattern = new Regex("\\d+");
}
