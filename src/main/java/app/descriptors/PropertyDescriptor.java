/*
 * Describes a property as a callable member with accessors, covering its getter, setter, backing
 * and delegate fields, its type parameters, and substitution that yields another
 * PropertyDescriptor.
 */
package app.descriptors;

import types.TypeSubstitutor;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

public interface PropertyDescriptor extends CallableMemberDescriptor, VariableDescriptorWithAccessors {
    PropertyGetterDescriptor getGetter();

    PropertySetterDescriptor getSetter();

    FieldDescriptor getBackingField();

    FieldDescriptor getDelegateField();

    List getTypeParameters();

    PropertyDescriptor substitute(TypeSubstitutor substitutor);

    /**
     * Narrows getOriginal to PropertyDescriptor, so it satisfies the getOriginal of every
     * supertype at once.
     */
    PropertyDescriptor getOriginal();

    @Override
    Collection d();
}
