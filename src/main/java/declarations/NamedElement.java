/*
 * Minimal contract for any element that exposes a DeclarationName.
 */
package declarations;

import names.DeclarationName;

public interface NamedElement {
    public DeclarationName getName();
}
