/*
 * Descriptor with a source that also exposes a type constructor and a default SimpleType.
 */
package app.descriptors;

import types.SimpleType;
import types.TypeConstructor;

public interface DiscountTypes extends SourceDescriptor {
    DiscountTypes getOriginal();

    TypeConstructor getTypeConstructor();

    SimpleType getDefaultType();
}
