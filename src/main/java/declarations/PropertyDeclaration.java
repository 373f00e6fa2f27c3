/*
 * Property contract that joins a callable member with variable accessors. It exposes the backing
 * and delegate fields, the getter, the setter and the full accessor list, plus a substitute
 * operation. It also overrides e so that its element type narrows to PropertyDeclaration.
 */
package declarations;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

import types.Substitutor;

public interface PropertyDeclaration extends CallableMemberDescriptor, VariableWithAccessors {
    public FieldDeclaration getBackingField();

    public List<kotlin.reflect.jvm.internal.impl.descriptors.d> getAccessors();

    public PropertyDeclaration getOriginal();

    public FieldDeclaration getDelegateField();

    public PropertyGetter getGetter();

    public PropertySetter getSetter();

    @Override
    public Collection<? extends PropertyDeclaration> e();

    public PropertyDeclaration substitute(Substitutor typeSubstitutor);
}
