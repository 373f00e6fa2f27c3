/*
 * Describes a class declaration through its kind, modality, visibility and modifier flags, its
 * constructors and companion object, its sealed subclasses and several member scopes. It joins
 * ClassLikeDescriptor with Theme and redeclares inherited getters with narrower or matching return
 * types.
 */
package app.descriptors;

import types.SimpleType;
import types.TypeSubstitution;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import scopes.MemberScope;

public interface ClassDescriptor extends ClassLikeDescriptor, Theme {
    MemberScope getUnsubstitutedInnerClassesScope(TypeSubstitution typeSubstitution);
    boolean isCompanionObject();
    ReceiverParameterDescriptor getCompanionObject();
    MemberScope getStaticScope();
    ClassRepresentation getConstructors();
    MemberScope getUnsubstitutedMemberScope();
    List getTypeConstructorParameters();
    boolean isData();
    boolean isExpect();
    /**
     * Must return ClassDescriptor because it overrides both DiscountTypes.getOriginal and
     * SettingComposables.getOriginal, and a single covariant return type has to satisfy both.
     */
    ClassDescriptor getOriginal();
    MemberScope getMemberScope();
    ClassDescriptor getBaseClassDescriptor();
    ClassKind getKind();
    @Override
    DescriptorVisibility getVisibility();
    boolean isInline();
    @Override
    SettingComposables getContainingDeclaration();
    Collection getSealedSubclasses();
    @Override
    SimpleType getDefaultType();
    @Override
    List getTypeParameters();
    @Override
    Modality getModality();
    boolean isFun();
    kotlin.reflect.jvm.internal.impl.descriptors.b_2 getKindEnum();
}
