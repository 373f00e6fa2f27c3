/*
 * Describes one package fragment by its FqName, its member scope and the ModuleDescriptor that
 * contains it.
 */
package app.descriptors;

import names.FqName;
import scopes.MemberScope;

public interface PackageFragmentDescriptor extends ClassLikeDescriptor {
    MemberScope getMemberScope();

    FqName getFqName();

    ModuleDescriptor getContainingDeclaration();
}
