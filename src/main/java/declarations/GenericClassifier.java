/*
 * Combines the classifier, visibility, member and substitution contracts, and adds the declared
 * type parameters and whether the classifier is inner.
 */
package declarations;

import java.util.List;

public interface GenericClassifier extends ClassifierDeclaration, VisibleDeclaration, MemberDeclaration, SubstitutableDeclaration<GenericClassifier> {
    public List<TypeParameterDeclaration> getDeclaredTypeParameters();

    public boolean isInner();
}
