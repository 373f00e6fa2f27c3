/*
 * Describes one value parameter through its index, its crossinline and noinline flags, its vararg
 * element type and whether it declares a default value, combining ValueDescriptorBase with
 * VariableDescriptor.
 */
package app.descriptors;

import java.util.Collection;

import names.Name;
import types.KotlinType;

public interface ValueParameterDescriptor extends ValueDescriptorBase, VariableDescriptor {
    int getIndex();

    boolean isCrossinline();

    boolean isNoinline();

    KotlinType getVarargElementType();

    boolean declaresDefaultValue();

    /**
     * Narrows getOriginal so that the versions declared by every supertype return a
     * ValueParameterDescriptor.
     */
    ValueParameterDescriptor getOriginal();

    @Override
    Collection d();

    /**
     * Returns a ValueParameterDescriptor for the given owner, name and index.
     */
    ValueParameterDescriptor copy(kotlin.reflect.jvm.internal.impl.descriptors.a_2 newOwner, Name newName, int newIndex);

    kotlin.reflect.jvm.internal.impl.descriptors.a_2 getContainingDeclaration();
}
