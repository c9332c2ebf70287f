/*
 * Filters a list of columns for display. Codes in hiddenCodes are always removed, and adult
 * columns are removed unless the caller asks for them.
 */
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
    public static final Set hiddenCodes = SetsKt.setOf(new String[]{"masnew_free", "masnew_live"});
    public static final Set adultCodes;

    static {
        Set singleton = Collections.singleton("masnew_adult");
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(...)");
        adultCodes = singleton;
    }

    public static ArrayList filterColumns(List columns, boolean includeAdult) {
        Intrinsics.checkNotNullParameter(columns, "columns");
        ArrayList kept = new ArrayList();
        Iterator iterator = columns.iterator();
        // A column counts as adult when its code is in adultCodes or its name equals "adult"
        // ignoring case. So a column named "ADULT" is dropped, whatever its code, when
        // includeAdult is false. Kept columns keep their input order in a new list.
        while (iterator.hasNext()) {
            Object element = iterator.next();
            Column column = (Column) element;
            // Adult columns are kept only when includeAdult is set
            if (!CollectionsKt.contains(hiddenCodes, column.code) && (!(CollectionsKt.contains(adultCodes, column.code) || column.name.equalsIgnoreCase("adult")) || includeAdult)) {
                kept.add(element);
            }
        }
        return kept;
    }
}
