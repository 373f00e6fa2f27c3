/*
 * Abstract layout queries for a snapping list, covering item offsets by index, the start and end
 * index range, emptiness, reversal, and a fling target computed from a velocity, a decay spec and
 * a maximum size.
 */
package app.snapper;

import androidx.compose.animation.core.DecayAnimationSpec;

public abstract class SnapperLayoutInfo {
    public abstract int calculateFlingTarget(float velocity, DecayAnimationSpec decayAnimationSpec, float maxSize);

    public abstract SnapperLayoutItemInfo getItemInfo();

    public abstract int getItemOffset(int index);

    public abstract int getStartIndex();

    public abstract int getEndIndex();

    public abstract boolean isEmpty();

    public abstract boolean isReversed();
}
