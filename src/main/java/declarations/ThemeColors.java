/*
 * Root declaration contract: a name, annotations, a container, an original, and accept, which
 * dispatches a ByteChannel visitor along with caller data.
 */
package declarations;

import annotations.AnnotationHolder;

public interface ThemeColors extends NamedElement, AnnotationHolder {
    public ThemeColors getContainingDeclaration();

    public ThemeColors getOriginal();

    public <R, D> R accept(ByteChannel<R, D> visitor, D data);
}
