/*
 * Immutable holder for an error's title, detail and technical text, with value equality over all
 * three fields and a matching hash and string form.
 */
package app.rows;

import app.util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorCopy {
    public final String title;
    public final String detail;
    public final String technical;

    public ErrorCopy(String title, String detail, String technical) {
        // Only technical is null-checked here; hashCode takes a null title as 0.
        Intrinsics.checkNotNullParameter(technical, "technical");
        this.title = title;
        this.detail = detail;
        this.technical = technical;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorCopy)) {
            return false;
        }
        ErrorCopy errorCopy = (ErrorCopy) obj;
        // Fields are compared null-safely, so two copies with null titles or null details count as
        // equal.
        if (!Intrinsics.areEqual(this.title, errorCopy.title) || !Intrinsics.areEqual(this.detail, errorCopy.detail) || !Intrinsics.areEqual(this.technical, errorCopy.technical)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal copies give equal hashes;
        // technical is final and checked non-null, so its hashCode call has a value to work on.
        return this.technical.hashCode() + HashUtils.combineHash((this.title == null ? 0 : this.title.hashCode()) * 31, 31, this.detail);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ErrorCopy(title=");
        sb.append(this.title);
        sb.append(", detail=");
        sb.append(this.detail);
        sb.append(", technical=");
        return HashUtils.finishString(sb, this.technical, ")");
    }
}
