package app.reels;

/**
 * Shared regex patterns for chapter labels.
 */
public abstract class ChapterPatterns {
    /**
     * Matches chapter words in English and Spanish as whole words, including singular and plural
     * forms.
     */
    public static final s3.e chapterLabel = new s3.e("\\b(episodes?|episodios?|cap(?:\\.|itulos?|ítulos?)?|eps?|chapters?|partes?|parts?)\\b", 0);
    public static final s3.e letter = new s3.e("\\p{L}");
}
