/*
 * Abstract per-item layout record whose toString combines the three getters, for example index 2,
 * offset 40 and size 100 print as SnapperLayoutItemInfo(index=2, offset=40, size=100).
 */
package app.snapper;

public abstract class SnapperLayoutItemInfo {
    public abstract int getIndex();

    public abstract int getOffset();

    public abstract int getSize();

    @Override
    public String toString() {
        return "SnapperLayoutItemInfo(index=" + getIndex() + ", offset=" + getOffset() + ", size=" + getSize() + ')';
    }
}
