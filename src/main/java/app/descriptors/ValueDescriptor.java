/*
 * Descriptor of a typed value that exposes its KotlinType and an owner of type SettingComposables.
 */
package app.descriptors;

import types.KotlinType;

public interface ValueDescriptor extends kotlin.reflect.jvm.internal.impl.descriptors.a_2 {
    @Override
    SettingComposables getContainingDeclaration();
    KotlinType getType();
}
