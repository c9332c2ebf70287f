/*
 * Ranks an item's posters by how well they fit a portrait or landscape slot and turns poster
 * addresses into resized image proxy URLs. sortedPosters merges and dedups posters, then orders
 * them by scoreFit through SortComparator mode 0. buildPosterEntries and getLandscapeSlots reuse
 * that order to mark each landscape candidate as portrait or not. buildPosterUrl picks a width
 * bucket from view width and density, and buildImageUrls applies it to a list while also offering
 * GIFs by their raw address.
 */
package app.catalog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public final class PosterUtils {
    /**
     * Matches sizes such as 640x360, 640 * 360 or 640×360, with optional spaces around the
     * separator.
     */
    public static final Regex SIZE_PATTERN = new Regex("(\\d+)\\s*[x*×]\\s*(\\d+)", RegexOption.IGNORE_CASE);
    /**
     * Matches .gif at the end of the address or just before a query string, in any case.
     */
    public static final Regex GIF_PATTERN = new Regex("\\.gif(\\?|$)", RegexOption.IGNORE_CASE);
    public static final Set ICON_KINDS = Collections.singleton("icon");
    public static final Set POSTER_KINDS = ArraysKt.toSet(new String[]{"stage", "banner", "poster"});
    public static final int[] POSTER_WIDTHS = {160, 240, 320, 400, 560, 800, 1280};
    /** The image proxy; runs against the stand-in server point it there. */
    public static volatile String imageBaseUrl = "https://images.example/webp/";

    /**
     * Gives a badness score, lower being better. With a parsable size it is the absolute log of
     * ratio over target: 1920x1080 scores 0 for LANDSCAPE and about 0.98 for PORTRAIT, and a
     * poster twice too wide scores the same as one twice too narrow. Without a size, a kind in the
     * shape's set scores 0.5 and anything else, a null kind included, scores 1.2.
     */
    public static final double scoreFit(Poster poster, PosterShape shape) {
        Double ratio = parseAspectRatio(poster.size);
        double score;
        if (ratio != null) {
            score = Math.abs(Math.log(ratio.doubleValue() / shape.aspectRatio));
        } else {
            String kind = poster.kind;
            String lowerKind = "";
            if (kind != null) {
                lowerKind = kind.toLowerCase(Locale.ROOT);
            }
            Set targetKinds = shape == PosterShape.PORTRAIT ? ICON_KINDS : POSTER_KINDS;
            score = targetKinds.contains(lowerKind) ? 0.5d : 1.2d;
        }
        // Lower scores fit better; GIFs get a small penalty.
        return GIF_PATTERN.toPattern().matcher(poster.url).find() ? score + 0.01d : score;
    }

    /**
     * urls holds Poster objects. Each non-empty address first becomes a proxy URL, the raw
     * addresses of GIF posters are appended after them, and distinct then drops repeats while
     * keeping the first occurrence.
     */
    public static final List buildImageUrls(List urls, int baseWidth, float scale) {
        ArrayList staticUrls = new ArrayList();
        Iterator posterIterator = urls.iterator();
        while (true) {
            if (!posterIterator.hasNext()) {
                break;
            }
            Poster poster = (Poster) posterIterator.next();
            String posterUrl = PosterUtils.buildPosterUrl(poster.url, baseWidth, scale);
            if (posterUrl != null) {
                staticUrls.add(posterUrl);
            }
        }
        ArrayList gifs = new ArrayList();
        Iterator candidateIterator = urls.iterator();
        while (true) {
            if (!candidateIterator.hasNext()) {
                break;
            }
            Object item = candidateIterator.next();
            if (GIF_PATTERN.toPattern().matcher(((Poster) item).url).find()) {
                gifs.add(item);
            }
        }
        // GIFs are also offered by their original address.
        ArrayList gifUrls = new ArrayList(CollectionsKt.collectionSizeOrDefault(gifs, 10));
        Iterator gifIterator = gifs.iterator();
        while (gifIterator.hasNext()) {
            gifUrls.add(((Poster) gifIterator.next()).url);
        }
        return CollectionsKt.distinct(CollectionsKt.plus(staticUrls, gifUrls));
    }

    public static final Double parseAspectRatio(String sizeRaw) {
        if (sizeRaw == null) {
            return null;
        }
        // Only the first size-like match in the text is used; a zero dimension yields null, so
        // callers fall back to the poster kind.
        MatchResult match = SIZE_PATTERN.find(sizeRaw, 0);
        if (match == null) {
            return null;
        }
        Double width = StringsKt.toDoubleOrNull(match.getGroupValues().get(1));
        if (width == null) {
            return null;
        }
        double widthValue = width.doubleValue();
        Double height = StringsKt.toDoubleOrNull(match.getGroupValues().get(2));
        if (height == null) {
            return null;
        }
        double heightValue = height.doubleValue();
        if (widthValue <= 0.0d || heightValue <= 0.0d) {
            return null;
        }
        return Double.valueOf(widthValue / heightValue);
    }

    /**
     * The preferred poster is appended after base, posters with empty URLs are dropped, and later
     * duplicates of a URL are removed, so preferred is lost when base already has its URL.
     * sortedWith is stable, so posters with equal scores keep this order.
     */
    public static final List sortedPosters(List base, Poster preferred, PosterShape shape) {
        List combined = CollectionsKt.plus(base, preferred != null ? CollectionsKt.listOf(preferred) : EmptyList.INSTANCE);
        ArrayList nonEmpty = new ArrayList();
        for (Object poster : combined) {
            if (((Poster) poster).url.length() > 0) {
                nonEmpty.add(poster);
            }
        }
        HashSet seen = new HashSet();
        ArrayList unique = new ArrayList();
        Iterator nonEmptyIterator = nonEmpty.iterator();
        while (nonEmptyIterator.hasNext()) {
            Object item = nonEmptyIterator.next();
            if (seen.add(((Poster) item).url)) {
                unique.add(item);
            }
        }
        return CollectionsKt.sortedWith(unique, new SortComparator(shape, 0));
    }

    /**
     * Builds once per item and stores the list on it; later calls return that stored list.
     */
    public static final ArrayList getLandscapeSlots(CatalogItem item) {
        ArrayList existing = item.landscapeSlots;
        if (existing != null) {
            return existing;
        }
        ArrayList built = buildPosterEntries(item.posters, item.poster);
        item.landscapeSlots = built;
        return built;
    }

    public static final ArrayList buildPosterEntries(List posters, Poster largePoster) {
        Iterable sorted = sortedPosters(posters, largePoster, PosterShape.LANDSCAPE);
        ArrayList entries = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
        for (Object item : sorted) {
            Poster poster = (Poster) item;
            Double ratio = parseAspectRatio(poster.size);
            boolean portrait = false;
            // Wide sizes, or stage/banner/poster kinds when no size is known, count as landscape.
            if (ratio != null) {
                // A ratio of at least 1.3 counts as landscape: 1280x720 gives 1.78 and is not
                // portrait, while 600x800 gives 0.75 and is. A poster with neither size nor known
                // kind is marked portrait.
                portrait = !(ratio.doubleValue() >= 1.3d);
            } else {
                String kind = poster.kind;
                String lowerKind = null;
                if (kind != null) {
                    lowerKind = kind.toLowerCase(Locale.ROOT);
                }
                portrait = !CollectionsKt.contains(POSTER_KINDS, lowerKind);
            }
            entries.add(new StageArt(poster.url, portrait));
        }
        return entries;
    }

    public static final String buildPosterUrl(String posterUrl, int viewWidthDp, float density) {
        try {
            // Null or empty addresses give null, which buildImageUrls skips.
            if (posterUrl == null || posterUrl.length() == 0) {
                return null;
            }
            // Density is capped at 2. 180 dp at density 3 asks for 360 px and gets the 400 bucket,
            // while 800 dp at density 2 asks for 1600 px, exceeds every bucket and gets 1280.
            int requestedWidth = (int) Math.ceil(viewWidthDp * Math.min(density, 2.0));
            // Smallest width bucket that covers the request, else the largest one.
            int[] widths = POSTER_WIDTHS;
            Integer bestWidth = null;
            for (int width : widths) {
                if (width >= requestedWidth) {
                    bestWidth = Integer.valueOf(width);
                    break;
                }
            }
            int chosenWidth;
            if (bestWidth != null) {
                chosenWidth = bestWidth.intValue();
            } else {
                if (widths.length == 0) {
                    throw new NoSuchElementException("Array is empty.");
                }
                chosenWidth = widths[widths.length - 1];
            }
            // Addresses that already carry a query are percent-encoded whole, so their question
            // mark does not clash with the w and key parameters added here; others are appended as
            // they are.
            String target = StringsKt.contains(posterUrl, "?", false) ? URLEncoder.encode(posterUrl, "UTF-8") : posterUrl;
            return imageBaseUrl + target + "?w=" + chosenWidth + "&key=" + URLEncoder.encode("YOUR_API_KEY", "UTF-8");
        } catch (Throwable throwable) {
            // Rethrows the original exception as is, including the checked one that
            // URLEncoder.encode declares.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
