/*
 * Base for declarations that expose a default type and a type constructor; getOriginal is narrowed
 * here to return this type.
 */
package declarations;

import types.ConcreteType;
import types.TypeConstructorInfo;

public interface ClassifierDeclaration extends NestedDeclaration {
    public ClassifierDeclaration getOriginal();

    public ConcreteType getDefaultType();

    public TypeConstructorInfo getTypeConstructor();
}
