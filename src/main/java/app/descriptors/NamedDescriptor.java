/*
 * Minimal contract for a descriptor that can report its Name.
 */
package app.descriptors;

import names.Name;

public interface NamedDescriptor {
    Name getName();
}
