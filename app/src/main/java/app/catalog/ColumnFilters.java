package app.catalog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ColumnFilters {
    /**
     * Columns with these codes are always removed by filterColumns, whatever includeAdult is.
     */
    public static final Set freeSectionCodes = SetsKt.setOf(new String[]{"masnew_free", "masnew_live"});
    public static final Set adultCodes;

    static {
        Set singleton = Collections.singleton("masnew_adult");
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(...)");
        adultCodes = singleton;
    }

    /**
     * Returns a new list in input order. A column counts as adult if its code is in adultCodes or
     * its name equals "adult" ignoring case. Every name must be non-null.
     */
    public static ArrayList filterColumns(List list, boolean includeAdult) {
        Intrinsics.checkNotNullParameter(list, "columns");
        ArrayList filterTo = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            Column section = (Column) obj;
            // Adult columns are kept only when includeAdult is set
            if (!CollectionsKt.contains(freeSectionCodes, section.code) && (!(CollectionsKt.contains(adultCodes, section.code) || section.name.equalsIgnoreCase("adult")) || includeAdult)) {
                filterTo.add(obj);
            }
        }
        return filterTo;
    }
}
