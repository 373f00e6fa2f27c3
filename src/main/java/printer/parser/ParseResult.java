/*
 * Immutable pair of a parse state and the index range a parser consumed. Every Incomplete or
 * Failure result in this code is built through the default-argument constructor with a null range
 * and mask 2, so it carries the placeholder range (-1, -1). Success results carry real bounds, and
 * callers treat the upper bound as exclusive.
 */
package printer.parser;

import android.util.Range;

import com.starmicronics.stario10.commandparser.r_2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ParseResult {
    public final r_2 state;
    public final Range<Integer> range;

    public final Range<Integer> getRange() {
        return this.range;
    }

    public final r_2 getState() {
        return this.state;
    }

    public ParseResult(r_2 state, Range<Integer> range) {
        this.state = state;
        this.range = range;
    }

    /**
     * The marker argument is unused, and every caller here passes mask 2 with a null range.
     */
    public ParseResult(r_2 state, Range<Integer> range, int mask, DefaultConstructorMarker marker) {
        // bit 2 of the mask selects the default range (-1, -1)
        this(state, (mask & 2) != 0 ? new Range<Integer>(Integer.valueOf(-1), Integer.valueOf(-1)) : range);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ParseResult)) {
            return false;
        }
        ParseResult that = (ParseResult) other;
        // States are compared by identity, ranges through Intrinsics.areEqual.
        if (this.state != that.state) {
            return false;
        }
        if (!Intrinsics.areEqual(this.range, that.range)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines state and range with the usual 31 multiplier, so it stays consistent with
        // equals, which compares the same two fields.
        return (this.state.hashCode() * 31) + this.range.hashCode();
    }

    @Override
    public String toString() {
        return "ParseResult(state=" + this.state + ", range=" + this.range + ')';
    }
}
