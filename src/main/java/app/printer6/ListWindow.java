/*
 * Keeps a size-capped list of items with a read offset, so callers can peek at or take unread
 * items and drop ranges while the offset stays aligned. Every mutator locks outerLock and then
 * innerLock in that order, while peek, peekAll and available take only innerLock. append trims the
 * oldest items through removeRange when the cap would be exceeded, and take advances the offset by
 * what peek returned.
 */
package app.printer6;

import android.util.Range;

import util.ListUtils;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// Bounded list with a read offset; items before the offset have already been taken.
public final class ListWindow<T> {
    public final Object outerLock = new Object();
    public final Object innerLock = new Object();
    /**
     * Cap on all held items, including ones already taken; append trims from the front to stay
     * within it.
     */
    public int maxSize;
    public final List<T> items;
    public int offset;

    public ListWindow(int maxSize) {
        this.maxSize = maxSize;
        items = new ArrayList<>();
    }

    public final Collection<T> peek(int count) {
        synchronized (innerLock) {
            // Counts only unread items, and asking for more than are left yields the rest: with 10
            // items, offset 7 and count 5, the slice covers indices 7 to 9.
            var size = Math.min(items.size() - offset, count);
            return size == 0
                ? CollectionsKt.<T>emptyList() : CollectionsKt.slice(items, RangesKt.until(offset, offset + size));
        }
    }

    public final void clear() {
        synchronized (outerLock) {
            synchronized (innerLock) {
                List<T> items = this.items;
                items.clear();
                offset = 0;
            }
        }
    }

    public final void evictRange(Range<Integer> range) {
        synchronized (outerLock) {
            synchronized (innerLock) {
                // Range bounds here are relative to the read offset, so lower 0 means the first
                // unread item; the offset itself is left unchanged.
                ListUtils.removeRange(this.items, offset + ((Number) range.getLower()).intValue(), ((Number) range.getUpper()).intValue() + offset);
            }
        }
    }

    public final void append(Collection<? extends T> values) {
        synchronized (outerLock) {
            synchronized (innerLock) {
                // Example: maxSize 10, 8 items held and 5 new values gives 13, so range [0, 3) is
                // removed first and the three oldest items go.
                if (maxSize < items.size() + values.size()) {
                    removeRange(new Range<>(0, items.size() + values.size() - maxSize));
                }
                items.addAll(values);
            }
        }
    }

    public final Collection<T> peekAll() {
        synchronized (innerLock) {
            return peek(items.size());
        }
    }

    public final void removeRange(Range<Integer> range) {
        synchronized (outerLock) {
            synchronized (innerLock) {
                // Bounds here are absolute list indices, unlike in evictRange.
                ListUtils.removeRange(this.items, ((Number) range.getLower()).intValue(), ((Number) range.getUpper()).intValue());
                Range<Integer> bounds = range;

                // Keep the read offset pointing at the same unread item after the removal.
                if (((Number) bounds.getLower()).intValue() <= offset && offset < ((Number) bounds.getUpper()).intValue()) {
                    this.offset = ((Number) range.getLower()).intValue();
                } else {
                    Range<Integer> removedRange = range;

                    // Treats upper as exclusive: if the whole removed range lay before the offset,
                    // the offset moves back by its length, so removing [0, 3) with offset 5 leaves
                    // offset 2.
                    if (((Number) removedRange.getUpper()).intValue() - 1 < offset) {
                        offset -= ((Number) removedRange.getUpper()).intValue() - ((Number) removedRange.getLower()).intValue();
                    }
                }
            }
        }
    }

    public final Collection<T> take(int count) {
        synchronized (outerLock) {
            synchronized (innerLock) {
                var vals = peek(count);
                // Advances only by what was actually returned, so asking for too many never moves
                // the offset past the end.
                offset += vals.size();
                return vals;
            }
        }
    }

    public final Collection<T> sliceOf(Range<Integer> range) {
        // Indices are relative to the offset because peekAll starts at the first unread item;
        // apart from the lock peekAll takes, this method holds none of its own.
        List list = CollectionsKt.toList(peekAll());
        Comparable lower = range.getLower();
        int intValue = ((Number) lower).intValue();
        Comparable upper = range.getUpper();
        return list.subList(intValue, ((Number) upper).intValue());
    }

    public final int available() {
        synchronized (innerLock) {
            return items.size() - offset;
        }
    }

    public final Collection<T> takeRange(Range<Integer> range) {
        synchronized (outerLock) {
            synchronized (innerLock) {
                // Both steps run while the two locks are held, so no other mutator can change the
                // list between reading the slice and evicting it.
                var result = sliceOf(range);
                evictRange(range);
                return result;
            }
        }
    }

    // The default maxSize is 65535.
    public ListWindow() {
        this(65535);
    }
}
