/*
 * Describes a class-like declaration: its constructors, receiver and context parameters, the
 * scopes that hold its members, its kind and modifier flags, its sealed subclasses and its
 * companion object. It extends ReceiptWriter and GenericClassifier. It also narrows several
 * inherited getters, such as default type, type parameters and original, to more specific return
 * types.
 */
package declarations;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;

import scopes.DeclarationScope;
import types.ConcreteType;
import types.SubstitutionRules;

public interface ClassDeclaration extends ReceiptWriter, GenericClassifier {
    public ClassConstructor getPrimaryConstructor();

    public Collection<ClassConstructor> getConstructors();

    public ValuedParameter getThisParameter();

    public List<ValuedParameter> getContextParameters();

    public DeclarationScope getStaticScope();

    public DeclarationScope getUnsubstitutedMemberScope();

    public DeclarationScope getInnerClassesScope();

    /**
     * Unlike getUnsubstitutedMemberScope, this scope is computed for the supplied
     * SubstitutionRules.
     */
    public DeclarationScope getMemberScope(SubstitutionRules typeSubstitution);

    public ClassKind getKind();

    public boolean isCompanionObject();

    public boolean isInline();

    public boolean isFun();

    public boolean isData();

    public boolean isValue();

    @Override
    public Modality getModality();

    public Collection<ClassDeclaration> getSealedSubclasses();

    public ClassDeclaration getCompanionObject();

    @Override
    public ConcreteType getDefaultType();

    public InlineRepresentation<ConcreteType> getInlineRepresentation();

    @Override
    public List<TypeParameterDeclaration> getDeclaredTypeParameters();

    @Override
    public DeclarationVisibility getVisibility();

    /**
     * Covariantly narrows the getOriginal inherited through ClassifierDeclaration and ThemeColors
     * so that it returns a ClassDeclaration.
     */
    public ClassDeclaration getOriginal();

    @Override
    public ThemeColors getContainingDeclaration();
}
